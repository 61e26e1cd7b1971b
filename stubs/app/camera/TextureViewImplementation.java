// Stand-in for a CameraX internal (CameraX is not available to this build): PreviewView's TextureView implementation.
package app.camera;

import android.view.Surface;

import androidx.camera.core.SurfaceRequest;

public class TextureViewImplementation {
    public SurfaceRequest request;
    public Surface surface;
    public OpenCameraTask task;
}
