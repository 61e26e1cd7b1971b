/*
 * Runs the first-run setup wizard. It shows three pages in order (app mode, account, host) in a
 * FragmentViewPager, which ignores touch, so pages change only from code. The wizard uses the
 * server PrefViewModel instance and shows the stored company name. Back returns to page 0 first.
 * From page 0 it empties the change cache and finishes with RESULT_OK. refreshPages lets outside
 * callers make the pager re-read its adapter after page data changes.
 */
package de.velvitro.joshee.initial;

import java.util.Objects;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.initial.ActivityTapListener;
import app.initial.CredentialsFragment;
import app.initial.InitialActivityRef;
import app.initial.InitialHostFragment;
import app.initial.ModeSelectFragment;
import app.settings.PagerFragmentAdapter;
import app.settings.PrefViewModel;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;
import de.velvitro.joshee.pager.FragmentViewPager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InitialActivity extends AppCompatActivity {
    public static final int FIRST_PAGE = 0;

    public PagerFragmentAdapter pagerAdapter;
    public Button nextButton;
    public FragmentViewPager pager;
    public long lastTime = 0;
    public View container;
    public PrefViewModel viewModelStore;
    public SharedPreferences preferences;
    public int pageIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.Theme_App);
        setContentView(R.layout.activity_initial);

        container = findViewById(R.id.initial_pager);
        nextButton = findViewById(R.id.save_button);

        nextButton.setOnClickListener(new ActivityTapListener(this, 0));

        // Uses the server instance of PrefViewModel, unlike the settings screen; its cache is what
        // onBackPressed empties.
        viewModelStore = PrefViewModel.getServerInstance();

        preferences = JosheeApplication.preferences;
        TextView companyText = findViewById(R.id.cname_view);
        // When "pref_item_company" is unset, the view keeps the text the layout already gave it,
        // because that text is read back as the default.
        companyText.setText(preferences.getString("pref_item_company", ((TextView) findViewById(R.id.cname_view)).getText().toString()));

        TextView hostText = findViewById(R.id.password_button);
        hostText.setOnClickListener(new ActivityTapListener(this, 1));

        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), 1);
        pager = findViewById(R.id.initial_pager);
        // Keeps one page on each side of the current page alive, so a neighbouring fragment's
        // state survives a step of one page.
        pager.setOffscreenPageLimit(1);

        // registers the page change listener on the pager
        InitialActivityRef pageListener = new InitialActivityRef(this);
        pager.addOnPageChangeListener(pageListener);
        PagerFragmentAdapter pagerAdapter = this.pagerAdapter;

        // Fragments and titles are added in pairs so the same index points to a page and its
        // title; ModeSelectFragment at index 0 is FIRST_PAGE.
        pagerAdapter.fragments.add(new ModeSelectFragment());
        pagerAdapter.titles.add("App Mode");
        pagerAdapter.fragments.add(new CredentialsFragment());
        pagerAdapter.titles.add("Account");
        pagerAdapter.fragments.add(new InitialHostFragment());
        pagerAdapter.titles.add("Host");

        pager.setAdapter(pagerAdapter);
    }

    @Override
    public final void onBackPressed() {
        if (pager.getCurrentItem() != FIRST_PAGE) {
            // go back to the first page without smooth scrolling
            pager.setCurrentItem(FIRST_PAGE, false);
        } else {
            // Each cached value must be non-null; a null value throws NullPointerException before
            // the cache is cleared or a result is set.
            HashMap changes = viewModelStore.cache;
            Iterator iterator = changes.entrySet().iterator();
            while (iterator.hasNext()) {
                Objects.requireNonNull(((Map.Entry) iterator.next()).getValue());
            }
            // The change map is cleared and the wizard closes with RESULT_OK.
            changes.clear();
            setResult(RESULT_OK);
            finish();
        }
    }

    public final void refreshPages() {
        // notifies the pager and the registered observers that the pages changed
        pager.getAdapter().notifyDataSetChanged();
    }
}
