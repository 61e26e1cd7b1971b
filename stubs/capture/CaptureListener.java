// Stand-in for a CameraX internal (CameraX is not available to this build): a listener waiting for a capture result.
package capture;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureListener {
    /** Whether this result is the one awaited. */
    boolean matches(TotalCaptureResult result);
}
