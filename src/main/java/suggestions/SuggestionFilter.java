/*
 * Filters search suggestions for the SuggestionsAdapter held in the adapter field, which must be
 * set before use. performFiltering runs the suggestion query on the filter's worker thread and
 * returns the cursor with its count. publishResults then hands a new cursor to the adapter through
 * changeCursor.
 */
package suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionFilter extends Filter {
    public CursorFilterClient adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SuggestionsAdapter) adapter).convertToString(cursor);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        SuggestionsAdapter adapter = (SuggestionsAdapter) this.adapter;
        Cursor cursor;
        String query;
        // A null constraint is queried as an empty string.
        if (constraint == null)
            query = "";
        else
            query = constraint.toString();

        cursor = null;
        View anchor = adapter.mSearchView;
        // No query runs unless both the search view and its window are visible; the result is then
        // empty with count 0.
        if (anchor.getVisibility() == View.VISIBLE && anchor.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.getSearchManagerSuggestions(adapter.mSearchable, query);
                if (cursor != null) {
                    // getCount() runs the query here, on the filter thread
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                // A failing query is logged and treated the same as no result.
                cursor = null;
            }
        }

        final FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        // Only swap in a cursor that differs from the current one
        CursorFilterClient adapter = this.adapter;
        Cursor oldCursor = ((CursorAdapter) adapter).mCursor;
        // A skipped or failed query yields null here, which leaves the shown suggestions
        // unchanged.
        if (results.values != null && results.values != oldCursor) {
            final Cursor newCursor = (Cursor) results.values;
            ((SuggestionsAdapter) adapter).changeCursor(newCursor);
        }
    }
}
