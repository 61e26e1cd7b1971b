// Stand-in for the CameraX library (androidx.camera), which is not available to this build.
// It acts as a simple camera device under CameraX's public names; it is not the real library.
package androidx.camera.core;

/** A use case bound to a camera (preview, image capture). */
public abstract class UseCase {
    private Camera camera;

    /** Called by the camera provider when the use case is bound to a camera. */
    public final void bindToCamera(Camera camera) {
        this.camera = camera;
    }

    /** Called by the camera provider when the use case is unbound. */
    public final void unbindFromCamera() {
        this.camera = null;
    }

    /** The camera this use case is bound to, or null. */
    public final Camera getCamera() {
        return camera;
    }
}
