// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.camera2.internal.compat;

/** Holds the platform CameraManager. */
public final class CameraManagerCompatBaseImpl {
    public final Object mCameraManager;

    public CameraManagerCompatBaseImpl(Object cameraManager) {
        this.mCameraManager = cameraManager;
    }
}
