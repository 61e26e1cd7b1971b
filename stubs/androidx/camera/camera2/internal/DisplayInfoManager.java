// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.camera2.internal;

import android.content.Context;

public final class DisplayInfoManager {
    public static DisplayInfoManager getInstance(Context context) {
        return new DisplayInfoManager();
    }
}
