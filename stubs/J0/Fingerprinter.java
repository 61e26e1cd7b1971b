// Stand-in for the device-id/fingerprint library (not served): gives the device id to a listener
// as the library's result type J0.a_2. The id is the device's ANDROID_ID, or "" when it has none.
package J0;

import android.content.Context;
import android.provider.Settings;

import z2.l_2;

public final class Fingerprinter {
    private final Context context;

    public Fingerprinter(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Calls listener.e(a_2) with the device id. */
    public void getDeviceId(l_2 listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.e(new a_2(androidId == null ? "" : androidId));
    }
}
