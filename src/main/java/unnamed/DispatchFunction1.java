/*
 * Packs many one-argument callbacks into one Function1 class. Each instance holds two captured
 * values and a kind number, and invoke picks a static target by that kind. It casts the captured
 * values and the call's argument to the types that target takes, and returns the target's result
 * unchanged. The kind is fixed at construction, so an instance takes the same branch on every
 * call. Kinds 0 to 28 have their own branch, and any other value, negatives included, goes to the
 * default branch.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.foundation.AbstractClickableNode;
import androidx.compose.foundation.BorderModifierNode;
import androidx.compose.foundation.FocusableNode;
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue;
import androidx.compose.foundation.gestures.ContentInViewNode;
import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredItemProvider;
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredLineProvider;
import androidx.compose.foundation.lazy.layout.AwaitFirstLayoutModifier;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.ContentResolverForSecureTextField;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangePickerDefaults;
import androidx.compose.material3.DefaultModalWideNavigationRailOverride;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.IndicatorLineNode;
import androidx.compose.material3.SelectedRangeInfo;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.spatial.RelativeLayoutBounds;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.viewinterop.AndroidViewBindingKt;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1;
import kotlinx.coroutines.future.FutureKt;

import tw.com.lanvotix.android.animad.databinding.AdBannerBinding;
import tw.com.lanvotix.android.animad.tv.compose.component.list.AnimeListKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel;
import tw.com.lanvotix.android.animad.ui.compose.component.ad.AdBannerKt;
import tw.com.lanvotix.android.animad.ui.compose.component.button.ExpandButtonKt;
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.BangumiScheduleKt;

public final class DispatchFunction1 implements Function1 {
   // selects which target the invocation is forwarded to
   public final int kind;
   /**
    * Passed as the target's first argument, with its expected type set by kind: for example a
    * MutableInteractionSource for kind 0 but a Fragment for kind 2. second is likewise typed by
    * kind.
    */
   public final Object first;
   public final Object second;

   /**
    * The kind comes last, after the two captured values; passing first and second in swapped order
    * makes invoke throw ClassCastException unless the value is null.
    */
   public DispatchFunction1(Object first, Object second, int kind) {
      super();
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object arg) {
      int kind = this.kind;
      Object second = this.second;
      Object first = this.first;
      // Every branch uses plain Java casts, so a mismatched type throws ClassCastException when
      // invoke runs, not at construction. A null value passes any cast and reaches the target as
      // null.
      switch(kind) {
         // Kinds 0, 12, 22, 24 and 25 cast the call argument to Throwable, so such an instance
         // must be invoked with a Throwable or null.
         case 0:
            return AbstractClickableNode.c((MutableInteractionSource)first, (PressInteraction.Cancel)second, (Throwable)arg);
         case 1:
            return AdBannerKt.d((ArrayList)first, (Function0)second, (AdBannerBinding)arg);
         // Kind 2 captures a Fragment and a Function3 and is invoked with a Context.
         case 2:
            return AndroidViewBindingKt.f((Fragment)first, (Function3)second, (Context)arg);
         case 3:
            return AnimeListKt.y((Function1)first, (Anime.BangumiAnime)second, (BangumiAnimeUiModel)arg);
         case 4:
            return AwaitFirstLayoutModifier.Node.a((AwaitFirstLayoutModifier.Node)first, (AwaitFirstLayoutModifier)second, (RelativeLayoutBounds)arg);
         case 5:
            return BangumiScheduleKt.k((List)first, (Function2)second, (LazyListScope)arg);
         // Kinds 6, 21 and 27 take a DisposableEffectScope argument, the receiver type that
         // Compose gives a DisposableEffect block.
         case 6:
            return BasicSecureTextField_androidKt.a((ContentResolverForSecureTextField)first, (BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1)second, (DisposableEffectScope)arg);
         // Kind 7 casts both the captured first value and the argument to TextFieldValue, so the
         // target gets two values of one type.
         case 7:
            return BasicTextFieldKt.v((TextFieldValue)first, (Function1)second, (TextFieldValue)arg);
         case 8:
            return BasicTooltipKt.e((CoroutineScope)first, (TooltipState)second, (FocusState)arg);
         // Kinds 9, 10, 14, 16 and 26 take a ContentDrawScope argument. Kinds 9 and 10 share a
         // Brush as the second value and differ in the first, a Path for 9 and an Outline.Generic
         // for 10, and they call different targets.
         case 9:
            return BorderModifierNode.a((Path)first, (Brush)second, (ContentDrawScope)arg);
         case 10:
            return BorderModifierNode.e((Outline.Generic)first, (Brush)second, (ContentDrawScope)arg);
         // Kinds 11 and 18 capture a CoroutineScope first and take a boxed Float; the cast accepts
         // only a Float object or null, not another Number type.
         case 11:
            return BottomSheetScaffoldKt.i((CoroutineScope)first, (SheetState)second, (Float)arg);
         case 12:
            return BringIntoViewRequestPriorityQueue.a((BringIntoViewRequestPriorityQueue)first, (ContentInViewNode.Request)second, (Throwable)arg);
         case 13:
            return ContextMenuAreaKt.c((Function0)first, (ContextMenuState)second, (Offset)arg);
         case 14:
            return CoreTextFieldKt.e((LegacyTextFieldState)first, (Brush)second, (ContentDrawScope)arg);
         // Kinds 15 and 17 use SemanticsPropertyReceiver in opposite roles: kind 15 captures it as
         // the second value and takes an AnnotatedString argument, while kind 17 captures two
         // Strings and takes the receiver as the argument.
         case 15:
            return CoreTextFieldSemanticsModifierNode.b((CoreTextFieldSemanticsModifierNode)first, (SemanticsPropertyReceiver)second, (AnnotatedString)arg);
         case 16:
            return DatePickerKt.A((SelectedRangeInfo)first, (DatePickerColors)second, (ContentDrawScope)arg);
         case 17:
            return DateRangePickerDefaults.d((String)first, (String)second, (SemanticsPropertyReceiver)arg);
         case 18:
            return DefaultModalWideNavigationRailOverride.c((CoroutineScope)first, (Animatable)second, (Float)arg);
         case 19:
            return EditProcessor.a((EditCommand)first, (EditProcessor)second, (EditCommand)arg);
         case 20:
            return ExpandButtonKt.a((MutableState)first, (State)second, (GraphicsLayerScope)arg);
         case 21:
            return ExposedDropdownMenu_androidKt.b((View)first, (Function0)second, (DisposableEffectScope)arg);
         case 22:
            return FocusableNode.a((MutableInteractionSource)first, (Interaction)second, (Throwable)arg);
         // Kind 23 takes a Function1 as its argument, so the call hands a callback to the target.
         case 23:
            return FontFamilyResolverImpl.c((FontFamilyResolverImpl)first, (TypefaceRequest)second, (Function1)arg);
         case 24:
            return FutureKt.b((CompletableFuture)first, (Deferred)second, (Throwable)arg);
         case 25:
            return HandlerContext.h((HandlerContext)first, (HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1)second, (Throwable)arg);
         case 26:
            return IndicatorLineNode.b((Path)first, (IndicatorLineNode)second, (ContentDrawScope)arg);
         case 27:
            return InfiniteTransitionKt.b((InfiniteTransition)first, (InfiniteTransition.TransitionAnimationState)second, (DisposableEffectScope)arg);
         case 28:
            return LazyGridMeasureKt.d((LazyGridMeasuredLineProvider)first, (LazyGridMeasuredItemProvider)second, (Integer)arg);
         // Any kind outside 0 to 28 lands here, with casts to SaveableStateRegistry,
         // SaveableStateHolder and Map, so a mistyped kind is not rejected.
         default:
            return ((LazySaveableStateHolder.Companion)null).a((SaveableStateRegistry)first, (SaveableStateHolder)second, (Map)arg);
      }
   }
}
