package app.util;

public final class LazyCallbackHolder
{
    public boolean close;
    public Releasable callback;
    public boolean busy;

    public LazyCallbackHolder()
    {

    }

    /**
     * Runs at most once. The callback is closed outside the lock, and busy stays true meanwhile so
     * setCallback waits until this close has finished.
     */
    public final void close()
    {
        synchronized (this)
        {
            if (close)
            {
                return;
            }
            close = true;
            busy = true;
        }
        try
        {
            if (callback != null)
            {
                callback.close();
            }
        }
        finally
        {
            synchronized (this)
            {
                busy = false;
                notifyAll();
            }
        }
    }

    public final void setCallback(Releasable  callback)
    {
        synchronized (this)
        {
            // Waits until a running close() has finished notifying the old callback.
            while (busy)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException ignored)
                {

                }
            }
            // Setting the same callback again does nothing, so it is never closed twice.
            if (this.callback == callback)
            {
                return;
            }
            this.callback = callback;
            // If the holder is already closed, a new callback is closed at once, outside the
            // lock.
            if (!close || callback == null)
            {
                return;
            }
        }
        callback.close();
    }
}
