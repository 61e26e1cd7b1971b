/*
 * Drives the first-run wizard, InitialActivity, through its pages with Robolectric: mode buttons
 * write app_mode and choose the page, save and back return to the first page or close, and the
 * host page connects to a local BackendServer. setUp builds a fresh activity for each test; a test
 * that starts a server keeps it in a field so tearDown stops it even after a failed assertion.
 * await() polls a condition while idling the main looper, since network replies are delivered
 * there, and shows() searches the view tree for a text.
 */
package de.velvitro.joshee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.settings.PrefViewModel;

import backend.BackendServer;

import com.google.zxing.client.android.Intents;

import de.velvitro.joshee.common.Capture;
import de.velvitro.joshee.initial.InitialActivity;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {
    private SharedPreferences prefs;
    private BackendServer server;
    private InitialActivity activity;

    @Before
    public void setUp() {
        prefs = JosheeApplication.preferences;
        // Clears the static view model instances that an earlier test in the same run may have
        // left set, before the activity is built.
        PrefViewModel.clientInstance = PrefViewModel.serverInstance = null;
        activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only the tests that start a backend set the server field; the null check covers the
        // others.
        if (server != null) server.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls every 20 ms for up to 15 s, running queued main-looper work each round, then asserts
     * the condition so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search: true if this view or any descendant is a TextView whose text equals the
     * string exactly; for a view that is not a ViewGroup the loop never runs.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void modePagesBackAndAccountSubmit() {
        // The remote client button stores "client" and jumps to page 2; save on that page goes
        // back to page 0 without closing the activity.
        activity.findViewById(R.id.btn_remote_client).performClick();
        assertEquals("client", prefs.getString("app_mode", ""));
        assertEquals(2, activity.pager.getCurrentItem());
        activity.findViewById(R.id.save_button).performClick();
        assertEquals(0, activity.pager.getCurrentItem());
        assertFalse(activity.isFinishing());

        // The local host button stores "local" and jumps to page 1, the account page.
        activity.findViewById(R.id.btn_local_host).performClick();
        assertEquals("local", prefs.getString("app_mode", ""));
        assertEquals(1, activity.pager.getCurrentItem());
        View submit = activity.findViewById(R.id.login_button);
        type(R.id.text_server_host, "werkstatt.example");
        // While the token field is still empty, the submit button stays disabled.
        assertFalse(submit.isEnabled());
        type(R.id.text_server_token, "k-1");
        // Typing writes through to preferences at once, with no save press.
        assertEquals("werkstatt.example", prefs.getString("text_server_host", ""));
        submit.performClick();
        // Submitting marks the app initialised and closes the wizard with RESULT_OK.
        assertTrue(prefs.getBoolean("isInit", false));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backOnFirstPageClearsChangesAndCloses() {
        // Puts a pending change into the view model store cache directly; back on page 0 must
        // discard it and close.
        activity.viewModelStore.cache.put("app_mode", "client");
        activity.onBackPressed();
        assertTrue(activity.viewModelStore.cache.isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void fiveQuickTapsDropLicence() {
        // apply() updates the in-memory preferences at once, so contains() sees the licence before
        // any tap.
        prefs.edit().putString("licence", "{}").apply();
        // Four taps in a row leave the licence in place; the fifth removes it.
        for (int i = 0; i < 4; i++) activity.findViewById(R.id.password_button).performClick();
        assertTrue(prefs.contains("licence"));
        activity.findViewById(R.id.password_button).performClick();
        assertFalse(prefs.contains("licence"));
    }

    @Test
    public void hostConnectSignsUpAndSaves() throws Exception {
        server = new BackendServer(Files.createTempDirectory("uploads").toFile());
        String host = server.start();
        // The server is running before the client page is opened and its fields are filled.
        BackendServer.trust();
        activity.findViewById(R.id.btn_remote_client).performClick();
        View connect = activity.findViewById(R.id.connect_button);
        View save = activity.findViewById(R.id.submit_initial_host);

        // a wrong token: the backend answers "error", connect comes back
        type(R.id.field_initial_server, host);
        type(R.id.field_initial_secure, "werkstatt-connect");
        type(R.id.field_initial_token, "FALSCH");
        connect.performClick();
        // Checked right after the click, before the looper is idled: connect hides while the
        // request is out.
        assertEquals(View.GONE, connect.getVisibility());
        await(() -> connect.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, save.getVisibility());

        // With the token the server accepts, the save button appears and the server has recorded
        // exactly one device.
        type(R.id.field_initial_token, "JOSHEE-HOST-4711");
        connect.performClick();
        await(() -> save.getVisibility() == View.VISIBLE);
        assertEquals(1, server.devices().size());
        assertEquals(host, prefs.getString("field_initial_server", ""));
        // Saving after a successful connect marks the app initialised and closes with RESULT_OK.
        save.performClick();
        assertTrue(prefs.getBoolean("isInit", false));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void noServerShowsMessage() throws Exception {
        activity.findViewById(R.id.btn_remote_client).performClick();
        View connect = activity.findViewById(R.id.connect_button);
        // Port 1 on localhost, where the test expects no backend: connect comes back and the
        // not-found string shows somewhere in the window.
        type(R.id.field_initial_server, "127.0.0.1:1");
        type(R.id.field_initial_secure, "s");
        type(R.id.field_initial_token, "t");
        connect.performClick();
        await(() -> connect.getVisibility() == View.VISIBLE);
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.initial_host_not_found)));
    }

    @Test
    public void scannedCodeFillsHostFields() {
        activity.findViewById(R.id.btn_remote_client).performClick();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.init_host_qr).performClick();
        // The QR button starts Capture for a result; the test then hands back a scan text
        // directly.
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Capture.class.getName(), scan.getComponent().getClassName());
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT,
                "{\"server\":\"host.example:8443\",\"hash\":\"H-1\",\"secure\":\"S-1\"}"));
        // The JSON fields land in the host page: "server" in the server field, "hash" in the token
        // field, "secure" in the secure field.
        assertEquals("host.example:8443", ((EditText) activity.findViewById(R.id.field_initial_server)).getText().toString());
        assertEquals("H-1", ((EditText) activity.findViewById(R.id.field_initial_token)).getText().toString());
        assertEquals("S-1", ((EditText) activity.findViewById(R.id.field_initial_secure)).getText().toString());

        activity.findViewById(R.id.init_host_qr).performClick();
        scan = shadow.getNextStartedActivityForResult().intent;
        // A scan text that is not JSON leaves the fields alone and shows this toast.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "kein json"));
        assertEquals("Kein Verbindungs QR Code", ShadowToast.getTextOfLatestToast());
    }
}
