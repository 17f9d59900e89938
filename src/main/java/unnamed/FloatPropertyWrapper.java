/*
 * Both accessors ignore the target object and act on the one FloatHolder given at construction, so
 * every target shares the same stored value.
 */
package unnamed;

/**
 * 读写 {@link FloatHolder} 中数值的属性。
 */
public final class FloatPropertyWrapper extends PropertyBase {

    public final FloatHolder floatHolder;

    public FloatPropertyWrapper(final FloatHolder floatHolder) {
        this.floatHolder = floatHolder;
    }

    @Override
    public void setValue(final PropertyTarget object, final float value) {
        floatHolder.value = value;
    }

    @Override
    public float getValue(final PropertyTarget object) {
        return floatHolder.value;
    }
}
