// Stand-in for CameraX's display info manager (CameraX is not available to this build).
package p;

import android.content.Context;

public final class X_2 {
    public static X_2 b(Context context) {
        return new X_2();
    }
}
