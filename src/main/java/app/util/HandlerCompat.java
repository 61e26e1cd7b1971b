/*
 * Thin wrappers over Handler: one creates an asynchronous handler, the other posts a delayed
 * retry.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerCompat
{
    public static Handler createHandler(Looper  looper)
    {
        return Handler.createAsync(looper);
    }

    public static boolean postRetry(Handler  handler, Runnable  runnable)
    {
        // Posts the runnable after 500 ms under the retry_token token, so every pending retry can
        // be removed together by that token.
        return handler.postDelayed(runnable, "retry_token", 500L);
    }
}
