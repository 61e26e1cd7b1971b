package suggestions;

/**
 * An adapter a cursor filter can query and update.
 */
public interface c_2 {
}
