/*
 * Click listener that asks the system for write access to external storage on behalf of
 * SetupActivity. The answer reaches the activity's permission-result handling, tagged with request
 * code 1000.
 */
package app.model;

import android.Manifest;
import android.view.View;

import de.velvitro.joshee.SetupActivity;

import androidx.core.app.ActivityCompat;

public final class StoragePermissionListener implements View.OnClickListener {
    public final SetupActivity activity;

    public final int permissionRequestCode;

    public StoragePermissionListener(SetupActivity activity) {
        this.activity = activity;

        permissionRequestCode = 1000;
    }

    @Override
    public final void onClick(View v) {
        final SetupActivity activity = this.activity;
        final String[] items = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, items, permissionRequestCode);
    }
}
