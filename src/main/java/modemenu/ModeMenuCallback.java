package modemenu;

import android.view.MenuItem;

/**
 * Told when a menu item is selected or the menu's mode changes.
 */
public interface ModeMenuCallback {
    boolean onMenuItemSelected(ModeMenu menu, MenuItem item);

    void onMenuModeChange(ModeMenu menu);
}
