// Stand-in for the CameraX library (androidx.camera), which is not available to this build.
// It acts as a simple camera device under CameraX's public names; it is not the real library.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

/** Information about a camera. */
public interface CameraInfo {
    boolean hasFlashUnit();

    /** The torch state: 0 off, 1 on. */
    LiveData<Integer> getTorchState();
}
