package widget;

import android.text.Editable;

/**
 * Text field layout state read by its edit text watcher.
 */
public class TextInputLayout {
    public boolean V0;
    public boolean I;
    public boolean Q;

    public void t(boolean animate, boolean force) {
    }

    public void n(Editable text) {
    }

    public void u(Editable text) {
    }
}
