/*
 * Holds the context a contextual mode's menu is built in, its default show-as-action value and the
 * callback told of selections.
 */
package modemenu;

import android.content.Context;

/**
 * Menu of a contextual mode.
 */
public class ModeMenu {
    public final Context context;
    public int defaultShowAsAction;
    public ModeMenuCallback callback;

    public ModeMenu(Context context) {
        this.context = context;
    }

    public void pauseItemUpdates() {
    }

    public void resumeItemUpdates() {
    }
}
