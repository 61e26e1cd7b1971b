/*
 * Drives the settings screen, ActivityConfig, with Robolectric: its start page links to category
 * pages in a ViewPager, fields there write straight to the shared preferences, and a password set
 * on one page gates later starts behind a dialog. start() builds a new activity and idles the main
 * looper so work posted during setup has run before any checks. enter() types into the latest
 * dialog and presses its positive button. The lock test starts a BackendServer and reads the
 * toggle's replies from the log, because that request runs on its own thread.
 */
package de.velvitro.joshee.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.settings.PrefViewModel;

import backend.BackendServer;

import com.google.zxing.client.android.Intents;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = JosheeApplication.preferences;
        // Clears the static view model instances an earlier test in the same run may have left
        // set.
        PrefViewModel.clientInstance = PrefViewModel.serverInstance = null;
    }

    private ActivityConfig start() {
        ActivityConfig activity = Robolectric.buildActivity(ActivityConfig.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Expects the positive button disabled before anything is typed, then types the password,
     * presses the button and idles so the dialog's handling runs. It returns the dialog typed
     * into, so a caller can compare it with whatever dialog is latest afterwards.
     */
    private static AlertDialog enter(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.password_input)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void passwordGate() {
        // The first activity sets the gate password; the second start must then show a password
        // dialog that cannot be cancelled.
        ActivityConfig first = start();
        first.findViewById(R.id.category1_button).performClick();
        ((EditText) first.findViewById(R.id.security_password)).setText("geheim");
        ActivityConfig activity = start();
        assertFalse(((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Provides Password")).isCancelable());

        // A wrong password brings up a new dialog that is showing, in place of the one typed into.
        AlertDialog wrong = enter("falsch");
        assertNotSame(wrong, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The right password closes the dialog, opens no further one and leaves the activity
        // running.
        AlertDialog right = enter("geheim");
        assertFalse(right.isShowing());
        assertEquals(right, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // a cleared field turns the gate off
        activity.findViewById(R.id.category1_button).performClick();
        ((EditText) activity.findViewById(R.id.security_password)).setText("");
        // After the password field is cleared, a new start shows no password dialog.
        assertNull(start().getSupportFragmentManager().findFragmentByTag("Provides Password"));
    }

    @Test
    public void categoriesJumpAndBackReturns() {
        prefs.edit().putString("licence", "{\"state\":\"paid\",\"notvalidafter\":\"2030-01-31 12:00:00\"}").apply();
        ActivityConfig activity = start();
        // The licence date is shown reformatted, here 2030-01-31 12:00:00 becomes 31.01.2030
        // 12:00:00.
        assertEquals("31.01.2030 12:00:00", activity.licenceView.getText().toString());

        // The three buttons open pages 1, 2 and 3 in array order; each back press returns to page
        // 0.
        int[] buttons = {R.id.category1_button, R.id.category2_button, R.id.category3_values};
        for (int page = 1; page <= 3; page++) {
            activity.findViewById(buttons[page - 1]).performClick();
            assertEquals(page, activity.viewPager.getCurrentItem());
            activity.onBackPressed();
            assertEquals(0, activity.viewPager.getCurrentItem());
        }
        // category3_button, not among the three above, then shows the licence state from the
        // stored JSON.
        activity.findViewById(R.id.category3_button).performClick();
        assertEquals("paid", ((TextView) activity.findViewById(R.id.lblLicenceState)).getText().toString());

        // The first save press leaves the activity open; the second closes it with RESULT_OK.
        activity.findViewById(R.id.save_button).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.save_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // back on the start page clears pending changes and closes too
        ActivityConfig other = start();
        // A pending change in the cache is discarded by back on the start page, which also closes
        // the screen.
        other.viewModelStore.cache.put("app_mode", "client");
        other.onBackPressed();
        assertTrue(other.viewModelStore.cache.isEmpty());
        assertTrue(other.isFinishing());
    }

    @Test
    public void companyPasswordStoredAsHash() {
        ActivityConfig activity = start();
        activity.findViewById(R.id.category1_button).performClick();
        ((EditText) activity.findViewById(R.id.pref_server_password)).setText("geheim");
        ((EditText) activity.findViewById(R.id.pref_company_city)).setText("Hamburg");
        // the hint that a failed local login shows is no password: kept as typed
        ((EditText) activity.findViewById(R.id.account_password_hint)).setText("Name des Hundes");
        // a web e-mail field is no password field either
        EditText mail = activity.findViewById(R.id.pref_company_email);
        // With a web e-mail input type the text is stored as typed, not hashed.
        mail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        mail.setText("info@werkstatt.example");
        assertEquals("info@werkstatt.example", prefs.getString("pref_company_email", ""));
        // The server password field stores the SHA-256 hex of what was typed; the hint and the
        // city are stored as typed.
        assertEquals(PrefViewModel.sha256Hex("geheim"), prefs.getString("pref_server_password", ""));
        assertEquals("Name des Hundes", prefs.getString("account_password_hint", ""));
        assertEquals("Hamburg", prefs.getString("pref_company_city", ""));

        ActivityConfig again = start();
        again.findViewById(R.id.category1_button).performClick();
        // Reopened, the password field starts empty, while the city field shows the stored value.
        assertEquals("", ((EditText) again.findViewById(R.id.pref_server_password)).getText().toString());
        assertEquals("Hamburg", ((EditText) again.findViewById(R.id.pref_company_city)).getText().toString());
    }

    @Test
    public void clientModeSwitchAndScan() {
        // the connection the wizard's host page stored is the one the page shows
        prefs.edit().putString("field_initial_server", "a.example:443").apply();
        ActivityConfig activity = start();
        activity.findViewById(R.id.category2_button).performClick();
        EditText host = activity.findViewById(R.id.field_initial_server);
        assertEquals("a.example:443", host.getText().toString());
        // Before the switch the webserver fields are editable and the client host field is not;
        // switching to client mode swaps that.
        assertTrue(activity.findViewById(R.id.inputWebserverHost).isEnabled());
        assertFalse(host.isEnabled());

        activity.findViewById(R.id.switch_client_mode).performClick();
        assertEquals("client", prefs.getString("app_mode", ""));
        assertFalse(activity.findViewById(R.id.inputWebserverHost).isEnabled());
        assertTrue(host.isEnabled());

        ShadowActivity shadow = shadowOf(activity);
        // The client host logo starts a scan; the returned JSON fields go into preferences, "hash"
        // under the token key.
        activity.findViewById(R.id.logoClientIp).performClick();
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT,
                "{\"server\":\"host.example:8443\",\"hash\":\"H-1\",\"secure\":\"S-1\"}"));
        // stored where the sign-in, the update and licence checks and the upload read the server
        assertEquals("host.example:8443", prefs.getString("field_initial_server", ""));
        assertEquals("H-1", prefs.getString("field_initial_token", ""));
        assertEquals("S-1", prefs.getString("field_initial_secure", ""));
    }

    @Test
    public void lockToggleLocksTheWebserverForItsAccount() throws Exception {
        BackendServer server = new BackendServer(Files.createTempDirectory("uploads").toFile());
        // start() returns host:port; the split gives the host and port fields their values.
        String[] address = server.start().split(":");
        BackendServer.trust();
        try {
            ActivityConfig activity = start();
            activity.findViewById(R.id.category2_button).performClick();
            // Fields and values are paired by index: host, port, name, user, password.
            int[] fields = {R.id.inputWebserverHost, R.id.inputWebserverPort, R.id.inputWebserverName,
                    R.id.inputWebserverUser, R.id.inputWebserverPassword};
            String[] values = {address[0], address[1], "werkstatt", "mmeier", "Werkstatt-1"};
            for (int i = 0; i < fields.length; i++) {
                ((EditText) activity.findViewById(fields[i])).setText(values[i]);
            }
            View toggle = activity.findViewById(R.id.toggleWebserverLock);
            // Each tap flips the lock; each reply is logged as status code and body, so the n-th
            // log entry answers the n-th tap.
            toggle.performClick();
            assertEquals("200 {\"status\":\"success\",\"message\":\"locked\"}", awaitReply(1));
            assertTrue(server.locked("werkstatt"));
            toggle.performClick();
            assertEquals("200 {\"status\":\"success\",\"message\":\"unlocked\"}", awaitReply(2));
            assertFalse(server.locked("werkstatt"));

            ((EditText) activity.findViewById(R.id.inputWebserverPassword)).setText("falsch");
            toggle.performClick();
            assertTrue(awaitReply(3).contains("\"failure\""));
            assertFalse(server.locked("werkstatt"));
        } finally {
            server.stop();
        }
    }

    /** The toggle's request runs on its own thread and logs the reply: waits for the n-th one. */
    private static String awaitReply(int n) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WEBSERVER_LOCK");
            if (logs.size() >= n) {
                return logs.get(n - 1).msg;
            }
        }
        throw new AssertionError("no reply " + n);
    }
}
