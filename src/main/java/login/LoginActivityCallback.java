/*
 * Handles the reply to a sign-in request started from LoginActivity. onResponse reads the status
 * field. On "success" it copies the token, the session and the employee and company settings into
 * the activity's preferences, resets its fail count and closes it with RESULT_OK. Any other
 * outcome, including a failed request reaching onErrorResponse, calls showHelp on the activity
 * instead.
 */
package login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Activity;
import android.util.Log;

import app.update.DataJson;

import de.velvitro.joshee.login.LoginActivity;

import org.json.JSONException;

/**
 * Sign-in callback for LoginActivity: onResponse() handles the server reply, onErrorResponse() a
 * failed request.
 */
public final class LoginActivityCallback implements Response.Listener<Object>, Response.ErrorListener {
    public final LoginActivity activity;

    public LoginActivityCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String status = "failure";
        DataJson data = (DataJson)response;
        LoginActivity loginActivity = this.activity;
        // Read separately only so the raw status can be logged; a missing or unreadable field logs
        // "failure".
        String loggedStatus = "failure";
        try {
            loggedStatus = data.getString("status");
        } catch (JSONException e) {}
        Log.d("LOGIN ACTIVITY", loggedStatus);
        try {
            // If the status is absent or unreadable, status keeps "failure" and the showHelp path
            // below runs.
            status = data.getString("status");
        } catch (JSONException e) {}
        if (status.equals("success")) {
            try {
                // Every value is read while the chain is built, so one missing key throws before
                // apply() and nothing from this reply is stored.
                loginActivity.preferences.edit().putString("bearer", data.getData().getString("token"))
                        .putString("modSession", data.getData().getString("session"))
                        .putString("pref_item_employee_name", data.getStringByPath("settings.employee.name"))
                        .putString("pref_item_employee_short", data.getStringByPath("settings.employee.short"))
                        .putString("api_permissions", data.getStringByPath("settings.employee.permissions"))
                        .putString("pref_item_company", data.getStringByPath("settings.company.company_company"))
                        .putString("pref_item_company_name", data.getStringByPath("settings.company.company_name"))
                        .putString("pref_item_company_address", data.getStringByPath("settings.company.company_address"))
                        .putString("pref_item_company_zip", data.getStringByPath("settings.company.company_zip"))
                        .putString("pref_item_company_city", data.getStringByPath("settings.company.company_city"))
                        .putString("pref_item_phone", data.getStringByPath("settings.company.company_phone"))
                        .putString("pref_item_fax", data.getStringByPath("settings.company.company_fax"))
                        .putString("pref_item_mail", data.getStringByPath("settings.company.company_mail")).apply();
                loginActivity.failCount = 0;
                loginActivity.setResult(Activity.RESULT_OK);
                loginActivity.finish();
                // Returning here skips the showHelp call below, which is reached only on a
                // non-success status or a JSONException.
                return;
            } catch (JSONException e) {
                Log.e("LA", e.getMessage());
            }
        }
        loginActivity.showHelp();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network or server error is treated the same as a rejected login.
        activity.showHelp();
    }
}
