/*
 * A Cut built on one Comparable endpoint. It writes itself into a StringBuilder as the opening or
 * closing part of an interval, and places itself relative to a value by comparing the endpoint
 * with it. Its hash equals the endpoint's hash.
 */
package unnamed;

public final class InclusiveEndpointCut extends Cut {

    private static final long serialVersionUID = 0L;

    @Override  // unnamed.Cut
    public final void describeAsLowerBound(final StringBuilder stringBuilder) {
        stringBuilder.append('[');
        stringBuilder.append(this.endpoint);
    }

    @Override  // unnamed.Cut
    public final void describeAsUpperBound(final StringBuilder stringBuilder) {
        stringBuilder.append(this.endpoint);
        stringBuilder.append(')');
    }

    @Override  // unnamed.Cut
    public final boolean isLessThan(final Comparable comparable) {
        NaturalOrdering ordering = NaturalOrdering.INSTANCE;
        return this.endpoint.compareTo(comparable) <= 0;
    }

    @Override  // unnamed.Cut
    public final int hashCode() {
        return this.endpoint.hashCode();
    }

    @Override
    public final String toString() {
        return "\\" + this.endpoint + "/";
    }

    public InclusiveEndpointCut(final Comparable comparable) {
        super(comparable);
    }
}
