package s1;

import android.widget.EditText;

/** The password-toggle end icon of a text field. */
public class t_2 {
    public EditText f;

    /** Refreshes the icon's state. */
    public void q() {
    }
}
