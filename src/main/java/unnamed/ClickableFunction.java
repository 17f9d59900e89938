/*
 * Compose modifier function that captures click settings: an enabled flag, a label, a role, a tag
 * and three callbacks. When invoked with a Modifier, a Composer and the changed-flags integer, it
 * passes all of them to ClickableKt.d and returns that result.
 */
package unnamed;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ClickableFunction implements Function3 {
   public final boolean enabled;
   public final String label;
   public final Role role;
   public final String tag;
   public final Function0 onClick;
   public final Function0 onLongClick;
   public final Function0 onFocus;

   public ClickableFunction(boolean enabled, String label, Role role, Function0 onClick, Function0 onLongClick, Function0 onFocus, String tag) {
      this.enabled = enabled;
      this.label = label;
      this.role = role;
      this.tag = tag;
      this.onClick = onClick;
      this.onLongClick = onLongClick;
      this.onFocus = onFocus;
   }

   @Override
   public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
      Modifier modifier = (Modifier) modifierArg;
      Composer composer = (Composer) composerArg;
      // The third argument arrives boxed, so a null here throws NullPointerException on unboxing.
      int changed = (Integer) changedArg;
      // The tag goes ahead of the three callbacks here, unlike in the constructor, so both orders
      // must be kept in step.
      return ClickableKt.d(this.enabled, this.label, this.role, this.tag, this.onClick, this.onLongClick, this.onFocus, modifier, composer, changed);
   }
}
