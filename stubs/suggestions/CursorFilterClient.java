// Stand-in for cursoradapter's CursorFilter.CursorFilterClient, which is package-private there.
package suggestions;

/**
 * An adapter a cursor filter can query and update.
 */
public interface CursorFilterClient {
}
