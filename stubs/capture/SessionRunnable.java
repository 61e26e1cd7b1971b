// Stand-in for a CameraX internal (CameraX is not available to this build): the resolver that waits for a session update.
package capture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class SessionRunnable implements CallbackToFutureAdapter.Resolver<Object> {
    public final CaptureSession session;
    public final long timestamp;
    public CallbackToFutureAdapter.Completer<Object> completer;

    public SessionRunnable(CaptureSession session, long timestamp) {
        this.session = session;
        this.timestamp = timestamp;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        this.completer = completer;
        return "waitForSessionUpdateId:" + timestamp;
    }
}
