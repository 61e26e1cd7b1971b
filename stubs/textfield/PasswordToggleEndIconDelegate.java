// Stand-in for material's password-toggle end icon delegate, which is package-private there.
package textfield;

import android.widget.EditText;

/** The password-toggle end icon of a text field. */
public class PasswordToggleEndIconDelegate {
    public EditText editText;

    /** Refreshes the icon's state. */
    public void refreshIconState() {
    }
}
