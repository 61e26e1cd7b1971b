// Stand-in for a CameraX internal (CameraX is not available to this build): a change of an observed camera state.
package impl;

public class StateChange {
    public Object state;
}
