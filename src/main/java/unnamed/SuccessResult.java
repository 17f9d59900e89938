package unnamed;

/**
 * A Preconditions subtype whose only change is that it prints as SUCCESS.
 */
public final class SuccessResult extends Preconditions
{
	@Override
	public final String toString()
	{
		return "SUCCESS";
	}
}
