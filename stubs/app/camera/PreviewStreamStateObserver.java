// Stand-in for a CameraX internal (CameraX is not available to this build): PreviewView's preview stream state observer.
package app.camera;

public class PreviewStreamStateObserver {
    public StreamState state;
    public boolean opening;
    public Object pendingFuture;
    public Object device;

    public void setState(StreamState state) {
        this.state = state;
    }
}
