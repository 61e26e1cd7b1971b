package animation;

/**
 * Listener told when an animation ends.
 */
public abstract class CameraProviderSource {
    public void onAnimationEnd() {
    }
}
