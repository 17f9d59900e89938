/*
 * Combines BaseFilter's checks with a PolicyHandler lookup and transform.
 */
package unnamed;

/** A filter that also consults a {@link PolicyHandler}. */
public final class DelegatingFilter extends BaseFilter {
	public final PolicyHandler delegate;

	public DelegatingFilter(PolicyHandler handler, FilterConfig config) {
		super(config);
		delegate = handler;
	}

    @Override
    public final boolean accept(CachedRecord record, FilterContext context) {
        // The base check always runs first; a record passes only if it accepts and the delegate
        // finds nothing for the context key.
        boolean before = super.accept(record, context);
		return this.delegate.lookup(context.key) == null && before;
	}

    @Override
    public final FilterResult process(FilterResult result) {
        // The base call's return value is ignored; the delegate's transform is what is returned.
        super.process(result);
		return this.delegate.transform(result);
	}
}
