// Stand-in for CameraX's CameraUnavailableException (CameraX is not available to this build).
package v;

public class p_2 extends Exception {
    public p_2(Throwable cause) {
        super(cause);
    }
}
