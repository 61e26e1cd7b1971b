package app.util;

/**
 * Something released when a LazyCallbackHolder is closed.
 */
public interface Releasable {
    void close();
}
