/*
 * Stores the chosen mode under "app_mode", as "local" for index 0 or "client" for any other index.
 * It then asks the initial activity to refresh its pages and moves the pager to page 1 for local
 * or page 2 for client.
 */
package app.initial;

import android.view.View;

import androidx.fragment.app.Fragment;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.initial.InitialActivity;

public final class ModeSelectListener implements View.OnClickListener {
    public final int switcher;
    public final ModeSelectFragment fragment;

    public ModeSelectListener(final ModeSelectFragment instance, final int idx) {
        super();
        this.switcher = idx;
        this.fragment = instance;
    }

    @Override
    public final void onClick(final View source) {

        final Fragment fragment = this.fragment;

        switch (this.switcher) {

            case 0:

                // apply writes to disk later but updates the in-memory preferences at once, so
                // anything reading the mode during refreshPages already sees the new value.
                JosheeApplication.preferences.edit()
                        .putString("app_mode", "local")
                        .apply();
                ((InitialActivity) fragment.getActivity()).refreshPages();
                ((InitialActivity) fragment.getActivity()).pager.setCurrentItem(1);
                break;

            default:

                JosheeApplication.preferences.edit()
                        .putString("app_mode", "client")
                        .apply();
                ((InitialActivity) fragment.getActivity()).refreshPages();
                ((InitialActivity) fragment.getActivity()).pager.setCurrentItem(2);
                break;

        }

    }

}
