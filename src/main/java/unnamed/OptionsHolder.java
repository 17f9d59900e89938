/*
 * Options object that adds size, flags and a payload holder to BaseOptions, passing the allowNulls
 * flag to the base constructor.
 */
package unnamed;

public final class OptionsHolder extends BaseOptions {
    public int size;
    public int flags;
    public PayloadHolder config;

    public OptionsHolder(boolean allowNulls) {
        super(allowNulls);
    }
}
