// Stand-in for the CameraX library (androidx.camera), which is not available to this build.
// It acts as a simple camera device under CameraX's public names; it is not the real library.
package androidx.camera.core;

/** A camera bound to a lifecycle. */
public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
