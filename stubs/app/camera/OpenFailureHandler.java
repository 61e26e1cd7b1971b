// Stand-in for a CameraX internal (CameraX is not available to this build): a step of the preview stream state observer's future chain.
package app.camera;

public class OpenFailureHandler {
    public final PreviewStreamStateObserver listener;

    public OpenFailureHandler(PreviewStreamStateObserver listener) {
        this.listener = listener;
    }
}
