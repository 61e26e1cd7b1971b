package widget;

import android.view.View;
import android.widget.EditText;

/**
 * Search field state read by its query text watcher.
 */
public class SearchView {
    public EditText N;
    public CharSequence w0;
    public boolean v0;
    public boolean o0;
    public View S;
    public View U;

    public void x(boolean hasText) {
    }

    public void t() {
    }

    public void w() {
    }
}
