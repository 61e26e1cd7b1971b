/*
 * Handles the reply to a sign-in request started from LoginModuleActivity. On a "success" status
 * it stores the token, the session and the employee settings. It then returns the remaining
 * preferences to the caller as a serializable map in the result intent. On any other status, a
 * JSONException or a failed request, it shows the status view and counts the failure, showing the
 * help view from the second failure on.
 */
package login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.update.DataJson;

import de.velvitro.joshee.login.LoginModuleActivity;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;

public final class LoginModuleCallback implements Response.Listener<Object>, Response.ErrorListener {
    public final LoginModuleActivity activity;

    public LoginModuleCallback(LoginModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        DataJson data = (DataJson)response;
        LoginModuleActivity loginActivity = this.activity;
        String status = "failure";
        try {
            status = data.getString("status");
        } catch (JSONException e) {}
        if (status.equals("success")) {
            try {
                // If any of these keys is missing, the JSONException is swallowed and the reply is
                // handled as a failed login.
                loginActivity.preferences.edit().putString("bearer", data.getData().getString("token"))
                        .putString("modSession", data.getData().getString("session"))
                        .putString("pref_item_employee_name", data.getStringByPath("settings.employee.name"))
                        .putString("pref_item_employee_short", data.getStringByPath("settings.employee.short"))
                        .putString("api_permissions", data.getStringByPath("settings.employee.permissions")).apply();
                // Reset so that a later run of failures counts from zero again.
                loginActivity.failCount = 0;
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // The licence, the account password (and its confirmation), the serial and the module uuids
                // are left out of the map handed back in the result intent.
                Map<String, ?> all = loginActivity.preferences.getAll();
                all.remove("licence");
                all.remove("pref_server_password");
                all.remove("pref_server_password_confirm");
                all.remove("serial");
                all.remove("moduleUuids");
                // The filtered map travels in the extras under "prefs", together with RESULT_OK.
                bundle.putSerializable("prefs", (Serializable) all);
                intent.putExtras(bundle);
                loginActivity.setResult(Activity.RESULT_OK, intent);
                loginActivity.finish();
                return;
            } catch (JSONException e) {}
        }
        loginActivity.statusView.setVisibility(View.VISIBLE);
        // Example: the first failure makes failCount 1 and shows only the status view; the second
        // makes it 2 and also shows the help view.
        loginActivity.failCount++;
        if (loginActivity.failCount >= 2) {
            loginActivity.helpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
		// Same handling as a non-success reply, so request errors and rejected logins share one
		// fail count.
		LoginModuleActivity loginActivity = this.activity;
		loginActivity.statusView.setVisibility(View.VISIBLE);
		loginActivity.failCount++;
		if (loginActivity.failCount >= 2) {
			loginActivity.helpView.setVisibility(View.VISIBLE);
		}
    }
}
