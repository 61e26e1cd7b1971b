// Stand-in for a CameraX internal (CameraX is not available to this build): an observer of a camera's state.
package core;

public interface CameraListener {
}
