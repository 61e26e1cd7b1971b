/*
 * Contract for a single-method mapping from one object to another.
 */
package functional;

public interface Transformer {
	Object transform(Object element);
}
