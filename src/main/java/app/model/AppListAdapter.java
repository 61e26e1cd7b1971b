/*
 * Shows one card per ResolveInfo in items, with the app's label and icon. A badge marks the
 * package stored as default_app_module in the shared preferences. The fields are public and must
 * be assigned by the owner before the list binds. A click hands the entry to SwitchClickListener
 * action 2, which launches the add-on through host. A long click toggles the default through
 * DefaultAppLongClickListener, which then asks this adapter to rebind.
 */
package app.model;

import app.camera.CameraExecutorTask;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter<AppViewHolder>
{

    public LayoutInflater inflater;
    public List items;
    public PackageManager packageManager;
    public CameraExecutorTask host;

    /**
     * A null item list counts as empty rather than failing.
     */
    @Override
    public final int getItemCount()
    {
        List list = items;
        if (list == null) {
            return 0;
        }
        else {
            return list.size();
        }
    }

    @Override
    public final void onBindViewHolder(AppViewHolder holder, int position)
    {
        AppViewHolder holder_ = (AppViewHolder) holder;
        PackageManager pm = packageManager;
        SharedPreferences prefs = JosheeApplication.preferences;
        ResolveInfo info = ((ResolveInfo) items.get(position));
        // When the package lookup throws NameNotFoundException, the label stays empty. The icon is
        // not set in that case, so a recycled holder keeps its previous drawable.
        String name = "";

        try {
            ApplicationInfo info2 = pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA);
            CharSequence charSeq = pm.getApplicationLabel(info2);
            name = charSeq.toString();
            holder_.icon.setImageDrawable(pm.getApplicationIcon(pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        holder_.title.setText(name);
        // The badge shows only when a default is stored and it equals this entry's package. 0 is
        // VISIBLE and 8 is GONE.
        boolean contains = prefs.contains("default_app_module");
        TextView badge = holder_.badge;
        if (contains && prefs.getString("default_app_module", "").equals(info.activityInfo.packageName)) {
            badge.setVisibility(0);
        } else {
            badge.setVisibility(8);
        }
        // New listeners are set on every bind, so a recycled card always refers to its current
        // entry.
        holder_.card.setOnClickListener(new SwitchClickListener(this, 2, info));
        holder_.card.setOnLongClickListener(new DefaultAppLongClickListener(this, prefs, info));
    }

    @Override
    public final AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot set to false, because RecyclerView attaches the item view
        // itself.
        View view = inflater.inflate(R.layout.module_list_item, parent, false);
        AppViewHolder viewHolder = new AppViewHolder(view);
        CardView card = view.findViewById(R.id.module_card);
        viewHolder.card = card;
        TextView title = view.findViewById(R.id.module_title);
        viewHolder.title = title;
        ImageView icon = view.findViewById(R.id.module_icon);
        viewHolder.icon = icon;
        TextView badge = view.findViewById(R.id.module_badge);
        viewHolder.badge = badge;
        return viewHolder;
    }
}
