// Stand-in for a CameraX internal (CameraX is not available to this build).
package androidx.camera.core.impl;

import android.os.Handler;

import java.util.concurrent.Executor;

/** The camera executor and the scheduler handler. */
public class CameraThreadConfig {
    public Executor cameraExecutor;
    public Handler schedulerHandler;

    public Executor getCameraExecutor() {
        return cameraExecutor;
    }

    public Handler getSchedulerHandler() {
        return schedulerHandler;
    }
}
