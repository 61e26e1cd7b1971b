// Stand-in for the state of material's TextInputLayout, whose fields and update methods are private there.
package widget;

import android.text.Editable;

/**
 * Text field layout state read by its edit text watcher.
 */
public class TextInputLayout {
    public boolean restoringSavedState;
    public boolean counterEnabled;
    public boolean placeholderEnabled;

    public void updateLabelState(boolean animate, boolean force) {
    }

    public void updateCounter(Editable text) {
    }

    public void updatePlaceholderText(Editable text) {
    }
}
