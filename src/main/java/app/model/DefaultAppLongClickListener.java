/*
 * Toggles which add-on package is stored under default_app_module when its card is long-pressed.
 * It also asks the adapter to rebind its rows, so the badge moves to match.
 */
package app.model;

import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;

public final class DefaultAppLongClickListener implements View.OnLongClickListener
{
    public final AppListAdapter  adapter;
    public final SharedPreferences prefs;
    public final ResolveInfo info;

    public DefaultAppLongClickListener(AppListAdapter  adapter, SharedPreferences  prefs, ResolveInfo  info)
    {
        super();
        this.adapter = adapter;
        this.prefs = prefs;
        this.info = info;
    }

    @Override
    public final boolean onLongClick(View  view)
    {
        // This line only requests the rebind, which runs on a later layout pass. By then, apply()
        // below has already updated the in-memory preferences, so the rows read the new default.
        adapter.notifyDataSetChanged();
        SharedPreferences preferences = prefs;
        String defaultAppModule = "default_app_module";
        boolean contains = preferences.contains(defaultAppModule);
        // A long click on the current default clears it, otherwise the module becomes the default.
        if (contains && preferences.getString("default_app_module", "").equals(info.activityInfo.packageName))
        {
            preferences.edit()
                    .remove("default_app_module")
                    .apply();
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
        else
        {
            SharedPreferences.Editor editor = preferences.edit();
            String packageName = info.activityInfo.packageName;
            editor.putString("default_app_module", packageName).apply();
            return true;
        }
    }
}
