/*
 * Saves a compound button's checked state as a boolean under the button's resource entry name.
 */
package app.settings;

import android.widget.CompoundButton;

public final class PrefCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final int mode;

    public PrefCheckListener(int iMode)
    {
        this.mode = iMode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkView, boolean isChecked)
    {
        // Mode 0 writes through the client singleton and any other value through the server one;
        // that singleton must already exist.
        switch(mode) {
            case 0:
                PrefViewModel.clientInstance.prefs.edit().putBoolean(checkView.getResources().getResourceEntryName(checkView.getId()), checkView.isChecked()).apply();
                break;
            default:
                PrefViewModel.serverInstance.prefs.edit().putBoolean(checkView.getResources().getResourceEntryName(checkView.getId()), checkView.isChecked()).apply();
        }
    }
}
