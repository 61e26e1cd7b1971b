/*
 * Tests how SetupActivity picks the first screen. Without isInit it opens the wizard. With isInit
 * and a server address it talks to an in-process BackendServer, then either opens ActivityConfig
 * with a message in JosheeApplication.empty or starts an update download. The licence and session
 * tests call SetupResultCallback directly after setting licenceData and preferences. A last test
 * checks AppVersion's numeric ordering.
 */
package de.velvitro.joshee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.install.InstallIntentHandler;
import app.model.SetupResultCallback;
import app.version.AppVersion;

import backend.BackendServer;

import de.velvitro.joshee.config.ActivityConfig;
import de.velvitro.joshee.initial.InitialActivity;
import de.velvitro.joshee.login.LoginActivity;

import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set only when initialised(null) starts a server. tearDown stops it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Marks the wizard as done and points the server setting at host (the stand-in when null). */
    private void initialised(String host) throws Exception {
        if (host == null) {
            // Uploads go to a fresh temporary directory. trust() is called after start().
            server = new BackendServer(Files.createTempDirectory("uploads").toFile());
            host = server.start();
            BackendServer.trust();
        }
        // commit() writes before SetupActivity is built, so creation sees isInit and the host.
        JosheeApplication.preferences.edit().putBoolean("isInit", true).putString("field_initial_server", host).commit();
    }

    /** Idles the main looper (Volley replies arrive there) until the setup starts its next screen. */
    private static Intent nextScreen(SetupActivity activity) throws InterruptedException {
        // Polls for up to 15 seconds with 20 ms sleeps, so replies from network threads get run. A
        // timeout returns null, which then fails the comparison.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static String screen(Intent intent) {
        // Null-safe, so a timeout shows up as null in the assertion message.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensWizard() {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // On a first run the wizard starts during setup itself, so no polling is needed.
        assertEquals(InitialActivity.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void refusedLicenceOpensSettings() throws Exception {
        initialised(null);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // With the server's default answers, the licence is refused. SetupActivity opens settings
        // and puts the failure text into JosheeApplication.empty.
        assertEquals(ActivityConfig.class.getName(), screen(nextScreen(activity)));
        assertEquals(activity.getString(R.string.config_strLicenceFailure), JosheeApplication.empty);
    }

    @Test
    public void unreachableServerGoesOnToLicenceCheck() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the request fails with a network
        // error.
        initialised("127.0.0.1:1");
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertEquals(ActivityConfig.class.getName(), screen(nextScreen(activity)));
        // startsWith allows further detail after the network error text.
        assertTrue(JosheeApplication.empty.startsWith(activity.getString(R.string.config_error_strErrorNetwork)));
    }

    @Test
    public void newerVersionStartsDownload() throws Exception {
        initialised(null);
        // The server then reports version 1.0.2.
        server.appVersion = "1.0.2";
        Context app = RuntimeEnvironment.getApplication();
        // Grants the storage permission before the activity is built, so its download path can be
        // checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Polls until a download request appears or 15 seconds pass.
        for (long end = System.currentTimeMillis() + 15000; downloads.getRequestCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, downloads.getRequestCount());
        assertTrue(shadowOf(downloads.getRequest(0)).getUri().toString().endsWith("-1.0.2.apk"));
        // An InstallIntentHandler receiver must be registered along with the download.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof InstallIntentHandler));
        // the download replaces the licence check
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Valid from 2020 to 2999 for major version 1. put() returns the same object, so later edits
     * in a test build on earlier ones.
     */
    private static JSONObject licence() throws Exception {
        return new JSONObject().put("licensee", "Werkstatt Nord").put("state", "paid")
                .put("notvalidbefore", "2020-01-01 00:00:00").put("notvalidafter", "2999-12-31 23:59:59")
                .put("validformajorversion", 1);
    }

    @Test
    public void licenceRuleNeedsCurrentPeriodAndMajorVersion() throws Exception {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // Consumes the wizard intent started on creation, so the next read returns the callback's
        // screen.
        shadowOf(activity).getNextStartedActivity();
        JSONObject licence = licence();
        JosheeApplication.licenceCheck.licenceData = licence;
        new SetupResultCallback(activity, 3).onLicenceResult(true);
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));

        // A period that has already ended sends the app to settings.
        JosheeApplication.licenceCheck.licenceData = licence.put("notvalidafter", "2021-01-01 00:00:00");
        new SetupResultCallback(activity, 3).onLicenceResult(true);
        assertEquals(ActivityConfig.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));

        // The period is valid again, but major version 0 no longer matches, so settings open
        // again.
        JosheeApplication.licenceCheck.licenceData = licence.put("notvalidafter", "2999-12-31 23:59:59")
                .put("validformajorversion", 0);
        new SetupResultCallback(activity, 3).onLicenceResult(true);
        assertEquals(ActivityConfig.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void storedSessionDecidesTheScreenAfterTheLicence() throws Exception {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity();
        JosheeApplication.licenceCheck.licenceData = licence();
        // no app mode: a token with its refresh token is signed in
        JosheeApplication.preferences.edit().putString("token", "t-1").putString("refresh-token", "r-1").commit();
        new SetupResultCallback(activity, 3).onLicenceResult(true);
        assertEquals(MainActivity.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));

        // client mode: a bearer that can't be read asks for the sign-in
        JosheeApplication.preferences.edit().putString("app_mode", "client").putString("bearer", "kein.token").commit();
        new SetupResultCallback(activity, 3).onLicenceResult(true);
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void appVersionComparesNumerically() {
        // Compares part by part as numbers: 10 beats 9, whereas a plain string comparison would
        // order "1.0.10" before "1.0.9".
        assertEquals(1, AppVersion.parse("1.0.10").compareTo(AppVersion.parse("1.0.9")));
        // The second part decides, 1 over 0, before the third part is reached.
        assertEquals(1, AppVersion.parse("1.1").compareTo(AppVersion.parse("1.0.1")));
        assertEquals(0, AppVersion.parse("1.0.1").compareTo(AppVersion.parse("1.0.1")));
        assertEquals(-1, AppVersion.parse("0.9.9").compareTo(AppVersion.parse("1.0.1")));
        // major is the first dotted part.
        assertEquals(2, AppVersion.parse("2.3.4").major);
    }
}
