/*
 * Handles the results of activities started from setup and decides, once the licence state is
 * known, where setup goes next. onActivityResult acts on the result code for each requestCode,
 * either rerunning checkForUpdates or moving on to the main screen. onLicenceResult checks the
 * shared licence data against its validity window and major version. A failed check opens
 * ActivityConfig through updateLauncher. A passing check reads SessionManager's preferences by
 * app_mode and hands a logged-in flag to SetupNavigator. SessionManager.instance and preferences
 * must be set before a passing check; otherwise only errorFields are filled.
 */
package app.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.MainActivity;
import de.velvitro.joshee.SetupActivity;
import de.velvitro.joshee.config.ActivityConfig;

import login.SessionManager;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetupResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int requestCode;
    public final SetupActivity setupActivity;

    public SetupResultCallback(SetupActivity setupActivity, int requestCode) {
        this.requestCode = requestCode;
        this.setupActivity = setupActivity;
    }

    @Override
    public void onActivityResult(ActivityResult resultObj) {
        final SetupActivity instance = setupActivity;
        ActivityResult result = resultObj;

        // Request codes 1 and 2 behave alike: only RESULT_OK reruns the update check, and any
        // other result is ignored.
        if (requestCode == 1) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                instance.checkForUpdates();
            }
        } else if (requestCode == 2) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                instance.checkForUpdates();
            }
        } else {
            // For any other request code, OK moves to the main screen and cancel just closes
            // setup; any other result code leaves the activity as it is.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent intent = new Intent(instance, MainActivity.class);
                instance.startActivity(intent);
                instance.finish();
            }

            if (result.getResultCode() == Activity.RESULT_CANCELED) {
                instance.finish();
            }
        }
    }

    public void onLicenceResult(boolean isLicenceChecked) {
        final SetupActivity instance = setupActivity;

        if (!isLicenceChecked) {
            Log.i("SETUP_ACTIVITY", "LicenceCheck not prepared");
        }

        // The licence must be present, inside its validity period and valid for this major version
        boolean pass_check = false;
        // pass_check stays false unless every step below succeeds, so a missing check, empty
        // licence data or a parse error all end in the ActivityConfig launch.
        LicenceCheck licenceCheck = JosheeApplication.licenceCheck;
        if (isLicenceChecked && licenceCheck != null) {
            JSONObject licence = (JSONObject) licenceCheck.licenceData;
            if (licence != null && licence.length() != 0) {
                // Both bounds are parsed in the device's default time zone, so the validity window
                // shifts with the device's zone.
                DateFormat licenceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
                try {
                    Date notValidBefore = licenceFormat.parse(licence.getString("notvalidbefore"));
                    Date notValidAfter = licenceFormat.parse(licence.getString("notvalidafter"));
                    long now = new Date().getTime();
                    Log.d("APP", "notvalidbefore:" + (notValidBefore.getTime() <= now));
                    Log.d("APP", "time:" + notValidBefore.getTime() + " " + notValidBefore);
                    Log.d("APP", "now: " + now + " " + licenceFormat.format(new Date()));
                    // Both bounds are inclusive. The major version is the part of "1.0.1" before
                    // the first dot, which is 1, so a licence passes only when
                    // validformajorversion is 1 or higher.
                    pass_check = licenceCheck.isValid()
                            && notValidAfter.getTime() >= now
                            && notValidBefore.getTime() <= now
                            && Integer.parseInt("1.0.1".split("\\.")[0]) <= licence.getInt("validformajorversion");
                } catch (JSONException | ParseException | AssertionError e) {
                    e.printStackTrace();
                }
            }
        }

        if (!pass_check) {
            Log.i("SETUP_ACTIVITY", "Application can't run");
            Intent intent = new Intent(instance, ActivityConfig.class);
            instance.updateLauncher.launch(intent);
        } else {
            Log.i("SA", "Can run");
            SetupNavigator setupActivity = new SetupNavigator(instance);
            // Missing SessionManager state ends the method with errorFields filled and no
            // navigation at all.
            if (SessionManager.instance == null) {
                SessionManager.errorFields.put("type", "internal");
                SessionManager.errorFields.put("error", "not instantiated");
                Log.i("SA", "Can run with error");
                return;
            }

            if (SessionManager.preferences == null) {
                SessionManager.errorFields.put("type", "internal");
                SessionManager.errorFields.put("error", "missing sharedPreferences");
                Log.i("SA", "Can run with error");
                return;
            }

            if ("local".equals(SessionManager.preferences.getString("app_mode", ""))) {
                // sessionExpiry is in epoch milliseconds; a session that is still valid is pushed
                // to now plus 180000 ms, three minutes. Both outcomes pass mode "local", which
                // SetupNavigator always sends to login.
                if (SessionManager.sessionExpiry < new Date().getTime()) {
                    // Local session expired
                    setupActivity.navigateAfterLogin(false, "local");
                } else {
                    // Session still valid, extend it
                    SessionManager.sessionExpiry = new Date().getTime() + 180000L;
                    setupActivity.navigateAfterLogin(true, "local");
                }

                return;
            }

            if ("client".equals(SessionManager.preferences.getString("app_mode", ""))) {
                // Client session
                if (!SessionManager.preferences.contains("bearer")) {
                    setupActivity.navigateAfterLogin(false, "client");
                    return;
                }

                String bearer = SessionManager.preferences.getString("bearer",
                        "a" + Base64.encodeToString("{\"exp\":\"2000-01-01 00:00:00\"}"
                                .getBytes(StandardCharsets.UTF_8), 0));

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
                try {
                    // Read the expiry from the token payload
                    String encoded = bearer.split("\\.")[1];
                    // The token's second dot-separated part is Base64 JSON whose exp field is read
                    // in the same pattern as the licence dates. A token with no second part throws
                    // ArrayIndexOutOfBoundsException and lands in the catch.
                    JSONObject jwtObject = new JSONObject(new String(Base64.decode(encoded, 0)));
                    Log.d("LH", "bearer: " + jwtObject.toString());
                    long exp = dateFormat.parse(jwtObject.getString("exp")).getTime();
                    LocalDateTime now = LocalDateTime.now();
                    LocalDateTime before20Min = LocalDateTime.ofInstant(Instant.ofEpochMilli(exp),
                            TimeZone.getDefault().toZoneId()).minusMinutes(20);
                    Log.d("LH", "20 mins ago " + before20Min);
                    Log.d("LH", "now  " + now);

                    // The user counts as logged in only while the expiry is more than 20 minutes
                    // away. With exp at 12:30 and now at 12:00, 12:10 is after now, so true; with
                    // now at 12:15 the result is false.
                    boolean isLoggedIn = before20Min.isAfter(now);

                    setupActivity.navigateAfterLogin(isLoggedIn, "client");
                } catch (JSONException | ParseException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                    // A token that can't be read counts as signed out.
                    e.printStackTrace();
                    setupActivity.navigateAfterLogin(false, "client");
                }

                return;
            }

            Log.d("LOGIN_HELPER", "WHAT");

            // Both SessionManager values being empty only records the error; the token check and
            // the navigation below still run.
            if (SessionManager.emptyValueAlt.isEmpty() && SessionManager.emptyValue.isEmpty()) {
                // Missing login url
                SessionManager.errorFields = Map.ofEntries(
                        Map.entry("type", "internal"),
                        Map.entry("error", "missing loginUrl")
                );
                Log.i("SA", "Can run with error");
            }

            boolean isLoggedIn = false;
            // For any other app_mode, the user counts as logged in only when both the token and
            // the refresh token stored under SessionManager's keys are non-empty.
            if (!SessionManager.preferences.getString(SessionManager.TOKEN_KEY, "").isEmpty()) {
                isLoggedIn = !SessionManager.preferences.getString(SessionManager.REFRESH_TOKEN_KEY, "").isEmpty();
            }

            (new Date(0)).compareTo(new Date());
            // Mode "unknown" is not "local", so a logged-in result goes straight to the main
            // screen.
            setupActivity.navigateAfterLogin(isLoggedIn, "unknown");
        }
    }
}
