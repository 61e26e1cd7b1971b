package widget;

import android.view.inputmethod.InputContentInfo;

/**
 * Holds a wrapped value; kind tells which wrapper it is.
 */
public final class FunctionWrapper {
    public final int kind;
    public final Object value;

    public FunctionWrapper(Object value) {
        this(0, value);
    }

    public FunctionWrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public void requestPermission() {
        ((InputContentInfo) value).requestPermission();
    }
}
