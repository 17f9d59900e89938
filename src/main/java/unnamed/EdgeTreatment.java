/*
 * Default edge treatment that draws each edge as a straight line and never forces intersection.
 */
package unnamed;

import com.google.android.material.shape.ShapePath;

public class EdgeTreatment {
  // Uses the midpoint of the edge as its center.
  @Deprecated
  public void getEdgePath(float length, float interpolation, ShapePath shapePath) {
    // For example, length 10 gives center 5.
    getEdgePath(length, length / 2.0f, interpolation, shapePath);
  }

  public void getEdgePath(
      float length, float center, float interpolation, ShapePath shapePath) {
    // The line runs along the x axis to (length, 0), so center and interpolation have no effect
    // here.
    shapePath.lineTo(length, 0.0f);
  }

  public boolean forceIntersection() {
    return false;
  }
}
