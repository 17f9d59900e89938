/*
 * Mutable pair of float coordinates, both zero until assigned.
 */
package unnamed;

public final class FloatPoint {

    public float x;
    public float y;

    public FloatPoint() {
    }
}
