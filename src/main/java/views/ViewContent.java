package views;

import java.util.WeakHashMap;

/**
 * Per-view state kept weakly by view.
 */
public final class ViewContent {
    public static final WeakHashMap tags = new WeakHashMap();
}
