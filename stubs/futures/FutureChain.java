// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's FutureChain.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public class FutureChain {
    public final ListenableFuture delegate;

    public FutureChain(ListenableFuture delegate) {
        this.delegate = delegate;
    }

    public static FutureChain of(ListenableFuture future) {
        return new FutureChain(future);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }
}
