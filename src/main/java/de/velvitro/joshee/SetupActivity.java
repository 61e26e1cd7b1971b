package de.velvitro.joshee;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.camera.CameraExecutorTask;
import app.model.AppSettings;
import app.model.LicenceCallback;
import app.model.SetupNavigator;
import app.model.SetupResultCallback;
import app.state.UpdateState;
import app.update.UpdateCheckCallback;

import de.velvitro.joshee.initial.InitialActivity;

import org.json.JSONException;
import org.json.JSONObject;

import requests.Request;

/**
 * The launcher: runs the first-run wizard once, then the update check, then the licence check,
 * which opens the settings (licence refused) or the login / main screen.
 * The server is "https://" + the field_initial_server preference (the wizard's host page, or the
 * settings' connection page); the update check posts to /update, the licence check to /licence.
 */
public class SetupActivity extends AppCompatActivity {
    /** The first-run wizard (InitialActivity). */
    public final ActivityResultLauncher<Intent> initialLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SetupResultCallback(this, 1));
    /** The settings opened when the licence check fails (ActivityConfig). */
    public final ActivityResultLauncher<Intent> updateLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SetupResultCallback(this, 2));
    /** The login (LoginActivity). */
    public final ActivityResultLauncher<Intent> serialLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SetupResultCallback(this, 3));

    /** The version the update server answered. */
    public String accessUser = "";
    public SharedPreferences preferences;
    /** Update state: downloadUrl holds the app context, filePath the preferences. */
    public UpdateState progressDialog;
    public View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        rootView = findViewById(R.id.setup_root);

        preferences = JosheeApplication.preferences;
        progressDialog = new UpdateState('\0', 14);
        progressDialog.downloadUrl = getApplicationContext();
        progressDialog.filePath = preferences;

        if (savedInstanceState != null) {
            return;
        }
        if (!preferences.getBoolean("isInit", false)) {
            initialLauncher.launch(new Intent(this, InitialActivity.class));
        } else {
            checkForUpdates();
        }
    }

    private String serverUrl(String path) {
        return "https://" + preferences.getString("field_initial_server", "localhost") + path;
    }

    public void checkForUpdates() {
        JSONObject body = new JSONObject();
        try {
            body.put("version", "1.0.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UpdateCheckCallback callback = new UpdateCheckCallback(-1, new SetupNavigator(this));
        JosheeApplication.addToRequestQueue(new Request(1, serverUrl("/update"), body.toString(), callback, callback, 0));
    }

    public void validateSerial() {
        AppSettings licenceChecker = JosheeApplication.licenceChecker;
        licenceChecker.listener = new CameraExecutorTask(0, this);
        JSONObject body = new JSONObject();
        try {
            body.put("serial", licenceChecker.serial);
            body.put("fingerprint", JosheeApplication.serialNumber);
            body.put("version", "1.0.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LicenceCallback callback = new LicenceCallback(licenceChecker);
        JosheeApplication.addToRequestQueue(new Request(1, serverUrl("/licence"), body.toString(), callback, callback, Request.KIND_LICENCE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1000) {
            return;
        }
        // with storage access the update check runs again, without it the start goes on
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkForUpdates();
        } else {
            Log.i("SETUP_ACTIVITY", "No storage permission for the update");
            validateSerial();
        }
    }
}
