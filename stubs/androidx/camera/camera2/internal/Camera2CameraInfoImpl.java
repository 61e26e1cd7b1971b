// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.camera2.internal;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;

/** The info of one camera: its id. */
public final class Camera2CameraInfoImpl {
    private final String cameraId;

    public Camera2CameraInfoImpl(String cameraId, CameraManagerCompat cameraManager) throws CameraAccessExceptionCompat {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }
}
