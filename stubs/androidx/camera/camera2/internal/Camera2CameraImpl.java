// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.camera2.internal;

import android.os.Handler;

import androidx.camera.camera2.internal.compat.CameraManagerCompat;

import app.camera.CameraStateRegistry;

import java.util.concurrent.Executor;

public final class Camera2CameraImpl {
    public Camera2CameraImpl(CameraManagerCompat cameraManager, String cameraId, Camera2CameraInfoImpl cameraInfo, CameraStateRegistry registry, Executor executor, Handler handler, DisplayInfoManager displayInfo) {
    }
}
