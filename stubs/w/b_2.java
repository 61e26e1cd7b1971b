// Stand-in for CameraX's camera thread config: a the camera executor, b the scheduler handler.
package w;

import android.os.Handler;

import java.util.concurrent.Executor;

public class b_2 {
    public Executor a;
    public Handler b;
}
