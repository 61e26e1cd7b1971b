/*
 * Builds the connection settings screen. It inflates the layout, looks up the server-side and
 * client-side inputs, and binds each one through PrefViewModel. Binding shows the stored value and
 * saves edits under the view's resource entry name. The client-mode switch is restored from the
 * "app_mode" preference, and updateEnabledState then decides from it which group accepts input.
 * updateEnabledState reads every view field, so it runs only after all lookups are done.
 */
package app.settings;

import app.camera.CameraExecutorTask;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import app.model.SwitchClickListener;

import com.google.android.material.textfield.TextInputLayout;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

public class ConnectionSettingsFragment extends Fragment
{
    /**
     * All view fields stay null until onCreateView assigns them from the inflated layout.
     */
    public EditText serverHostField;
    public EditText serverPortField;
    public EditText serverNameField;
    public EditText serverUserField;
    public EditText serverPasswordField;
    public ToggleButton lockToggle;
    public TextInputLayout inputLayout;
    public ImageView clientLogo;
    public EditText clientUserField;
    public EditText clientHostField;
    public EditText clientSecretField;
    /**
     * Its checked state is the only input to updateEnabledState; checked means client mode.
     */
    public Switch clientModeSwitch;
    public Switch serverSwitch;

    /**
     * Registered in a field initializer so registration happens while the fragment is being
     * constructed, which the Activity Result API requires to be before the fragment is created;
     * the fragment itself is handed to the callback.
     */
    public final ActivityResultLauncher<ScanOptions> resultLauncher = registerForActivityResult(new ScanContract(), (ActivityResultCallback) new CameraExecutorTask(5, this));

    /**
     * Server inputs and client inputs are mutually exclusive. With the client-mode switch on, only
     * the client fields accept input; otherwise only the server fields do. This reads every field,
     * so it may run only after all of them are assigned in onCreateView.
     */
    public final void updateEnabledState() {
        // WEBSERVER ÜBER APP FREISCHALTEN
        this.serverSwitch.setEnabled(!clientModeSwitch.isChecked());
        this.serverHostField.setEnabled(!clientModeSwitch.isChecked());
        this.serverPortField.setEnabled(!clientModeSwitch.isChecked());
        this.serverNameField.setEnabled(!clientModeSwitch.isChecked());
        this.serverUserField.setEnabled(!clientModeSwitch.isChecked());
        this.serverPasswordField.setEnabled(!clientModeSwitch.isChecked());
        this.lockToggle.setEnabled(!clientModeSwitch.isChecked());

        // CLIENT-MODE
        this.clientLogo.setEnabled(clientModeSwitch.isChecked());
        this.clientUserField.setEnabled(clientModeSwitch.isChecked());
        this.clientHostField.setEnabled(clientModeSwitch.isChecked());
        this.clientSecretField.setEnabled(clientModeSwitch.isChecked());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Also called for its side effect: bindTextPreference and the listeners read
        // PrefViewModel.clientInstance directly, so the singleton must exist before any binding
        // below.
        final PrefViewModel prefViewModel = PrefViewModel.getClientInstance();
        final View viewFragment = inflater.inflate(R.layout.settings_main, container, false);
        final SharedPreferences sharedPreferences = JosheeApplication.preferences;

        this.clientModeSwitch = viewFragment.findViewById(R.id.switch_client_mode);
        // Client mode only when the stored mode is exactly "client"; a missing key yields "",
        // which leaves the switch off and so enables the server inputs.
        this.clientModeSwitch.setChecked(sharedPreferences.getString("app_mode", "").equals("client"));

        this.serverSwitch = viewFragment.findViewById(R.id.switchWebserver);
        this.serverHostField = viewFragment.findViewById(R.id.inputWebserverHost);
        this.serverPortField = viewFragment.findViewById(R.id.inputWebserverPort);
        this.serverNameField = viewFragment.findViewById(R.id.inputWebserverName);
        this.serverUserField = viewFragment.findViewById(R.id.inputWebserverUser);
        this.serverPasswordField = viewFragment.findViewById(R.id.inputWebserverPassword);
        this.lockToggle = viewFragment.findViewById(R.id.toggleWebserverLock);
        this.inputLayout = viewFragment.findViewById(R.id.inputLayoutWebserverPassword);
        this.clientLogo = viewFragment.findViewById(R.id.logoClientIp);

        // The client connection is the one the wizard's host page sets up (its QR code fills
        // both: server to host, hash to user, secure to secret), so it is bound under the same keys.
        this.clientUserField = viewFragment.findViewById(R.id.field_initial_token);
        this.clientHostField = viewFragment.findViewById(R.id.field_initial_server);
        this.clientSecretField = viewFragment.findViewById(R.id.field_initial_secure);

        //// UI-Elemente mit ihren Shared-Preferences verknüpfen
        this.updateEnabledState();
        // Each bind loads the stored value into the view, keyed by its resource entry name, before
        // attaching a saver; the server switch is a Switch, so it is restored and saved as a
        // boolean rather than as text.
        prefViewModel.bindTextPreference(this.serverSwitch, PrefViewModel.EF_NONE);
        prefViewModel.bindTextPreference(this.serverHostField, PrefViewModel.EF_NONE);
        prefViewModel.bindTextPreference(this.serverPortField, PrefViewModel.EF_NONE);
        prefViewModel.bindTextPreference(this.serverNameField, PrefViewModel.EF_NONE);
        prefViewModel.bindTextPreference(this.serverUserField, PrefViewModel.EF_NONE);
        // EF_ENCRYPTION makes the password field show its stored value and save what is typed as
        // is; without it the field would load blank and store a SHA-256 hex digest.
        prefViewModel.bindTextPreference(this.serverPasswordField, PrefViewModel.EF_ENCRYPTION);
        prefViewModel.bindTextPreference(this.clientUserField, PrefViewModel.EF_NONE);
        prefViewModel.bindTextPreference(this.clientHostField, PrefViewModel.EF_NONE);
        prefViewModel.bindTextPreference(this.clientSecretField, PrefViewModel.EF_NONE);

        //// ACTION-Listener hinzufügen
        this.serverPasswordField.addTextChangedListener(new SearchTextWatcher(1, this));

        //// CLICK-Listener hinzufügen

        // SWITCH
        this.clientModeSwitch.setOnClickListener(new SwitchClickListener(this, 3, sharedPreferences));

        // LOGO TAP
        this.clientLogo.setOnClickListener(new ScanClickListener(this, 0));
        this.lockToggle.setOnClickListener(new ScanClickListener(this, 1));

        return viewFragment;
    }
}
