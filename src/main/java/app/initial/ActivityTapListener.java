/*
 * Handles taps on the initial activity: category 0 acts as the back key, and any other category
 * counts quick taps in the activity's pageIndex and lastTime fields.
 */
package app.initial;

import android.util.Log;
import android.view.View;

import de.velvitro.joshee.initial.InitialActivity;

public final class ActivityTapListener implements View.OnClickListener {
    public final int switcher;
    public final InitialActivity activity;

    public ActivityTapListener(final InitialActivity instance, final int category) {
        super();
        this.switcher = category;
        this.activity = instance;
    }

    @Override
    public final void onClick(final View view) {

        final InitialActivity activity = this.activity;

        switch (this.switcher) {

            case 0:

                activity.onBackPressed();
                break;

            default:

                // five quick taps in a row remove the stored licence
                final long currentTime = System.currentTimeMillis();
                // A gap of 500 ms or more restarts the count at 1 for this tap, while the very
                // first tap, with lastTime still 0, increments. From a count of 1, four more taps
                // each under 500 ms apart reach 5, and every tap after that removes the key again.
                if (activity.lastTime != 0 && (currentTime - activity.lastTime) >= 500) {
                    activity.pageIndex = 1;
                } else {
                    activity.pageIndex++;
                    if (activity.pageIndex >= 5) {
                        Log.d("CONFIG_ACTIVITY", "remove licence");
                        activity.preferences.edit()
                                .remove("licence")
                                .apply();
                    }
                }
                activity.lastTime = currentTime;
                break;

        }

    }

}
