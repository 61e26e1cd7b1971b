package app.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import y0.V_2;

/**
 * The fields are set by AppListAdapter.d after construction and stay null until then.
 */
public final class AppViewHolder extends V_2
{
    public CardView card;
    public ImageView icon;
    public TextView title;
    public TextView badge;

    public AppViewHolder(View view)
    {
        super(view);
    }
}
