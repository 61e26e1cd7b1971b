package suggestions;

import android.database.Cursor;

/**
 * Cursor-backed adapter state: auto-requery flag, current cursor and whether its data is valid.
 */
public abstract class b_2 {
    public boolean z;
    public Cursor A;
    public boolean y;
}
