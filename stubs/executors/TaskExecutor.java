// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's executors.
package executors;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
