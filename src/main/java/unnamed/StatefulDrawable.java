/*
 * A BaseDrawable that always reports itself to the framework as stateful.
 */
package unnamed;

public final class StatefulDrawable extends BaseDrawable {
    public StatefulDrawable(final DrawableState state) {
        super(state);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
