/*
 * Shows the overview of settings categories. A tap on a category's header or on its values row
 * moves the hosting ActivityConfig's view pager to that category's page: category 1 to page 1, 2
 * to 2 and 3 to 3. The header and the values row go to the same page, so the whole card acts as
 * one target. The host must be an ActivityConfig, since onClick casts getActivity() to it.
 */
package app.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.model.AppSettings;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;
import de.velvitro.joshee.config.ActivityConfig;

public class SettingsCategoryFragment extends Fragment implements View.OnClickListener {
    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("SET_CAT_FRAGMENT", "onCreateView");
        View view = inflater.inflate(R.layout.settings_categories, container, false);
        // Headers must be RelativeLayouts and value blocks LinearLayouts in settings_categories,
        // or these casts fail when the view is created.
        View category1Button = (RelativeLayout)view.findViewById(R.id.category1_button);
        View category1Values = (LinearLayout)view.findViewById(R.id.category1_values);
        View category2Button = (RelativeLayout)view.findViewById(R.id.category2_button);
        View category2Values = (LinearLayout)view.findViewById(R.id.category2_values);
        View category3Button = (RelativeLayout)view.findViewById(R.id.category3_button);
        View category3Values = (LinearLayout)view.findViewById(R.id.category3_values);

        category1Button.setOnClickListener(this);
        category1Values.setOnClickListener(this);

        category2Button.setOnClickListener(this);
        category2Values.setOnClickListener(this);

        category3Button.setOnClickListener(this);
        category3Values.setOnClickListener(this);


        // Obtains the client PrefViewModel instance and reads the shared licence checker; neither
        // result is kept.
        PrefViewModel.getClientInstance();
        @SuppressWarnings("unused") AppSettings licenceChecker = JosheeApplication.licenceChecker;

        return view;
    }

    @Override
    public final void onClick(View v) {
        // Matches on view id, so any other view wired to this listener falls to the default case
        // and does nothing.
        switch (v.getId()) {
            case R.id.category1_button:
            case R.id.category1_values:
                ActivityConfig config = (ActivityConfig)getActivity();
                config.viewPager.setCurrentItem(1);
                return;
            case R.id.category2_button:
            case R.id.category2_values:
                config = (ActivityConfig)getActivity();
                config.viewPager.setCurrentItem(2);
                return;
            case R.id.category3_button:
            case R.id.category3_values:
                config = (ActivityConfig)getActivity();
                config.viewPager.setCurrentItem(3);
                return;
            default:
                return;
        }
    }
}
