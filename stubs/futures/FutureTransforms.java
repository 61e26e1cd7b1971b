// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's Futures helpers.
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureTransforms {
    /** Hands the outcome of input to the completer; with cancel set, cancelling it cancels input. */
    public static void addCallbackWithFlag(boolean cancel, ListenableFuture input,
            CallbackToFutureAdapter.Completer completer, Executor executor) {
        input.addListener(() -> {
            try {
                completer.set(input.get());
            } catch (Exception e) {
                completer.setException(e);
            }
        }, executor);
        if (cancel) {
            completer.addCancellationListener(() -> input.cancel(true), executor);
        }
    }

    public static TransformFuture catching(FutureChain input, Object function, Executor executor) {
        return new TransformFuture(input.delegate, function);
    }

    public static void addCallback(FutureChain future, Runnable callback, Executor executor) {
        future.delegate.addListener(callback, executor);
    }
}
