/*
 * Checks LoginActivity in local and client mode and LoginModuleActivity, the sign-in that carries
 * a module's uuid and package. Local mode compares the input with the account stored in
 * preferences. clientMode() starts a BackendServer and writes its address where the wizard's host
 * page stores it; tearDown stops it. await() idles the main looper while polling, because sign-in
 * replies are delivered there and are not handled otherwise.
 */
package de.velvitro.joshee.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.settings.PrefViewModel;

import backend.BackendServer;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private SharedPreferences prefs;
    private BackendServer server;

    @Before
    public void setUp() {
        prefs = JosheeApplication.preferences;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Client mode against the backend, at the host the wizard's host page stores. */
    private void clientMode() throws Exception {
        server = new BackendServer(Files.createTempDirectory("uploads").toFile());
        String host = server.start();
        BackendServer.trust();
        prefs.edit().putString("app_mode", "client").putString("field_initial_server", host).apply();
    }

    /**
     * Fills the user and password fields and presses the login button; in client mode the result
     * arrives later, through the looper.
     */
    private static void signIn(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.editText3)).setText(user);
        ((EditText) activity.findViewById(R.id.editText2)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    /** Volley replies come on the main looper: idle it until the reply has arrived. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void localLoginChecksStoredAccount() {
        // the account as the settings' Company page stores it (password as SHA-256 hex)
        prefs.edit().putString("app_mode", "local").putString("pref_server_username", "anna")
                .putString("pref_server_password", PrefViewModel.sha256Hex("geheim"))
                .putString("account_password_hint", "Name des Hundes").apply();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The stored user with a wrong password shows the status line but not the help link; a
        // different user name shows the help link.
        signIn(activity, "anna", "falsch");
        assertEquals(View.VISIBLE, activity.statusView.getVisibility());
        assertEquals(View.GONE, activity.helpView.getVisibility());
        signIn(activity, "otto", "geheim");
        assertEquals(View.VISIBLE, activity.helpView.getVisibility());
        // the help link shows the password hint
        activity.helpView.performClick();
        TextView hint = activity.findViewById(R.id.configButton);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("Name des Hundes", hint.getText().toString());
        // Showing the hint does not close the activity.
        assertFalse(activity.isFinishing());

        signIn(activity, "anna", "geheim");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void clientLoginStoresSessionAndSettings() throws Exception {
        clientMode();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        signIn(activity, "mmeier", "Werkstatt-2");
        // failCount counts refused replies; waiting for 1 ensures the reply arrived before
        // checking that no bearer was stored.
        await(() -> activity.failCount == 1);
        assertEquals(View.VISIBLE, activity.statusView.getVisibility());
        assertFalse(prefs.contains("bearer"));

        signIn(activity, "mmeier", "Werkstatt-1");
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // On success, the server accepts the stored bearer, a session value is stored, and the
        // server's profile fields are copied into preferences.
        assertTrue(server.validToken(prefs.getString("bearer", "")));
        assertFalse(prefs.getString("modSession", "").isEmpty());
        assertEquals("Max Meier", prefs.getString("pref_item_employee_name", ""));
        assertEquals("Hamburg", prefs.getString("pref_item_company_city", ""));
    }

    @Test
    public void moduleLoginNeedsExportData() {
        Intent intent = new Intent().putExtra("uuid", "u-1");
        // Only a uuid and no package: the activity finishes at once with RESULT_CANCELED and an
        // error text, before any sign-in.
        LoginModuleActivity activity = Robolectric.buildActivity(LoginModuleActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("missing export data", shadowOf(activity).getResultIntent().getStringExtra("error"));
    }

    @Test
    public void moduleLoginReturnsPrefsWithoutSecrets() throws Exception {
        clientMode();
        // Seeds every key the result must leave out, so each is present in preferences and its
        // absence from the returned map can only come from filtering.
        prefs.edit().putString("licence", "{}").putString("pref_server_password", "x").putString("serial", "S")
                .putString("pref_server_password_confirm", "x").putString("moduleUuids", "{}").apply();
        Intent intent = new Intent().putExtra("uuid", "u-1").putExtra("package", "de.velvitro.jobsheet");
        LoginModuleActivity activity = Robolectric.buildActivity(LoginModuleActivity.class, intent).setup().get();

        signIn(activity, "lkrause", "Lager-22");
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the preferences as a serializable map, including the signed-in user's
        // name and the same bearer now stored.
        Map<?, ?> returned = (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("prefs");
        assertEquals("Lena Krause", returned.get("pref_item_employee_name"));
        assertEquals(prefs.getString("bearer", null), returned.get("bearer"));
        for (String key : new String[]{"licence", "pref_server_password", "pref_server_password_confirm", "serial", "moduleUuids"}) {
            assertFalse(key, returned.containsKey(key));
        }
    }
}
