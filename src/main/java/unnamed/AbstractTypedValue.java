/*
 * Empty abstract base that adds the EventSource contract for its subclasses.
 */
package unnamed;

public abstract class AbstractTypedValue implements EventSource {
}
