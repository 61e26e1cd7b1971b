// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's DeferrableSurface.
package impl;

import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurface {
    public static final AtomicInteger openCount = new AtomicInteger(0);
    public static final AtomicInteger useCountSum = new AtomicInteger(0);

    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public ListenableFuture<Void> terminationFuture;

    public void notifyTerminated(int openCount, int useCountSum, String message) {
        Log.d("DeferrableSurface", message + "[total_surfaces=" + openCount + ", used_surfaces=" + useCountSum + "](" + this + "}");
    }
}
