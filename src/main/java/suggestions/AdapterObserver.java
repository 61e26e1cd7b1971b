/*
 * Re-queries a CursorAdapter's cursor on content changes, but only while auto-requery is on and
 * the cursor is open, and records the requery result in mDataValid.
 */
package suggestions;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class AdapterObserver extends ContentObserver {
    public final CursorAdapter adapter;

    public AdapterObserver(CursorAdapter adapter) {
        // The Handler binds to the constructing thread's looper, so onChange runs on that thread.
        super(new Handler());
        this.adapter = adapter;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        CursorAdapter adapter = this.adapter;
        if (adapter.mAutoRequery) {
            Cursor c = adapter.mCursor;
            if (c != null && !c.isClosed()) {
                adapter.mDataValid = adapter.mCursor.requery();
            }
        }
    }
}
