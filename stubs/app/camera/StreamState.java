// Stand-in for a CameraX internal (CameraX is not available to this build): PreviewView's stream state.
package app.camera;

public enum StreamState {
    IDLE
}
