package j;

import android.database.Cursor;
import android.view.View;

import suggestions.b_2;
import suggestions.c_2;

/**
 * Search suggestions adapter: anchor view, searchable source and cursor hooks.
 */
public class g1_2 extends b_2 implements c_2 {
    public View I;
    public Object J;

    public CharSequence c(Cursor cursor) {
        return null;
    }

    public Cursor g(Object searchable, String query) {
        return null;
    }

    public void b(Cursor cursor) {
    }
}
