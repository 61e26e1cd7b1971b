// Stand-in for CameraX's InitializationException (CameraX is not available to this build).
package v;

public class L_2 extends Exception {
    public L_2(Throwable cause) {
        super(cause);
    }
}
