// Stand-in for a CameraX internal (CameraX is not available to this build): the callback that ends the preview stream state observer's future chain.
package state;

import app.camera.PreviewStreamStateObserver;

import capture.CameraDeviceHolder;

import java.util.ArrayList;

public class UpdateState implements Runnable {
    public final PreviewStreamStateObserver listener;
    public final ArrayList callbacks;
    public final CameraDeviceHolder device;
    public final int kind;

    public UpdateState(PreviewStreamStateObserver listener, ArrayList callbacks, CameraDeviceHolder device, int kind) {
        this.listener = listener;
        this.callbacks = callbacks;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.pendingFuture = null;
    }
}
