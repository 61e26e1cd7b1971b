/*
 * Shows the stored licence. It parses the JSON kept under the "licence" preference and fills one
 * label per field, reformatting each timestamp from year-first with dashes to day-first with dots.
 * It also lists the features whose flag is true. Everything runs in one try block, so the first
 * missing key or unreadable date stops the filling, and the remaining labels keep their layout
 * text.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenceFragment extends Fragment {
    public SharedPreferences preferences;

    @Override
    public final View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState)
    {
        // The result is discarded; the call only makes sure the client singleton exists.
        PrefViewModel.getClientInstance();
        this.preferences = JosheeApplication.preferences;
        final View vw = inf.inflate(R.layout.settings_licence, container, false);

        final TextView licenceStateLbl = vw.findViewById(R.id.lblLicenceState);
        final TextView serialNumberLbl = vw.findViewById(R.id.lblSerialNumber);
        final TextView licenceFeaturesLbl = vw.findViewById(R.id.lblFeatures);
        final TextView licenceInitialRegistrationLbl = vw.findViewById(R.id.lblRegistration);
        final TextView licenceNoBeforeLbl = vw.findViewById(R.id.lblNoBefore);
        final TextView licenceNoAfterLbl = vw.findViewById(R.id.lblNoAfter);
        final TextView licenceRevalidateLbl = vw.findViewById(R.id.lblRevalidate);
        final DateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
        final DateFormat toDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY);

        try {
            // With no stored licence the default "{}" parses, but getString("state") then throws
            // JSONException, so no label is changed, not even the serial number.
            final JSONObject jo = new JSONObject(this.preferences.getString("licence", "{}"));
            licenceStateLbl.setText(jo.getString("state"));
            // A null serial number shows as just "#".
            serialNumberLbl.setText("#" + (JosheeApplication.serialNumber != null ? JosheeApplication.serialNumber : ""));
            licenceInitialRegistrationLbl.setText(toDateFormat.format(fromDateFormat.parse(jo.getString("initialregistration"))));
            licenceNoBeforeLbl.setText(toDateFormat.format(fromDateFormat.parse(jo.getString("notvalidbefore"))));
            licenceNoAfterLbl.setText(toDateFormat.format(fromDateFormat.parse(jo.getString("notvalidafter"))));
            licenceRevalidateLbl.setText(toDateFormat.format(fromDateFormat.parse(jo.getString("mustnotrevalidatebefore"))));

            StringBuilder sbFeatures = new StringBuilder();
            final JSONObject featureObject = jo.getJSONObject("features");
            // Each key whose value is true is appended and followed by a line break, so the text
            // ends with one; getBoolean throws for a value that is neither a boolean nor the
            // string "true" or "false", which aborts like any other JSON error.
            for (Iterator<String> it = featureObject.keys(); it.hasNext(); ) {
                String k = it.next();
                if (featureObject.getBoolean(k)) { // nur Features anzeigen, deren Zustand 'true' ist
                    sbFeatures.append(k).append(System.getProperty("line.seperator", "\n"));
                }
            }
            licenceFeaturesLbl.setText(sbFeatures.toString());
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }

        return vw;
    }
}
