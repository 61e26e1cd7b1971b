// Stand-in for the state of cursoradapter's CursorAdapter, whose fields are protected there.
package suggestions;

import android.database.Cursor;

/**
 * Cursor-backed adapter state: auto-requery flag, current cursor and whether its data is valid.
 */
public abstract class CursorAdapter {
    public boolean mAutoRequery;
    public Cursor mCursor;
    public boolean mDataValid;
}
