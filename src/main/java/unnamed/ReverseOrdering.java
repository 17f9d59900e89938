/*
 * Ordering that inverts a wrapped ordering by calling it with its arguments swapped. reverse hands
 * back the wrapped ordering, so reversing twice gives the original object rather than a nested
 * wrapper.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseOrdering extends BaseOrdering implements Serializable {
    private static final long serialVersionUID = 0L;
    final BaseOrdering forwardOrder;

    public ReverseOrdering(BaseOrdering forwardOrder) {
        super(0);
        this.forwardOrder = forwardOrder;
    }

    @Override
    public final BaseOrdering reverse() {
        return this.forwardOrder;
    }

    /**
     * Swapping the arguments instead of negating the result avoids overflow when the forward
     * compare returns Integer.MIN_VALUE, whose negation is itself.
     */
    @Override
    public final int compare(Object left, Object right) {
        return this.forwardOrder.compare(right, left);
    }

    @Override
    public final boolean equals(Object object) {
        if(object == this) {
            return true;
        }
        if(!(object instanceof ReverseOrdering)) {
            return false;
        }
        return this.forwardOrder.equals(((ReverseOrdering)object).forwardOrder);
    }

    @Override
    public final int hashCode() {
        return -this.forwardOrder.hashCode();
    }

    @Override
    public final String toString() {
        return this.forwardOrder + ".reverse()";
    }
}
