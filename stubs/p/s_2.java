// Stand-in for CameraX's Camera2 camera (CameraX is not available to this build).
package p;

import android.os.Handler;

import java.util.concurrent.Executor;

import q.y_2;

public final class s_2 {
    public s_2(y_2 cameraManager, String cameraId, u_2 cameraInfo, X0.f registry, Executor executor, Handler handler, X_2 displayInfo) {
    }
}
