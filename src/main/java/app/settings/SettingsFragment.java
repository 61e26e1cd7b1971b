/*
 * Builds the company and server settings form and binds each of its twelve text fields to a stored
 * preference through the client PrefViewModel. The app_mode preference decides what can be edited.
 * In client mode, every field except the settings password field is disabled. Otherwise all twelve
 * fields stay editable.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

public class SettingsFragment extends Fragment {
    /**
     * True only when app_mode is exactly "client". A missing value reads as "", which counts as
     * not client.
     */
    public boolean clientMode;

    public EditText serverUrlField;
    public EditText usernameField;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public EditText passwordHintField;
    public EditText settingsPasswordField;
    public EditText emailField;

    public EditText phoneField;
    public EditText streetField;
    public EditText cityField;
    public EditText zipField;
    public EditText addressField;

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched once and reused for every binding below; each assignment to p points at this
        // same instance.
        PrefViewModel prefViewModel = PrefViewModel.getClientInstance();
        View view = inflater.inflate(R.layout.settings_company, container, false);
        // app_mode is read once per view creation, so a change of mode shows only when the view is
        // rebuilt.
        SharedPreferences sprefs = JosheeApplication.preferences;
        String s = sprefs.getString("app_mode", "");
        this.clientMode = s.equals("client");


        // Each id must exist in settings_company; otherwise findViewById returns null and the bind
        // and setEnabled calls below fail.
        serverUrlField = (EditText)view.findViewById(R.id.pref_server_url);
        usernameField = (EditText)view.findViewById(R.id.pref_server_username);
        passwordField = (EditText)view.findViewById(R.id.pref_server_password);
        confirmPasswordField = (EditText)view.findViewById(R.id.pref_server_password_confirm);
        passwordHintField = (EditText)view.findViewById(R.id.account_password_hint);
        settingsPasswordField = (EditText)view.findViewById(R.id.security_password);
        emailField = (EditText)view.findViewById(R.id.pref_company_email);

        streetField = (EditText)view.findViewById(R.id.pref_company_street);
        cityField = (EditText)view.findViewById(R.id.pref_company_city);
        phoneField = (EditText)view.findViewById(R.id.pref_company_number);
        zipField = (EditText)view.findViewById(R.id.pref_company_postcode);
        addressField = (EditText)view.findViewById(R.id.pref_company_address);


        PrefViewModel p;
        p = prefViewModel;
        EditText prefField = serverUrlField;
        // All twelve fields are bound the same way, including the ones disabled below, so in
        // client mode they stay bound but cannot be edited.
        p.bindTextPreference(prefField, 0);
        p = prefViewModel;
        prefField = usernameField;
        p.bindTextPreference(prefField, 0);
        p = prefViewModel;
        prefField = passwordField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = confirmPasswordField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = passwordHintField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = settingsPasswordField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = emailField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = streetField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = cityField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = phoneField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = zipField;
        p.bindTextPreference(prefField, 0);

        p = prefViewModel;
        prefField = addressField;
        p.bindTextPreference(prefField, 0);

        // settingsPasswordField is missing from this list, so it stays editable in client mode
        // too.
        serverUrlField.setEnabled(!this.clientMode);
        usernameField.setEnabled(!this.clientMode);
        passwordField.setEnabled(!this.clientMode);
        confirmPasswordField.setEnabled(!this.clientMode);
        passwordHintField.setEnabled(!this.clientMode);
        emailField.setEnabled(!this.clientMode);
        streetField.setEnabled(!this.clientMode);
        cityField.setEnabled(!this.clientMode);
        phoneField.setEnabled(!this.clientMode);
        zipField.setEnabled(!this.clientMode);
        addressField.setEnabled(!this.clientMode);

        return (view);
    }

}
