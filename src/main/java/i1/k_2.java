package i1;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Theme checks run before a component reads its styled attributes.
 */
public final class k_2 {
    public static void a(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
    }

    public static void b(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int[] textAppearanceResIndices) {
    }
}
