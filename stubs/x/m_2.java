// Stand-in shared by two library copies: the base of the device-id providers (J their id, empty
// when they have none) and CameraX's debug log call n.
package x;

import android.util.Log;

public class m_2 {
    public String J = "";

    public static void n(String tag, String message) {
        Log.d(tag, message);
    }
}
