/*
 * Routes the setup screen once the session state is known. navigateAfterLogin opens the main
 * screen and closes setup for a logged-in session outside local mode, and otherwise launches login
 * through the activity's serialLauncher. showUpdateError logs the failure and carries on with
 * serial validation.
 */
package app.model;

import android.content.Intent;
import android.util.Log;

import de.velvitro.joshee.MainActivity;
import de.velvitro.joshee.SetupActivity;
import de.velvitro.joshee.login.LoginActivity;

public final class SetupNavigator {
    public final SetupActivity activity;

    public SetupNavigator(SetupActivity activity) {
        this.activity = activity;
    }

    public void navigateAfterLogin(boolean isLoggedIn, String mode) {
        Log.i("SA", "Can run after loggedin " + isLoggedIn);

        // Mode "local" always takes the login branch, even when isLoggedIn is true.
        if (isLoggedIn && !mode.equals("local")) {
            // User is already logged in
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // User needs to login
            final SetupActivity setupActivity = activity;
            Intent intent = new Intent(setupActivity, LoginActivity.class);
            setupActivity.serialLauncher.launch(intent);
        }
    }

    public void showUpdateError(String message) {
        Log.e("SETUP_ACTIVITY", "Error on downloading update: " + message);
        final SetupActivity result = activity;
        // A failed update download doesn't stop setup; the activity moves on to validating the
        // serial.
        result.validateSerial();
    }
}
