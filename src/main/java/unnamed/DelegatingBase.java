/*
 * Abstract DelegateTarget that keeps another DelegateTarget as its fixed delegate.
 */
package unnamed;

public abstract class DelegatingBase extends DelegateTarget {
    public final DelegateTarget delegate;

    public DelegatingBase(DelegateTarget delegateTarget) {
        this.delegate = delegateTarget;
    }
}
