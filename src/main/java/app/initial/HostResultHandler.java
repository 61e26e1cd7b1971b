package app.initial;

import http.RequestError;
import http.ResponseListener;
import http.SuccessListener;

import scan.ScanResult;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.update.JsonPayload;

import de.velvitro.joshee.initial.InitialActivity;

import org.json.JSONException;
import org.json.JSONObject;

import messages.MessageBar;

/**
 * One class handles three results: the signup response, the request error and the QR scan result.
 */
public final class HostResultHandler implements
        androidx.activity.result.b_2,
        SuccessListener,
        ResponseListener {

    public final InitialHostFragment fragment;

    public HostResultHandler(final InitialHostFragment target) {
        this.fragment = target;
    }

    /**
     * A missing or unreadable status counts as failure. Any status other than "success" or "error"
     * changes nothing, so the connect button stays hidden.
     */
    @Override
    public void onActivityResult(final Object input) {
        final JsonPayload result = (JsonPayload) input;

        final InitialHostFragment fragment = this.fragment;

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

                // Reset so that Log.e gets an empty message instead of the status text.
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
    public void r(final Object result) {

        // Null contents mean no code was read, and nothing happens. Fields are filled in order, so
        // a missing key leaves the earlier fields already overwritten.
        final ScanResult res = (ScanResult) result;

        final InitialHostFragment fragment = this.fragment;

        if (res.contents != null) {

            try {

                final JSONObject obj = new JSONObject(res.contents);

                fragment.serverField.setText(obj.getString("server"));
                fragment.hashField.setText(obj.getString("hash"));
                fragment.secureField.setText(obj.getString("secure"));

            } catch (JSONException e) {
                Toast.makeText(fragment.i(), "Kein Verbindungs QR Code", Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public void showError(final RequestError error) {
        final InitialHostFragment fragment = this.fragment;

        // A null response means no HTTP reply arrived; otherwise the status code is appended, for
        // example " (404)".
        if (error.response == null) {

            Log.e("INITIAL HOST", "Host not found");

            MessageBar.make(((InitialActivity) fragment.g()).container, fragment.l(2131886153), 0).show();

        } else {

            MessageBar.make(((InitialActivity) fragment.g()).container, fragment.l(2131886164) + String.format(" (%d)", error.response.code), 0).show();
        }

        // The connect button comes back in both cases so the user can retry.
        fragment.connectButton.setVisibility(View.VISIBLE);
    }

}
