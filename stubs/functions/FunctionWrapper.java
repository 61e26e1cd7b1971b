// Stand-in for a CameraX internal (CameraX is not available to this build): the function adapter of CameraX's Futures.transform.
package functions;

public class FunctionWrapper {
    public final int kind;
    public final Object value;

    public FunctionWrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
