package app.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The fields are set by AppListAdapter.onCreateViewHolder after construction and stay null until then.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder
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
