// Stand-in for a CameraX internal (CameraX is not available to this build): the camera's capture session control.
package capture;

import app.camera.CameraStateRegistry;

public class CaptureSession {
    public CameraStateRegistry registry;
    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
