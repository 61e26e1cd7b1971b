// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.core;

public class InitializationException extends Exception {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
