// Stand-in for a CameraX internal (CameraX is not available to this build): a step of the preview stream state observer's future chain.
package app.camera;

public class OpenFailureHandler {
    public final PasswordListener listener;

    public OpenFailureHandler(PasswordListener listener) {
        this.listener = listener;
    }
}
