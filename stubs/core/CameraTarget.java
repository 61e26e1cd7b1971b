// Stand-in for a CameraX internal (CameraX is not available to this build): a receiver of a camera's state.
package core;

public interface CameraTarget {
}
