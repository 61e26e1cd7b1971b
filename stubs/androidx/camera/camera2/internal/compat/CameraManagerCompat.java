// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.camera2.internal.compat;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

public final class CameraManagerCompat {
    public final CameraManagerCompatBaseImpl mImpl;

    private CameraManagerCompat(CameraManagerCompatBaseImpl impl) {
        this.mImpl = impl;
    }

    /**
     * Ignores the handler, unlike CameraX, which passes it to its platform implementation.
     */
    public static CameraManagerCompat from(Context context, Handler handler) {
        return new CameraManagerCompat(new CameraManagerCompatBaseImpl(context.getSystemService(CameraManager.class)));
    }

    /** The characteristics of one camera. */
    public CameraCharacteristicsCompat getCameraCharacteristicsCompat(String cameraId) throws CameraAccessExceptionCompat {
        try {
            return new CameraCharacteristicsCompat(((CameraManager) mImpl.mCameraManager).getCameraCharacteristics(cameraId));
        } catch (CameraAccessException e) {
            throw new CameraAccessExceptionCompat(e);
        }
    }
}
