// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's executor factory.
package executors;

public final class ExecutorsFactory {
    /** An executor that runs each task at once on the calling thread. */
    public static TaskExecutor get() {
        return Runnable::run;
    }
}
