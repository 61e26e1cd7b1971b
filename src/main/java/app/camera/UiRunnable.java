package app.camera;

import android.app.Activity;
import android.widget.Toast;

import de.velvitro.joshee.R;

/**
 * Runs a small action on the UI thread, chosen by kind. Kind 9 tells that the camera has no
 * flash unit.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                Activity activity = (Activity) this.target;
                Toast.makeText(activity, R.string.camera_no_flash, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
