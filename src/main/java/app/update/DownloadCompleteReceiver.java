/*
 * Waits for the DownloadManager completion broadcast and looks the download up by the id that the
 * broadcast carries. On success it stores versionName as "storage_version". On a failed or unknown
 * status it reports an error through the SetupNavigator, if one was given. It unregisters itself
 * on the first completion broadcast it receives.
 */
package app.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.BaseBundle;
import android.util.Log;

import app.model.SetupNavigator;

import app.state.UpdateState;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
	public final UpdateState downloadState;
	public final String versionName;
	public final SetupNavigator callback;

	public DownloadCompleteReceiver(UpdateState download, String version, SetupNavigator callback) {
        super();
        this.downloadState = download;
        this.versionName = version;
        this.callback = callback;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		UpdateState controlDownload = this.downloadState;

		String action = intent.getAction();
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			// registered for this one download
			context.unregisterReceiver(this);
			BaseBundle extras = intent.getExtras();
			if (extras != null) {
				DownloadManager.Query q = new DownloadManager.Query();
				q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));

				// The UpdateState's downloadUrl is read here as a Context and its filePath later
				// as SharedPreferences, so the caller must fill them that way.
				Context context2 = (Context)controlDownload.downloadUrl;
				DownloadManager downMan = (DownloadManager)context2.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor c = downMan.query(q);
				if (c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (status == DownloadManager.STATUS_SUCCESSFUL) {
						c.close();

						SharedPreferences spref = (SharedPreferences)controlDownload.filePath;
						spref.edit().putString("storage_version", versionName).apply();

						if (callback != null) {
							Log.d("SETUP_ACTIVITY", "Update downloaded");
						}
					}
					else if (status == DownloadManager.STATUS_FAILED) {
						int statusReason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
						c.close();
						// The reason code is appended as a number; for example, a reason of 5
						// gives "download failed (5)".
						String statusString = "download failed (" + statusReason + ")";
						if (callback != null) {
							callback.showUpdateError(statusString);
						}
					}
					else {
						c.close();
						if (callback != null)
							callback.showUpdateError("download status unknown");
					}
				}
				else {
					c.close();
				}
			}
		}
	}
}
