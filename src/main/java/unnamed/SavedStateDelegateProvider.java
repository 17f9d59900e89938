/*
 * Supplies a property delegate chosen by kind. Kind 0 hands the saved-state handle, saver,
 * initializer, owning object and property to SavedStateHandleSaverKt.c, and any other kind hands
 * them to SavedStateHandleSaverKt.b.
 */
package unnamed;

import androidx.compose.runtime.saveable.Saver;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;

import kotlin.jvm.functions.Function0;
import kotlin.properties.PropertyDelegateProvider;
import kotlin.reflect.KProperty;

public final class SavedStateDelegateProvider implements PropertyDelegateProvider {
   public final int kind;
   public final SavedStateHandle handle;
   public final Saver saver;
   public final Function0 init;

   public SavedStateDelegateProvider(SavedStateHandle handle, Saver saver, Function0 init, int kind) {
      super();
      this.kind = kind;
      this.handle = handle;
      this.saver = saver;
      this.init = init;
   }

   @Override
   public final Object provideDelegate(Object thisRef, KProperty property) {
      switch(this.kind) {
      case 0:
         SavedStateHandle handle = this.handle;
         Saver saver = this.saver;
         Function0 init = this.init;
         return SavedStateHandleSaverKt.c(handle, saver, init, thisRef, property);
      default:
         // These reuse the locals declared in case 0, because a Java switch shares one scope, and
         // they are assigned here since case 0's initializers do not run for this branch.
         handle = this.handle;
         saver = this.saver;
         init = this.init;
         return SavedStateHandleSaverKt.b(handle, saver, init, thisRef, property);
      }
   }
}
