/*
 * Robolectric tests of the module launcher. One test checks that the manifest's queries element
 * declares the add-on action. The other installs two fake modules into the shadow package manager,
 * builds MainActivity and drives its list: UUIDs kept as JSON in preferences, the default toggled
 * by long press and shown by the badge, a tap that starts the module with a filtered settings map,
 * and the config button. The card and badge helpers force a layout pass first, because
 * RecyclerView only has child views after measure and layout.
 */
package de.velvitro.joshee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.velvitro.joshee.config.ActivityConfig;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Document;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Registers the package twice: a PackageInfo whose ApplicationInfo carries the label, and a
     * ResolveInfo for the add-on action, so that an intent query for that action returns the
     * module. Its activity name is the package plus ".Start".
     */
    private static void installModule(String pkg, CharSequence label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // nonLocalizedLabel is the title text that card() later matches, so it must be unique
        // among the installed modules.
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(pm).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Start";
        resolve.activityInfo.applicationInfo = app;
        shadowOf(pm).addResolveInfoForIntent(new Intent("velvitro.intent.ADDON"), resolve);
    }

    /** The card of the module whose title is label, after the list has laid out. */
    private static View card(RecyclerView list, String label) {
        // Idling first runs any pending adapter updates, so the layout below sees the current data
        // and badge states.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 480 by 800 pixel measure and layout makes RecyclerView create its child views.
        // Only cards that fit in that area exist, and only they can be found by the loop.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Compares the string form of the title, so a SpannedString label still matches the
            // plain "Fahrten".
            if (label.equals(((TextView) child.findViewById(R.id.module_title)).getText().toString())) {
                return child;
            }
        }
        // Throws instead of returning null, so a missing card fails with its label in the message.
        throw new AssertionError("no card " + label);
    }

    private static int badge(RecyclerView list, String label) {
        return card(list, label).findViewById(R.id.module_badge).getVisibility();
    }

    @Test
    public void manifestQueriesTheModules() throws Exception {
        // from Android 11 on, queryIntentActivities sees another package only where the manifest asks
        Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/AndroidManifest.xml"));
        // The default DocumentBuilderFactory is not namespace aware, so the attribute keeps the
        // literal name "android:name" and is matched with name(). evaluate returns the first
        // match's text, or an empty string if there is none.
        assertEquals("velvitro.intent.ADDON", XPathFactory.newInstance().newXPath()
                .evaluate("/manifest/queries/intent/action/@*[name()='android:name']", manifest));
    }

    @Test
    public void listsModulesTogglesDefaultAndOpensModuleAndSettings() throws Exception {
        installModule("com.example.lager", "Lager");
        // a label from a resource may be styled text
        installModule("com.example.fahrten", new SpannedString("Fahrten"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.moduleList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Before any long press no default is stored, so no badge shows.
        assertEquals(View.GONE, badge(list, "Lager"));

        // each listed module got a uuid, kept across starts
        JSONObject uuids = new JSONObject(main.preferences.getString("moduleUuids", "{}"));
        // getString throws if the package has no entry, which fails the test.
        String uuid = uuids.getString("com.example.lager");
        // 36 characters is the hyphenated UUID text form: 32 hex digits plus four hyphens.
        assertEquals(36, uuid.length());
        assertNotNull(uuids.getString("com.example.fahrten"));
        // A second activity on the same preferences must keep the stored UUID, so existing entries
        // are not replaced on a later start.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(uuid, new JSONObject(main.preferences.getString("moduleUuids", "{}")).getString("com.example.lager"));

        // long press sets the default, a second one clears it
        card(list, "Lager").performLongClick();
        assertEquals("com.example.lager", main.preferences.getString("default_app_module", ""));
        assertEquals(View.VISIBLE, badge(list, "Lager"));
        assertEquals(View.GONE, badge(list, "Fahrten"));
        card(list, "Lager").performLongClick();
        // The second long press removes the key entirely, rather than storing an empty value.
        assertFalse(main.preferences.contains("default_app_module"));
        assertEquals(View.GONE, badge(list, "Lager"));

        // tap opens the module with the settings bundle and its uuid
        main.preferences.edit().putString("licence", "secret").putString("pref_item_company", "Werkstatt")
                .putString("pref_server_password", "h").putString("pref_server_password_confirm", "h").commit();
        card(list, "Lager").performClick();
        // getNextStartedActivity returns the recorded intent and removes it from the shadow's
        // queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("velvitro.intent.ADDON", started.getAction());
        assertEquals("com.example.lager", started.getPackage());
        assertEquals(uuid, started.getStringExtra("uuid"));
        // The settings arrive as a Serializable map under "prefs", inside the "bundle" extra.
        Map<?, ?> prefs = (Map<?, ?>) started.getBundleExtra("bundle").getSerializable("prefs");
        assertEquals("Werkstatt", prefs.get("pref_item_company"));
        for (String key : new String[]{"licence", "moduleUuids", "pref_server_password", "pref_server_password_confirm"}) {
            // The key doubles as the assertion message, so a failure names the leaking key.
            assertFalse(key, prefs.containsKey(key));
        }

        main.findViewById(R.id.configButton).performClick();
        assertEquals(ActivityConfig.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
