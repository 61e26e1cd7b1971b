package app.camera;

import android.view.MenuItem;

import actionmode.ActionModeBase;
import actionmode.ActionModeCallback;

import modemenu.ModeMenu;

/**
 * A contextual mode callback that handles nothing itself.
 */
public class ResponseCache implements ActionModeCallback {
    @Override
    public boolean onPrepareActionMode(ActionModeBase mode, ModeMenu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionModeBase mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionModeBase mode) {
    }
}
