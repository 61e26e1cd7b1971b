package app.camera;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import app.model.SetupResultCallback;

import de.velvitro.joshee.SetupActivity;

import app.settings.ConnectionSettingsFragment;

import com.journeyapps.barcodescanner.ScanIntentResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A merge of small callbacks that switch on kind: kind 5 is the settings' scan-result callback
 * (owner: ConnectionSettingsFragment); as an add-on list host, owner is the MainActivity; as the licence
 * listener, onLicenceChecked() goes on with the start. view and controller serve library pieces.
 */
public final class CameraExecutorTask implements ActivityResultCallback<Object> {
    public final int kind;
    public final Object owner;
    public Object view;
    public Object controller;

    public CameraExecutorTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 5: {
                // A scanned connection code {server, hash, secure} fills the client fields; null
                // contents mean no code was read.
                final ScanIntentResult res = (ScanIntentResult) result;
                final ConnectionSettingsFragment fragment = (ConnectionSettingsFragment) owner;
                if (res.getContents() != null) {
                    try {
                        final JSONObject obj = new JSONObject(res.getContents());
                        fragment.clientHostField.setText(obj.getString("server"));
                        fragment.clientUserField.setText(obj.getString("hash"));
                        fragment.clientSecretField.setText(obj.getString("secure"));
                    } catch (JSONException e) {
                        Toast.makeText(fragment.getContext(), "Kein Verbindungs QR Code", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    public void onLicenceChecked() {
        // as the licence listener, owner is the SetupActivity waiting for the licence check
        new SetupResultCallback((SetupActivity) owner, kind).onLicenceResult(true);
    }
}
