package s1;

import android.widget.EditText;

/** The clear-text end icon of a text field. */
public class d_2 {
    public EditText i;

    /** Refreshes the icon's state. */
    public void q() {
    }
}
