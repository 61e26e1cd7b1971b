// Stand-in for a CameraX internal (CameraX is not available to this build): PreviewView's preview stream state observer.
package app.camera;

public class PasswordListener {
    public PasswordState state;
    public boolean opening;
    public Object pendingFuture;
    public Object device;

    public void setState(PasswordState state) {
        this.state = state;
    }
}
