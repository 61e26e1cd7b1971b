// Stand-in for a CameraX internal (CameraX is not available to this build): a holder of a camera's state.
package core;

public class CameraNode {
    public Object state;
}
