package app.install;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.model.SetupNavigator;
import app.state.UpdateState;

import java.io.File;

/**
 * Receives the end of the update download and hands the APK to the installer.
 */
public final class InstallIntentHandler extends BroadcastReceiver {
    public final String filePath;
    public final SetupNavigator callback;

    public InstallIntentHandler(String filePath, SetupNavigator callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // registered for this one download
        context.unregisterReceiver(this);
        if (new File(filePath).exists()) {
            Log.d("SETUP_ACTIVITY", "Update downloaded");
            UpdateState.install(context, filePath, callback);
        } else if (callback != null) {
            callback.showUpdateError("download failed");
        }
    }
}
