// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.camera2.internal.compat;

public class CameraAccessExceptionCompat extends Exception {
    public CameraAccessExceptionCompat(Throwable cause) {
        super(cause);
    }
}
