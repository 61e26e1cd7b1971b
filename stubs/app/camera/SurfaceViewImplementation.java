// Stand-in for a CameraX internal (CameraX is not available to this build): PreviewView's SurfaceView implementation.
package app.camera;

import android.view.SurfaceView;

public class SurfaceViewImplementation {
    public SurfaceView surfaceView;
    public SurfaceRequestCallback impl;
}
