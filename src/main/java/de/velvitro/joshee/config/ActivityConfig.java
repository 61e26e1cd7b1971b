/*
 * Runs the settings screen. It builds a pager of four settings fragments and shows the licence
 * expiry or licence state from the stored "licence" JSON. When a non-empty "security_password" is
 * stored, a non-cancelable password dialog covers the screen, and that dialog reports back through
 * onPasswordEntered. Back first returns to page 0. Only from page 0 does back empty the client
 * PrefViewModel's change cache and close with RESULT_OK. Every stored value is read from the
 * shared JosheeApplication.preferences.
 */
package de.velvitro.joshee.config;

import java.util.Objects;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.settings.ActivityClickListener;
import app.settings.ConnectionSettingsFragment;
import app.settings.LicenceFragment;
import app.settings.PagerFragmentAdapter;
import app.settings.PasswordDialogFragment;
import app.settings.PasswordListener;
import app.settings.PrefViewModel;
import app.settings.SettingsCategoryFragment;
import app.settings.SettingsFragment;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityConfig extends AppCompatActivity implements PasswordListener {
    /**
     * Page that back press jumps to before the screen may close; it is the first fragment added in
     * onCreate ("Categories").
     */
    public static final int INITIAL_PAGE = 0;

    public ViewPager viewPager;
    public PrefViewModel viewModelStore;
    public PagerFragmentAdapter pagerAdapter;
    public TextView licenceView;
    public SharedPreferences preferences;
    public long lastTime = 0;

    public int pendingCount = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.Theme_App);
        setContentView(R.layout.activity_config);

        Button saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(new ActivityClickListener(this, 0));

        // Uses the client PrefViewModel instance; its cache is the change map that onBackPressed
        // empties.
        viewModelStore = PrefViewModel.getClientInstance();
        preferences = JosheeApplication.preferences;

        TextView passwordText = findViewById(R.id.password_button);
        passwordText.setOnClickListener(new ActivityClickListener(this, 1));

        // Both checks are needed: a key stored with an empty string counts as no password, so the
        // dialog is skipped and the settings open at once.
        if (preferences.contains("security_password") && preferences.getString("security_password", "").length() > 0) {
            // shows the password dialog as not cancelable through a fragment transaction
            PasswordDialogFragment passwordDialogFragment = new PasswordDialogFragment();
            passwordDialogFragment.setCancelable(false);
            passwordDialogFragment.show(getSupportFragmentManager(), "Provides Password");
        }

        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), 0);
        viewPager = findViewById(R.id.view_pager);

        try {
            // The first pattern parses the stored timestamp and the second reformats it as
            // day.month.year with the same time, so both must match the stored layout.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
            DateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY);
            licenceView = findViewById(R.id.licence_date_text);

            // A missing licence falls back to "{}", whose getString("state") throws JSONException;
            // the catch then leaves the layout's own text in licenceView.
            JSONObject object = new JSONObject(preferences.getString("licence", "{}"));
            // Only a "paid" state shows the formatted "notvalidafter" value; any other state
            // string is shown as is. A missing or unparsable "notvalidafter" also ends in the
            // catch with the text unchanged.
            if (object.getString("state").equals("paid")) {
                licenceView.setText(sdf2.format(sdf.parse(object.getString("notvalidafter"))));
            } else {
                licenceView.setText(object.getString("state"));
            }
        } catch (JSONException | ParseException e) {
            // DO NOTHING
        }


        ViewPager viewPager = this.viewPager;
        PagerFragmentAdapter agerAdapter = pagerAdapter;

        // The order of the add calls fixes the page order, so the first fragment added here is the
        // page INITIAL_PAGE returns to.
        agerAdapter.add(new SettingsCategoryFragment(), "Categories");
        agerAdapter.add(new SettingsFragment(), "Company");
        agerAdapter.add(new ConnectionSettingsFragment(), "Connection");
        agerAdapter.add(new LicenceFragment(), "Lizenz");

        viewPager.setAdapter(agerAdapter);
    }

    @Override
    public final void onBackPressed() {
        // From any page other than the first, back only jumps to page 0; the screen closes only on
        // a second back press from there.
        if (viewPager.getCurrentItem() != INITIAL_PAGE) {
            // go back to the first page without smooth scrolling
            viewPager.setCurrentItem(INITIAL_PAGE, false);
        } else {
            // Each cached change value must be non-null; a null one throws NullPointerException
            // before the cache is cleared and before the result is set.
            HashMap changes = viewModelStore.cache;
            Iterator iterator = changes.entrySet().iterator();
            while (iterator.hasNext()) {
                Objects.requireNonNull(((Map.Entry) iterator.next()).getValue());
            }
            // The change map is cleared and the screen closes with RESULT_OK.
            changes.clear();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The typed password counts when its SHA-256 hex matches the stored "security_password". A
     * wrong one shows the dialog again, so the settings stay covered.
     */
    @Override
    public final void onPasswordEntered(String password) {
        if (!PrefViewModel.sha256Hex(password).equals(preferences.getString("security_password", ""))) {
            Toast.makeText(this, R.string.settings_wrong_password, Toast.LENGTH_SHORT).show();
            // A fresh dialog is shown under the same tag and is again non-cancelable, so back or
            // an outside touch cannot dismiss it; a matching password leads to no action here.
            PasswordDialogFragment passwordDialogFragment = new PasswordDialogFragment();
            passwordDialogFragment.setCancelable(false);
            passwordDialogFragment.show(getSupportFragmentManager(), "Provides Password");
        }
    }
}
