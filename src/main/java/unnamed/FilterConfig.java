package unnamed;

public abstract class FilterConfig {
    public abstract void configure(FilterSource source, FilterContext context);

    /**
     * Resolve receives only the source; the context is given to configure alone.
     */
    public abstract FilterOutput resolve(FilterSource source);
}
