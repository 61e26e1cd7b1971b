package app.tasks;

import android.util.Log;

import app.net.NetworkClient;
import app.settings.ConnectionSettingsFragment;

/**
 * Work run off the main thread, told apart by kind. Kind 8 sends the webserver lock state of the
 * connection page (toggleWebserverLock) to the webserver named by its fields.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;

    public BackgroundTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                ConnectionSettingsFragment fragment = (ConnectionSettingsFragment) target;
                NetworkClient client = NetworkClient.httpsPost(fragment.serverHostField.getText() + ":" + fragment.serverPortField.getText() + "/endpoint");
                client.formParts.put("action", fragment.lockToggle.isChecked() ? "lock" : "unlock");
                client.formParts.put("name", fragment.serverNameField.getText().toString());
                client.formParts.put("user", fragment.serverUserField.getText().toString());
                client.formParts.put("secure", fragment.serverPasswordField.getText().toString());
                String reply = client.execute();
                Log.d("WEBSERVER_LOCK", client.responseCode + " " + (client.errorMessage != null ? client.errorMessage : reply));
                return;
            }
            default:
                return;
        }
    }
}
