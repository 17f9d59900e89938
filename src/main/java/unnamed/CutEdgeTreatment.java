/*
 * Traces a straight edge along the x axis from its start to length, with a triangular notch
 * centered at offset whose half-width and depth are both size scaled by interpolation. When inside
 * is true the notch tip points toward positive y; otherwise it points toward negative y.
 */
package unnamed;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

@SuppressWarnings("WeakerAccess")
public abstract class CutEdgeTreatment extends EdgeTreatment {

  private final float size;
  private final boolean inside;

  /**
   * Draws a straight edge with a triangular notch of {@code size} around the offset.
   */
  public CutEdgeTreatment(float size, boolean inside) {
    this.size = size;
    this.inside = inside;
  }

  @Override
  public void getEdgePath(
      float length, float offset, float interpolation, ShapePath shapePath) {
    // At interpolation 0 the notch flattens to a point on the line; for example size 4,
    // interpolation 0.5 and offset 10 give corners at x 8 and 12 and a tip 2 deep.
    if (inside) {
      shapePath.lineTo(offset - size * interpolation, 0);
      shapePath.lineTo(
          offset,
          size * interpolation,
          offset + size * interpolation,
          0);
      shapePath.lineTo(length, 0);
    } else {
      shapePath.lineTo(offset - size * interpolation, 0, offset, -size * interpolation);
      shapePath.lineTo(offset + size * interpolation, 0, length, 0);
    }
  }
}
