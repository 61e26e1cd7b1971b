// Stand-in for a CameraX internal (CameraX is not available to this build): a use case that may be bound to a camera.
package core;

public interface CameraBinding {
}
