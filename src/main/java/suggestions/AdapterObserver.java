package suggestions;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import suggestions.b_2;

/**
 * Requeries the adapter's cursor on content changes, skipping null or closed cursors.
 */
public final class AdapterObserver extends ContentObserver {
    public final b_2 adapter;

    public AdapterObserver(b_2 adapter) {
        // The Handler uses the constructing thread's Looper, so onChange runs there.
        super(new Handler());
        this.adapter = adapter;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        b_2 adapter = this.adapter;
        if (adapter.z) {
            Cursor c = adapter.A;
            if (c != null && !c.isClosed()) {
                adapter.y = adapter.A.requery();
            }
        }
    }
}
