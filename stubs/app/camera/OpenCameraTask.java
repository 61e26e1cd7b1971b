// Stand-in for a CameraX internal (CameraX is not available to this build): the resolver that waits for the first capture result of a camera.
package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import capture.CameraDeviceHolder;

import java.util.ArrayList;

public class OpenCameraTask implements CallbackToFutureAdapter.Resolver<Object> {
    public final PreviewStreamStateObserver listener;
    public final CameraDeviceHolder device;
    public final ArrayList callbacks;
    public CallbackToFutureAdapter.Completer<Object> completer;

    public OpenCameraTask(PreviewStreamStateObserver listener, CameraDeviceHolder device, ArrayList callbacks) {
        this.listener = listener;
        this.device = device;
        this.callbacks = callbacks;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        this.completer = completer;
        return "waitForCaptureResult";
    }

    public void cancel() {
        if (completer != null) {
            completer.setCancelled();
        }
    }
}
