/*
 * Filter that accepts an entry only when it is enabled and the policy finds nothing for it. Each
 * result goes through the base handling first and then through the policy.
 */
package unnamed;

public final class LimitingFilter extends BaseFilter {

    public final PolicyHandler policy;
    public LimitingFilter(PolicyHandler policy, FilterConfig config) {
        super(config);
        this.policy = policy;
        this.limit = 128;
    }

    @Override
    public boolean accepts(CachedRecord record, FilterContext context) {
        FilterEntry entry = context.entry;
        boolean state = entry.enabled;
        return policy.find(entry) == null && state;
    }

    @Override
    public FilterResult onResult(FilterResult result) {
        super.onResult(result);
        // Callers receive the policy's return value, not the result the base produced.
        return policy.apply(result);
    }
}
