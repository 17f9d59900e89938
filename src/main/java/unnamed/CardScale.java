/*
 * Holds a single focused scale value and gives it value semantics, with equals, hashCode and
 * toString written as if scale and pressedScale were fixed at 1.0.
 */
package unnamed;

public final class CardScale {
    public final float focusedScale;

    public CardScale(float focusedScale) {
        this.focusedScale = focusedScale;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        CardScale cardScale = (CardScale) other;

        // Plain float == is used, so 0.0 and -0.0 match and a NaN scale matches nothing.
        return focusedScale == cardScale.focusedScale;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(1.0F) * 31;
        result = HashHelpers.addFloatHash(focusedScale, result, 31);
        return Float.floatToIntBits(1.0F) + result;
    }

    @Override
    public String toString() {
        return InlineHelpers.appendFloatThen(new StringBuilder("CardScale(scale=1.0, focusedScale="), ", pressedScale=1.0)", focusedScale);
    }
}
