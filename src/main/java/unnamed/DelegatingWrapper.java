/*
 * WrapperBase subclass that adds nothing and only passes its WrapperConfig to the base
 * constructor.
 */
package unnamed;

public final class DelegatingWrapper
    extends WrapperBase
{

    public DelegatingWrapper(final WrapperConfig wrapperConfig)
    {
        super(wrapperConfig);
    }

}
