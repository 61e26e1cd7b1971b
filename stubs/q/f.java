// Stand-in for CameraX's CameraAccessExceptionCompat (CameraX is not available to this build).
package q;

public class f extends Exception {
    public f(Throwable cause) {
        super(cause);
    }
}
