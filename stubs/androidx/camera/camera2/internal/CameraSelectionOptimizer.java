// Stand-in for a CameraX internal (CameraX is not available to this build): the camera id to skip, none here.
package androidx.camera.camera2.internal;

import androidx.camera.camera2.internal.compat.CameraManagerCompat;

import java.util.List;

public final class CameraSelectionOptimizer {
    public static String decideSkippedCameraIdByHeuristic(CameraManagerCompat cameraManager, Integer lensFacing, List cameraIds) {
        return null;
    }
}
