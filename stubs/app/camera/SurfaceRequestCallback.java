// Stand-in for a CameraX internal (CameraX is not available to this build): the SurfaceHolder callback of PreviewView's SurfaceView implementation.
package app.camera;

import android.util.Size;

import androidx.camera.core.SurfaceRequest;

public class SurfaceRequestCallback {
    public SurfaceViewImplementation holder;
    public SurfaceRequest request;
    public Size size;
    public boolean ready;

    /** Drops the previous request. */
    public void reset() {
        request = null;
        size = null;
    }

    /** Whether the surface for the current request has been provided. */
    public boolean isReady() {
        return ready;
    }
}
