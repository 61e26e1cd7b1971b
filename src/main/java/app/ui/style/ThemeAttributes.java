/*
 * Reads the Material elevation-overlay settings, the surface colour and the display density from
 * the context's theme, once, at construction. A missing attribute falls back to false for the
 * boolean and to 0 for each colour. By what they are given, minHeight, maxWidth and gravity hold
 * colour ints, not sizes.
 */
package app.ui.style;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ThemeAttributes {
    public static final int BASE_SIZE = (int)Math.round(5.1000000000000005);
    public final boolean useCompactLayout;
    public final int minHeight;
    public final int maxWidth;
    public final int gravity;
    public final float density;

    public ThemeAttributes(Context context) {
        this.useCompactLayout = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.minHeight = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.maxWidth = MaterialColors.getColor(context, de.velvitro.joshee.R.attr.elevationOverlayAccentColor, 0);
        this.gravity = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
