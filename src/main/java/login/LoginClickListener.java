/*
 * Handles the login button for two screens, chosen by the mode passed in. Mode 0 treats the host
 * as LoginActivity. In "local" app mode it compares the typed username and the SHA-256 hex of the
 * typed password with the stored server credentials. In "client" mode it passes the typed input as
 * entered to SessionManager.signIn with a LoginActivityCallback. Every other mode treats the host
 * as LoginModuleActivity and signs in only in "client" mode, reporting to a LoginModuleCallback.
 */
package login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import de.velvitro.joshee.login.LoginActivity;
import de.velvitro.joshee.login.LoginModuleActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.PrefViewModel;

import java.util.Date;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * 0 selects the LoginActivity path; any other value selects the LoginModuleActivity path, and
     * the host is cast to match, so it must be of that type.
     */
    public final int mode;
    public final AppCompatActivity activity;
    public final EditText passwordField;
    public final EditText usernameField;

    public LoginClickListener(AppCompatActivity host, EditText usernameField,EditText passwordField, final int mode) {
        this.mode = mode;
        this.activity = host;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(View view) {
		String mode;
		switch(this.mode) {
			case 0x00: {
				LoginActivity loginActivity = (LoginActivity) activity;
				if("local".equals(loginActivity.preferences.getString("app_mode",""))) {
					final String
							username = usernameField.getText().toString(),
							password = PrefViewModel.sha256Hex(passwordField.getText().toString());

					// A local login session lasts three minutes
					SessionManager.sessionExpiry = (new Date()).getTime()+180000L;
					if (username.equals(SessionManager.preferences.getString("pref_server_username", SessionManager.emptyValue))
							&&
							password.equals(SessionManager.preferences.getString("pref_server_password", SessionManager.emptyValue))
					) {
						loginActivity.setResult(Activity.RESULT_OK);
						loginActivity.finish();
					} else {
						loginActivity.showHelp();
					}
				}
                // Both checks read the same preference, so at most one branch runs; any other
                // app_mode makes the click do nothing.
                if("client".equals(loginActivity.preferences.getString("app_mode",""))) {
                    // The same callback type serves as both the success and the error listener,
                    // with a separate instance for each.
                    SessionManager.signIn(
                        usernameField.getText().toString(),
                        passwordField.getText().toString(),
                        new LoginActivityCallback(loginActivity),
                        new LoginActivityCallback(loginActivity)
                    );
                }
				break;
			}
			default:
			case 0x01: {
                LoginModuleActivity loginActivity = (LoginModuleActivity) activity;
				mode = loginActivity.preferences.getString("app_mode", "");
				if ("client".equals(mode)) {
					SessionManager.signIn(usernameField.getText().toString(), passwordField.getText().toString(),
							new LoginModuleCallback(loginActivity), new LoginModuleCallback(loginActivity));
				}
				break;
			}
		}
    }
}
