package h0;

import java.util.WeakHashMap;

/**
 * Per-view state kept weakly by view.
 */
public final class S_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
