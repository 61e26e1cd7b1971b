/*
 * Runs submitted tasks one at a time, in order of submission, on the wrapped executor. execute
 * wraps each task in a CameraTask that holds this executor. It starts the queue only when no task
 * is active; otherwise the task waits for scheduleNext.
 */
package support.internal;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.camera.CameraTask;

public final class SerialExecutor implements Executor {
    /**
     * Lock that guards both active and tasks.
     */
    public final Object lock = new Object();

    public Runnable active;

    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public final Executor executor;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }


    /**
     * Takes the next queued task, if any, and runs it on the executor.
     */
    public final void scheduleNext() {
        synchronized (lock) {
            // An empty queue sets active to null, so the next execute call starts the queue again.
            active = tasks.poll();
            if (active != null) {
                executor.execute(active);
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (lock) {
            tasks.add(new CameraTask(this, 5, runnable));
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
