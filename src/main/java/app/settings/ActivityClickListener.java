/*
 * Handles clicks on the configuration activity. Action 0 goes back, and any other action counts
 * rapid taps on the shared ActivityConfig. The tap time and count live on that ActivityConfig, so
 * they carry over between listener instances.
 */
package app.settings;

import android.util.Log;
import android.view.View;

import de.velvitro.joshee.config.ActivityConfig;

public final class ActivityClickListener implements View.OnClickListener {
	public final int action;
	public final ActivityConfig config;

	public ActivityClickListener(ActivityConfig child, int action) {
		this.action = action;
		this.config = child;
	}

	@Override
	public final void onClick(View view) {
		ActivityConfig z = this.config;
		switch (this.action) {
			case 0:
				z.onBackPressed();
				return;
			default:
				// five quick taps in a row remove the stored licence
				long newTime = System.currentTimeMillis();
				// The first tap ever, or a tap under 500 ms after the last one, adds to the count,
				// and a slower tap restarts it at 1. For example, gaps of 200, 300 and 700 ms end
				// at 1. The licence is also removed again on each further quick tap, because the
				// count is not reset.
				if (z.lastTime == 0L || newTime - z.lastTime < 500L) {
					z.pendingCount++;
				}
				else {
					z.pendingCount = 1;
				}

				if (z.pendingCount >= 5) {
					Log.d("ACTIVITY_CONFIG", "remove licence");
					z.preferences.edit().remove("licence").apply();
				}
				z.lastTime = newTime;
				return;
		}
	}
}
