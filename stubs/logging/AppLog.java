// Stand-in for a CameraX internal (CameraX is not available to this build): CameraX's Logger.
package logging;

import android.util.Log;

public final class AppLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
