/*
 * Acts as both the Volley success and error listener for the licence request. It writes the
 * outcome into the owning AppSettings and into the static JosheeApplication.empty, which holds the
 * message to show and is an empty string after success. After success, failure, error or a
 * transport error, the owner's listener, if set, is told through
 * CameraExecutorTask.onLicenceChecked, so that listener must be a CameraExecutorTask.
 */
package app.model;

import app.camera.CameraExecutorTask;
import app.update.LicenceJson;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import org.json.JSONException;

public final class LicenceCallback implements Response.Listener<Object>, Response.ErrorListener {
    /**
     * Settings whose licence data is filled or reset here and whose listener is notified.
     */
    public final AppSettings owner;

    public LicenceCallback(AppSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        LicenceJson licenceJson = (LicenceJson) response;
        AppSettings owner = this.owner;

        Log.d("APPLICATION", "LICENCE: " + licenceJson.toString());
        String resp;
        try {
            // A response without a "status" field is handled as "failure".
            resp = licenceJson.getString("status");
        } catch (JSONException e) {
            resp = "failure";
        }
        // A status other than these three changes no state, but the listener is still notified
        // below.
        switch (resp) {
            case "success" -> {
                JosheeApplication.empty = "";
                JosheeApplication.preferences.edit().putString("licence", licenceJson.getLicence().toString()).apply();
                owner.licenceData = licenceJson.getLicence();
                // The licensee is saved as "serial" only while the owner has no serial; a licence
                // lacking "licensee" then throws.
                if (owner.serial.equals("")) {
                    try {
                        String licensee = licenceJson.getLicence().getString("licensee");
                        JosheeApplication.preferences.edit().putString("serial", licensee).apply();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            case "failure" -> {
                JosheeApplication.empty = JosheeApplication.instance.getString(R.string.config_strLicenceFailure);
                owner.resetLicence();
            }
            // The server's "message" becomes the shown text, or an empty string when absent.
            case "error" -> {
                try {
                    resp = licenceJson.getString("message");
                } catch (JSONException e) {
                    resp = "";
                }
                JosheeApplication.empty = resp;
                owner.resetLicence();
            }
        }
        if (owner.listener != null)
            ((CameraExecutorTask) owner.listener).onLicenceChecked();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppSettings owner = this.owner;
        Log.e("JOSHEE", "LICENCE RESPONSE ERROR: " + error.getMessage());
        JosheeApplication.empty = JosheeApplication.instance.getString(R.string.config_error_strErrorNetwork);
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // The HTTP status is appended in parentheses; status 503 gives the network error text
            // followed by "(503)".
            JosheeApplication.empty = String.format(JosheeApplication.empty + "(%d)", response.statusCode);
        }
        // A transport error clears the licence just as a "failure" status does.
        owner.resetLicence();
        if (owner.listener != null)
            ((CameraExecutorTask) owner.listener).onLicenceChecked();
    }
}
