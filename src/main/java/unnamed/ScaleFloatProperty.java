/*
 * Exposes a target's scale as a float multiplied by 10000, so a scale of 0.5 reads as 5000.
 * Setting a value divides it back and calls invalidateSelf on the target.
 */
package unnamed;

public final class ScaleFloatProperty extends PropertyBase {
    @Override
    public final float getValue(PropertyTarget propertyTarget) {
        return propertyTarget.scale.value * 10000.0f;
    }

    @Override
    public final void setValue(PropertyTarget propertyTarget, float value) {
        propertyTarget.scale.value = value / 10000.0f;
        propertyTarget.invalidateSelf();
    }
}
