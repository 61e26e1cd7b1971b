/*
 * One click listener class serves several unrelated screens. action selects the branch, and target
 * and extra are cast to whatever that branch expects, so a mismatched pair fails with
 * ClassCastException at click time. Actions 0 and 1 drive the camera, for capture and for the
 * torch. Action 2 launches an add-on from the app list. Actions 3 to 5 write preferences from
 * settings and first-run fragments. Actions 6 and 7 show a password hint on the login screens. Any
 * other value runs a wrapped Snackbar action and then dismisses the bar.
 */
package app.model;

import app.camera.CameraExecutorTask;
import app.camera.UiRunnable;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.ImageCapture;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import app.initial.CredentialsFragment;
import app.initial.InitialHostFragment;
import app.settings.ConnectionSettingsFragment;

import de.velvitro.joshee.ActivityCamera;
import de.velvitro.joshee.MainActivity;
import de.velvitro.joshee.R;
import de.velvitro.joshee.initial.InitialActivity;
import de.velvitro.joshee.login.LoginActivity;
import de.velvitro.joshee.login.LoginModuleActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchClickListener implements View.OnClickListener
{
    /**
     * Values 0 to 7 have their own cases, and every other value takes the Snackbar branch.
     */
    public final int action;
    public final Object target;
    public final Object extra;

    public SwitchClickListener(Object target, int action, Object extra)
    {
        super();
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view)
    {

        switch (action)
        {
            case 0:
            {
                int defaultMode = ActivityCamera.INITIAL_STATE;
                ActivityCamera camera = (ActivityCamera) target;
                File file;
                // Below API 30, the app needs WRITE_EXTERNAL_STORAGE to write to the file path.
                // Without that permission, the request is launched through cameraResultLauncher
                // and no photo is taken on this click.
                if (Build.VERSION.SDK_INT < 30 && ContextCompat.checkSelfPermission(camera, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
                {
                    String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                    ActivityResultLauncher<String> launcher = camera.cameraResultLauncher;
                    launcher.launch(permission);
                }
                else
                {
                    File target = new File(camera.filePath);
                    file = target;
                    // filePath may name either a file or a directory. For a directory, the photo
                    // gets a name built from the current time with timestampFormat, plus .jpg.
                    if (target.isDirectory())
                    {
                        String fileName = camera.timestampFormat.format(new Date()) + ".jpg";
                        File namedFile = new File(camera.filePath, fileName);
                        file = namedFile;
                    }

                    String tag = "AC";
                    StringBuilder builder = new StringBuilder();
                    String message = builder.append("Take PICTURE TO: ").append(file.getPath()).toString();
                    Log.d(tag, message);
                    ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
                    // A new cached thread pool is created for each shot. The save callbacks run on
                    // its threads, not on the main thread.
                    ExecutorService executor = Executors.newCachedThreadPool();
                    CameraResultCallback callback = new CameraResultCallback(camera);
                    ImageCapture imageCapture = (ImageCapture) extra;
                    imageCapture.takePicture(outputOptions, executor, callback);
                }

                return;
            }
            case 1:
            {
                ActivityCamera camera = (ActivityCamera) target;
                Camera boundCamera = (Camera) extra;
                int defaultMode = ActivityCamera.INITIAL_STATE;
                // Without a flash unit the torch is left alone, and a UiRunnable with code 9 is
                // posted to the UI thread.
                if (boundCamera.getCameraInfo().hasFlashUnit())
                {
                    CameraInfo cameraInfo = boundCamera.getCameraInfo();
                    LiveData<Integer> torchState = cameraInfo.getTorchState();

                    // Torch state 0 is TorchState.OFF. So a torch that is off is switched on and
                    // shows the flash-on icon, and any other state switches it off.
                    int state = (Integer) torchState.getValue();
                    if (state == 0) {
                        boundCamera.getCameraControl().enableTorch(true);
                        camera.flashButton.setImageResource(R.drawable.ic_flash_on);
                    } else {
                        boundCamera.getCameraControl().enableTorch(false);
                        camera.flashButton.setImageResource(R.drawable.ic_flash_off);
                    }
                } else {
                    camera.runOnUiThread(new UiRunnable(9, camera));
                }

                return;
            }
            case 2:
            {
                AppListAdapter adapter = (AppListAdapter) target;
                // The add-on is reached through the velvitro.intent.ADDON action limited to the
                // entry's package. setFlags(0) clears any flags.
                Intent intent = new Intent("velvitro.intent.ADDON");
                ResolveInfo info = (ResolveInfo) extra;
                intent.setPackage(info.activityInfo.packageName);
                intent.setFlags(0);
                CameraExecutorTask host = adapter.host;
                // Nothing launches when the adapter has no host. The host's owner must be a
                // MainActivity, which supplies the bundle and the preferences.
                if (host != null) {
                    String packageName = info.activityInfo.packageName;
                    SimpleDateFormat format = MainActivity.DATE_FORMAT;
                    MainActivity mainActivity = (MainActivity) host.owner;
                    intent.putExtra("bundle", mainActivity.buildModuleBundle());
                    String uuid = "";
                    try {
                        // moduleUuids is read as a JSON object keyed by package name, and defaults
                        // to {} when unset. For example, {"a.b":"x"} gives uuid x for package a.b.
                        String uuids = mainActivity.preferences.getString("moduleUuids", "{}");
                        JSONObject uuidJson = new JSONObject(uuids);
                        uuid = uuidJson.getString(packageName);
                    } catch (JSONException exception) {
                        // A module without a stored uuid gets an empty one.
                    }
                    intent.putExtra("uuid", uuid);
                    mainActivity.startActivity(intent);
                }

                return;
            }
            case 3:
            {

                ConnectionSettingsFragment fragment = (ConnectionSettingsFragment) target;

                SharedPreferences preferences = (SharedPreferences) extra;
                SharedPreferences.Editor editor = preferences.edit();
                String key = "app_mode";
                // The clicked view is the Switch itself. Checked stores client under app_mode and
                // unchecked stores local. The fragment then refreshes which of its controls are
                // enabled.
                Switch modeSwitch = (Switch) view;
                String localMode = "local";
                String clientMode = "client";

                boolean checked = modeSwitch.isChecked();
                String mode;
                if (checked) {
                    mode = clientMode;
                } else {
                    mode = localMode;
                }

                editor.putString(key, mode).apply();
                fragment.updateEnabledState();
                return;
            }
            case 4:
            {

                CredentialsFragment fragment = (CredentialsFragment) target;
                SharedPreferences preferences = (SharedPreferences) extra;
                SharedPreferences.Editor editor = preferences.edit();
                String key = "isInit";
                boolean initialized = true;
                // isInit marks first-run setup as done. The hosting InitialActivity then reports
                // RESULT_OK (-1) and finishes.
                editor.putBoolean(key, initialized).apply();
                InitialActivity resultActivity = (InitialActivity) fragment.getActivity();
                resultActivity.setResult(-1);
                InitialActivity finishingActivity = (InitialActivity) fragment.getActivity();
                finishingActivity.finish();
                return;
            }
            case 5:
            {
                InitialHostFragment fragment = (InitialHostFragment) target;
                SharedPreferences preferences = (SharedPreferences) extra;
                SharedPreferences.Editor editor = preferences.edit();
                String key = "isInit";
                boolean initialized = true;
                // Same steps as action 4, but reached from an InitialHostFragment.
                editor.putBoolean(key, initialized).apply();
                InitialActivity resultActivity = (InitialActivity) fragment.getActivity();
                resultActivity.setResult(-1);
                InitialActivity finishingActivity = (InitialActivity) fragment.getActivity();
                finishingActivity.finish();
                return;
            }
            case 6:
            {

                LoginActivity login = (LoginActivity) target;
                SharedPreferences preferences = login.preferences;
                // The hint appears only when app_mode is local. The TextView passed as extra is
                // made visible (0) and filled from account_password_hint, which defaults to empty.
                String appMode = preferences.getString("app_mode", "");
                String localMode = "local";

                if (localMode.equals(appMode)) {
                    TextView hintView = (TextView) extra;
                    hintView.setVisibility(0);
                    String hint = login.preferences.getString("account_password_hint", "");
                    hintView.setText(hint);
                }

                "client".equals(login.preferences.getString("app_mode", ""));
                return;
            }
            case 7:
            {

                LoginModuleActivity login = (LoginModuleActivity) target;
                SharedPreferences preferences = login.preferences;
                // Same hint logic as action 6, for LoginModuleActivity.
                String appMode = preferences.getString("app_mode", "");
                String localMode = "local";
                if (localMode.equals(appMode)) {
                    TextView hintView = (TextView) extra;
                    hintView.setVisibility(0);
                    String hint = login.preferences.getString("account_password_hint", "");
                    hintView.setText(hint);
                }

                "client".equals(login.preferences.getString("app_mode", ""));
                return;
            }
            default:
            {
                // target must be a Snackbar, and extra the listener that this branch wraps.
                BaseTransientBottomBar host = (Snackbar) target;
                View.OnClickListener listener = (View.OnClickListener) extra;
                // The wrapped listener runs first, then the bar is dismissed.
                listener.onClick(view);
                host.dismiss();
                return;
            }
        }
    }
}
