// Stand-in for material's clear-text end icon delegate, which is package-private there.
package textfield;

import android.widget.EditText;

/** The clear-text end icon of a text field. */
public class ClearTextEndIconDelegate {
    public EditText editText;

    /** Refreshes the icon's state. */
    public void refreshIconState() {
    }
}
