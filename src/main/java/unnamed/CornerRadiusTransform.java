package unnamed;

/** A {@link CornerSizeTransform} that wraps a corner size together with a fixed radius. */
public final class CornerRadiusTransform implements CornerSizeTransform {
  public final float radius;

  public CornerRadiusTransform(float radius) {
    this.radius = radius;
  }

  @Override
  public CornerSize2 apply(CornerSize2 cornerSize) {
    if (cornerSize instanceof RoundedCornerShape2) {
      // Passed through unwrapped.
      return cornerSize;
    }

    // Every other size, including null, is wrapped together with radius.
    return new SizedCornerSize(radius, cornerSize);
  }
}
