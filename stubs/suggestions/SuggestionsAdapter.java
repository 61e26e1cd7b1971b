// Stand-in for appcompat's SuggestionsAdapter, which is package-private there.
package suggestions;

import android.database.Cursor;
import android.view.View;

/**
 * Search suggestions adapter: anchor view, searchable source and cursor hooks.
 */
public class SuggestionsAdapter extends CursorAdapter implements CursorFilterClient {
    public View mSearchView;
    public Object mSearchable;

    public CharSequence convertToString(Cursor cursor) {
        return null;
    }

    public Cursor getSearchManagerSuggestions(Object searchable, String query) {
        return null;
    }

    public void changeCursor(Cursor cursor) {
    }
}
