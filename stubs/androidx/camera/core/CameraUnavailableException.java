// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.core;

public class CameraUnavailableException extends Exception {
    public CameraUnavailableException(Throwable cause) {
        super(cause);
    }
}
