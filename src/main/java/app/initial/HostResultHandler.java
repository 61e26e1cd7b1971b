/*
 * Handles the three outcomes of the host setup for an InitialHostFragment: the QR scan result, the
 * server's JSON reply and a network error. A scanned code fills the server, hash and secure
 * fields, and a reply with status "success" reveals the save button. An "error" status or a failed
 * request shows the connect button again so the user can retry.
 */
package app.initial;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.journeyapps.barcodescanner.ScanIntentResult;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.update.JsonPayload;

import de.velvitro.joshee.R;
import de.velvitro.joshee.initial.InitialActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.snackbar.Snackbar;

public final class HostResultHandler implements
        androidx.activity.result.ActivityResultCallback,
        Response.Listener<Object>,
        Response.ErrorListener {

    public final InitialHostFragment fragment;

    public HostResultHandler(final InitialHostFragment target) {
        this.fragment = target;
    }

    @Override
    public void onResponse(final Object input) {
        final JsonPayload result = (JsonPayload) input;

        final InitialHostFragment fragment = this.fragment;

        // A missing status keeps "failure", which matches no case, so neither button changes.
        String str = "failure";

        try {
            str = result.getString("status");
        } catch (JSONException e) {
            // keeps "failure"
        }

        switch (str) {

            case "success":
                fragment.saveButton.setEnabled(true);
                fragment.saveButton.setVisibility(View.VISIBLE);

                break;

            case "error":

                str = "";
                try {
                    str = result.getString("message");
                } catch (JSONException e) {
                    // logs an empty message
                }

                Log.e("INITIAL HOST", str);

                fragment.connectButton.setVisibility(View.VISIBLE);

                break;

        }

    }

    @Override
    public void onActivityResult(final Object result) {

        final ScanIntentResult res = (ScanIntentResult) result;

        final InitialHostFragment fragment = this.fragment;

        // Null contents mean the scan returned nothing, and the fields are left as they were.
        if (res.getContents() != null) {

            try {

                // The fields are set one after another, so a code lacking "hash" still writes the
                // server field before the toast appears. Text that is not a JSON object goes
                // straight to the toast.
                final JSONObject obj = new JSONObject(res.getContents());

                fragment.serverField.setText(obj.getString("server"));
                fragment.hashField.setText(obj.getString("hash"));
                fragment.secureField.setText(obj.getString("secure"));

            } catch (JSONException e) {
                Toast.makeText(fragment.getContext(), "Kein Verbindungs QR Code", Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        final InitialHostFragment fragment = this.fragment;

        // No network response means the host never answered. Otherwise the HTTP status is
        // appended, so a 404 adds " (404)" to the message. Both paths cast the host activity to
        // InitialActivity.
        if (error.networkResponse == null) {

            Log.e("INITIAL HOST", "Host not found");

            Snackbar.make(((InitialActivity) fragment.getActivity()).container, fragment.getString(R.string.initial_host_not_found), Snackbar.LENGTH_LONG).show();

        } else {

            Snackbar.make(((InitialActivity) fragment.getActivity()).container, fragment.getString(R.string.initial_host_failed) + String.format(" (%d)", error.networkResponse.statusCode), Snackbar.LENGTH_LONG).show();
        }

        fragment.connectButton.setVisibility(View.VISIBLE);
    }

}
