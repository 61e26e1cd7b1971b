/*
 * Handles the two actions of the host setup page: index 0 sends a signup request built from the
 * form fields, and any other index opens the QR scanner whose result fills those fields. Both
 * routes report back to the fragment through HostResultHandler.
 */
package app.initial;

import com.journeyapps.barcodescanner.ScanOptions;

import android.view.View;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;
import de.velvitro.joshee.common.Capture;

import requests.Request;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitialClickListener implements View.OnClickListener {
    public final int switcher;
    public final InitialHostFragment fragment;

    public InitialClickListener(final InitialHostFragment instance, final int idx) {
        super();
        this.switcher = idx;
        this.fragment = instance;
    }

    @Override
    public final void onClick(final View view) {
        final InitialHostFragment fragment = this.fragment;

        switch (this.switcher) {

            case 0:

                // The connect button stays hidden until HostResultHandler shows it again after an
                // error reply or a failed request, so it cannot be pressed twice while a request
                // is pending.
                fragment.connectButton.setVisibility(View.GONE);

                // The body has the form
                // {"action":"signup","data":{"token","secure","fingerprint"}}. Its values come
                // from the hash and secure fields and the serial number, or an empty string when
                // the serial number is null.
                JSONObject obj = new JSONObject();

                try {

                    obj.put("action", "signup");

                    JSONObject data = new JSONObject();

                    data.put("token", fragment.hashField.getText().toString());
                    data.put("secure", fragment.secureField.getText().toString());

                    String ser = JosheeApplication.serialNumber;
                    if (ser == null) {
                        ser = "";
                    }

                    data.put("fingerprint", ser);

                    obj.put("data", data);

                } catch (JSONException e) {
                    // A JSONException only prints its trace; the request still goes out with
                    // whatever the object holds by then.
                    e.printStackTrace();
                }

                final String host = "https://" + fragment.serverField.getText().toString();

                JosheeApplication.addToRequestQueue(
                        new Request(
                                1,
                                host + "/endpoint",
                                obj.toString(),
                                new HostResultHandler(fragment),
                                new HostResultHandler(fragment),
                                2
                        )
                );

                break;

            default:

                final ScanOptions intent = new ScanOptions();

                intent.setDesiredBarcodeFormats(Arrays.asList(new String[]{"QR_CODE"}));

                final String message = fragment.getString(R.string.scan_connection_prompt);
                // Extras are written into the options' own map: camera 0, no beep, no saved
                // barcode image, and the prompt only when the string is non-null.
                final Map<String, Object> extraData = (Map<String, Object>) intent.getMoreExtras();

                if (null != message) {
                    extraData.put("PROMPT_MESSAGE", message);
                }

                int cameraId = 0;
                extraData.put("SCAN_CAMERA_ID", cameraId);

                extraData.put("BEEP_ENABLED", Boolean.FALSE);
                extraData.put("BARCODE_IMAGE_ENABLED", Boolean.FALSE);

                intent.setCaptureActivity(Capture.class);

                // The scan result arrives in HostResultHandler.onActivityResult, which fills the
                // three fields.
                fragment.scanLauncher.launch(intent);
                break;

        }

    }

}
