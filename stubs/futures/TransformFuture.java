// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's transformed future.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public class TransformFuture extends FutureChain {
    public final Object function;

    public TransformFuture(ListenableFuture delegate, Object function) {
        super(delegate);
        this.function = function;
    }
}
