/*
 * Volley callback for the update check during setup. A successful response gives a required sdk
 * level and a version string. If the device qualifies and that version is newer than the fixed
 * "1.0.1" within the same major line, an APK on disk is installed, or else it is downloaded with
 * DownloadManager after storage permission is granted. Unreadable responses, older devices, other
 * major versions, versions that are not newer and every network error end in validateSerial. Both
 * callbacks need a negative mode and throw for 0 or more.
 */
package app.update;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.model.StoragePermissionListener;
import app.model.SetupNavigator;
import app.model.AppSettings;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;
import de.velvitro.joshee.SetupActivity;

import app.install.InstallIntentHandler;

import app.state.UpdateState;
import app.version.AppVersion;
import androidx.core.app.ActivityCompat;
import androidx.core.os.BuildCompat;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.snackbar.Snackbar;

public final class UpdateCheckCallback implements Response.Listener<Object>, Response.ErrorListener {

	public final int mode;
	public final SetupNavigator callback;

	@SuppressWarnings("SameParameterValue")
	public UpdateCheckCallback(int mode, SetupNavigator callback) {
		this.mode = mode;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object json) {
		JSONObject jsonObject = (JSONObject)json;
		// only negative modes are handled
		if (this.mode > -1)
			throw null;
		_checkUpdate(jsonObject, this.callback);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (this.mode > -1)
			throw null;
		_getLicence(error, this.callback);
	}

	private void _checkUpdate(JSONObject json, SetupNavigator callback) {
		if (callback != null) {
			SetupActivity activity = callback.activity;
			String getVersion;
			int getSdk = 0;
			try {
				// A missing sdk or version key skips the update and continues setup.
				getVersion = json.getString("sdk");
				getSdk = Integer.parseInt(getVersion);
				activity.accessUser = json.getString("version");
			}
			catch (JSONException e) {
				e.printStackTrace();
				activity.validateSerial();
				return;
			}

			// A device below the required SDK level continues setup without updating; for example,
			// a requirement of 33 on a device at 30 skips.
			if (Build.VERSION.SDK_INT < getSdk) {
				activity.validateSerial();
				return;
			}

			// The sdk string is stored so the download URL below can embed it.
			activity.preferences.edit().putString("sdk_version", getVersion).apply();

			// remoteVersion holds the fixed "1.0.1" and storageVersion holds the server's version.
			// Only a compareTo result of exactly 1 counts as an update.
			AppVersion remoteVersion = AppVersion.parse("1.0.1");
			AppVersion storageVersion = AppVersion.parse(activity.accessUser);

			// Majors below 1 count as 1, so a server at "0.9" is in the same line as "1.0.1",
			// while "2.0.0" only continues setup.
			if (Math.max(remoteVersion.major, 1) != Math.max(storageVersion.major, 1))
				activity.validateSerial();
			else if (storageVersion.compareTo(remoteVersion) == 1 && activity.preferences.getBoolean("updates_auto_download", true)) {
				// A result of 0 means the storage permission is granted; otherwise the else branch
				// asks for it.
				if (ContextCompat.checkSelfPermission(JosheeApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
					UpdateState strRP = activity.progressDialog;
					String getV2 = activity.accessUser;
					SetupNavigator cbU = new SetupNavigator(activity);
					SharedPreferences spref = (SharedPreferences)strRP.filePath;
					@SuppressWarnings("SpellCheckingInspection")
					String getLoc = "https://updates.example/app/kitchen_manager-" + spref.getString("sdk_version", "0") + "-" + getV2 + ".apk";
					// A new UpdateState gets the app Context, the URL and the target file in the
					// app's external Downloads directory. It is then stored in strRP.context,
					// which the steps below read.
					UpdateState cRP2 = new UpdateState('\0', 14);
					Context appContext = (Context)strRP.downloadUrl;
					cRP2.context = appContext;
					cRP2.downloadUrl = getLoc;
					String getP = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/";
					cRP2.filePath = getP;
					// Replaces the directory path with the full file path.
					cRP2.filePath = getP + "kitchen_manager-" + getV2 + ".apk";
					strRP.context = cRP2;

					// An APK already on disk is installed only when auto-install is on. With
					// auto-install off, this path does nothing more and does not continue setup.
					if (new File((String)((UpdateState)strRP.context).filePath).exists()) {
						if (spref.getBoolean("updates_auto_install", true))
							UpdateState.install(appContext, (String)((UpdateState)strRP.context).filePath, cbU);
					}
					else {
						BroadcastReceiver bRec;

						// With auto-install off, DownloadCompleteReceiver only records the
						// downloaded version. With it on, InstallIntentHandler receives the
						// completion broadcast instead.
						if (!spref.getBoolean("updates_auto_install", true))
							bRec = new DownloadCompleteReceiver(strRP, getV2, cbU);
						else
							bRec = new InstallIntentHandler((String)((UpdateState)strRP.context).filePath, cbU);

						UpdateState strRP2 = (UpdateState)strRP.context;
						String targetPath = (String)strRP2.filePath;
						Uri uriWithProtocol = Uri.parse("file://" + targetPath);
						File uriFile = new File(targetPath);
						if (uriFile.exists())
							//noinspection ResultOfMethodCallIgnored
							uriFile.delete();
						Context context = (Context)strRP2.context;
						DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
						Uri uri = Uri.parse((String)strRP2.downloadUrl);
						DownloadManager.Request request = new DownloadManager.Request(uri);
						request.setMimeType("application/vnd.android.package-archive");
						request.setTitle(context.getString(R.string.update_download_title));
						request.setDescription(context.getString(R.string.update_download_description));
						request.setDestinationUri(uriWithProtocol);
						// The receiver is registered before the download is queued, so a download
						// that finishes at once still reaches it.
						context.registerReceiver(bRec, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
						downloadManager.enqueue(request);
						Toast.makeText(context, context.getString(R.string.update_download_started), Toast.LENGTH_LONG).show();
					}
				}
				else {
					// The two permission names always differ, so the left side of the condition is
					// true and the result rests on shouldShowRequestPermissionRationale.
					if ((BuildCompat.isAtLeastT() || !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							? ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) : false) {
						// Show an explanation to the user asynchronously.

						StoragePermissionListener listener = new StoragePermissionListener(activity);

						String text = activity.getString(R.string.update_storage_permission);
						String btnText = activity.getString(R.string.update_permission_grant);

						// -2 is Snackbar.LENGTH_INDEFINITE, so the prompt stays until the user
						// acts on it.
						Snackbar snackbar = Snackbar.make(activity.rootView, text, -2);

						if (btnText != null) {
							snackbar.setAction(btnText, listener);
							snackbar.show();
						}
					}
					else {
						// 1000 is the request code the activity receives with its permission
						// result.
						ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
					}
				}
			}
			else if (storageVersion.compareTo(remoteVersion) == 1) {
				activity.preferences.edit().putString("server_version", activity.accessUser).apply();
				activity.validateSerial();
			}
			else
				activity.validateSerial();
		}
	}

	private void _getLicence(VolleyError error, SetupNavigator callback) {
		@SuppressWarnings("unused") AppSettings licenceChecker = JosheeApplication.licenceChecker;
		// networkResponse is null when no HTTP reply arrived; in that case only the error message
		// is logged.
		NetworkResponse response = error.networkResponse;

		if (response != null) {
			Log.e("UPDATE_HELPER", "Status: " + response.statusCode);
			// The error body is read as UTF-8 JSON with a "message" field; any other body only
			// prints a parse error.
			String json = new String((byte[])response.data, StandardCharsets.UTF_8);
			try {
				JSONObject jsonResponse = new JSONObject(json);
				Log.e("UPDATE_HELPER", "Error: " + jsonResponse.getString("message"));
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			Log.e("UPDATE_HELPER", "Error (no network response): " + error.getMessage());
		}

		if (callback != null) {
			// Logs "Target not reachable" when there was no reply, or else the status code, such
			// as "404". Setup then continues either way.
			Log.e("SETUP_ACTIVITY", response == null ? "Target not reachable" : String.valueOf(response.statusCode));
			callback.activity.validateSerial();
		}
	}
}
