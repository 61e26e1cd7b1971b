// Stand-in for a CameraX internal (CameraX is not available to this build): an image capture request processor.
package core;

import android.util.Log;

public class CameraController {
    public final ImageHolder holder = new ImageHolder();

    public void fail(int error, String message, Throwable cause) {
        Log.e("CameraController", error + ": " + message, cause);
    }

    /** Receives captured images. */
    public static class ImageHolder {
        public InternalImage image;

        public void update(InternalImage image) {
            this.image = image;
        }
    }
}
