package app.scan;

import android.app.Activity;

/**
 * Holds the scanning activity: hands a scan result back to it and closes it.
 */
public class ScanWrapper {
    public Activity activity;
    public boolean saveImage;

    public void finish() {
        activity.finish();
    }
}
