/*
 * Captures every argument of one surface-style composable so that Compose can run it again as a
 * two-argument function. The first numeric flags field has its lowest bit set, then both flags
 * fields go through RecomposeScopeImplKt.updateChangedFlags, and SelectKeys.render receives all
 * stored values plus the Composer. The second invoke argument is not read.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableInvoker implements Function2 {
  public final Modifier modifier;
  public final boolean enabled;
  public final Shape shape;
  public final long backgroundColor;
  public final long contentColor;
  public final float elevation;
  public final SurfaceColors colors;
  public final BorderSpec border;
  public final float borderWidth;
  public final MutableInteractionSource interactionSource;
  public final Function3 content;
  /**
   * changedFlags and changedFlags1 are two words of Compose change flags. They come from the
   * caller's composition and are only rewritten inside invoke, never stored back.
   */
  public final int changedFlags;
  public final int changedFlags1;

  public ComposableInvoker(Modifier modifier,
                           boolean enabled,
                           Shape shape,
                           long backgroundColor,
                           long contentColor,
                           float elevation,
                           SurfaceColors colors,
                           BorderSpec border,
                           float borderWidth,
                           MutableInteractionSource mutableInteractionSource,
                           Function3 content,
                           int changedFlags,
                           int changedFlags1) {
    this.modifier = modifier;
    this.enabled = enabled;
    this.shape = shape;
    this.backgroundColor = backgroundColor;
    this.contentColor = contentColor;
    this.elevation = elevation;
    this.colors = colors;
    this.border = border;
    this.borderWidth = borderWidth;
    this.interactionSource = mutableInteractionSource;
    this.content = content;
    this.changedFlags = changedFlags;
    this.changedFlags1 = changedFlags1;
  }

  @Override
  public final Object invoke(Object composer, Object flags) {
    // ORing in 1 sets bit 0 while leaving the other bits alone; for example, flags 6 become 7
    // before updateChangedFlags is applied.
    int i = changedFlags | 1;
    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
    int updatedChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(i);
    // The adjusted first flags word is passed ahead of the adjusted second word, so the two
    // trailing arguments keep the same order as the fields.
    SelectKeys.render(this.modifier, this.enabled, this.shape, this.backgroundColor, this.contentColor, this.elevation, this.colors, this.border, this.borderWidth, this.interactionSource, this.content, (Composer) composer, updatedChangedFlags1, updateChangedFlags);
    return Unit.INSTANCE;
  }
}
