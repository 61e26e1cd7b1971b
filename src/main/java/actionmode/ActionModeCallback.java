package actionmode;

import android.view.MenuItem;

import modemenu.ModeMenu;

/**
 * Receives the life cycle and item clicks of a contextual mode.
 */
public interface ActionModeCallback {
    boolean onPrepareActionMode(ActionModeBase mode, ModeMenu menu);

    boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

    void onDestroyActionMode(ActionModeBase mode);
}
