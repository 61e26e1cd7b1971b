// Stand-in for the CameraX library (androidx.camera), which is not available to this build.
// It acts as a simple camera device under CameraX's public names; it is not the real library.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Controls a camera. */
public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);
}
