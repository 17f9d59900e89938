/*
 * Bundles many unrelated one-argument functions into a single Function1 whose behaviour is chosen
 * by the kind code given at construction. Each invoke casts its argument to the type the selected
 * target takes and returns that target's result unchanged. No other state is kept, so two
 * instances with the same kind behave the same way.
 */
package unnamed;

import androidx.compose.material3.TabIndicatorOffsetNode;

public final class ComposeFunctionRouter implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke; values 0 to 28 have their own case and any other value,
     * negative included, takes the default branch.
     */
    public final int kind;

    public ComposeFunctionRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object o) {
        // The cast happens before the target runs, so an argument of the wrong type for this kind
        // fails here with ClassCastException, while a null argument passes every cast and reaches
        // the target as null.
        switch (this.kind) {
            default:
                // The default branch expects a Placeable.PlacementScope argument.
                return TabIndicatorOffsetNode.a((androidx.compose.ui.layout.Placeable.PlacementScope)o);
            case 0:
                // Kinds 0 to 3 pass the argument through uncast as a plain Object.
                return androidx.compose.ui.text.Savers_androidKt.b(o);
            case 1:
                return androidx.compose.ui.text.Savers_androidKt.j(o);
            case 2:
                return androidx.compose.ui.text.Savers_androidKt.a(o);
            case 3:
                return androidx.compose.ui.text.Savers_androidKt.h(o);
            case 4:
                // Kinds 4 and 5 take the same ScoredAnimeUiModel argument and return the
                // scoredPosterKey and scoredPosterContentType results for it.
                return tw.com.lanvotix.android.animad.ui.compose.component.card.ScoredPosterCardKt.scoredPosterKey((tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel)o);
            case 5:
                return tw.com.lanvotix.android.animad.ui.compose.component.card.ScoredPosterCardKt.scoredPosterContentType((tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel)o);
            case 6:
                // Expects a boxed Integer argument.
                return androidx.compose.foundation.ScrollState.d((Integer)o);
            case 7:
                return androidx.compose.foundation.gestures.ScrollableKt.a((androidx.compose.ui.input.pointer.PointerType)o);
            case 8:
                // Kind 8 is the only branch taking a String.
                return tw.com.lanvotix.android.animad.tv.compose.component.widget.SearchKt.noOpTextChange((String)o);
            case 9:
                // Kinds 9 and 10 both take a SemanticsPropertyReceiver, so the same argument type
                // is valid for either kind.
                return androidx.compose.material3.SegmentedButtonKt.j((androidx.compose.ui.semantics.SemanticsPropertyReceiver)o);
            case 10:
                return androidx.compose.foundation.selection.SelectableGroupKt.a((androidx.compose.ui.semantics.SemanticsPropertyReceiver)o);
            case 11:
                return androidx.compose.foundation.text.selection.SelectionMagnifierKt.b((androidx.compose.ui.geometry.Offset)o);
            case 12:
                return androidx.compose.foundation.text.selection.SelectionMagnifierKt.d((androidx.compose.animation.core.AnimationVector2D)o);
            case 13:
                // Kind 13 expects a boxed Long.
                return androidx.compose.foundation.text.selection.SelectionRegistrarImpl.c((Long)o);
            case 14:
                // Kinds 14 to 17 route into kotlinx.serialization: 14 and 15 take a
                // ClassSerialDescriptorBuilder, 16 and 17 a KClass.
                return kotlinx.serialization.descriptors.SerialDescriptorsKt.a((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder)o);
            case 15:
                return kotlinx.serialization.descriptors.SerialDescriptorsKt.b((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder)o);
            case 16:
                return kotlinx.serialization.SerializersCacheKt.a((kotlin.reflect.KClass)o);
            case 17:
                return kotlinx.serialization.SerializersCacheKt.b((kotlin.reflect.KClass)o);
            case 18:
                // Kinds 18 to 20 take a SheetValue and kinds 25 to 28 a SwipeToDismissBoxValue.
                return androidx.compose.material3.SheetDefaultsKt.b((androidx.compose.material3.SheetValue)o);
            case 19:
                return androidx.compose.material3.SheetState.a((androidx.compose.material3.SheetValue)o);
            case 20:
                return androidx.compose.material3.SheetState.e((androidx.compose.material3.SheetValue)o);
            case 21:
                return androidx.compose.runtime.snapshots.SnapshotKt.a((androidx.compose.runtime.snapshots.SnapshotIdSet)o);
            case 22:
                return androidx.compose.animation.core.SuspendAnimationKt.f((androidx.compose.animation.core.AnimationScope)o);
            case 23:
                return androidx.compose.animation.core.SuspendAnimationKt.i((androidx.compose.animation.core.AnimationScope)o);
            case 24:
                return androidx.compose.animation.core.SuspendAnimationKt.b((androidx.compose.animation.core.AnimationScope)o);
            case 25:
                return androidx.compose.material3.SwipeToDismissBoxKt.a((androidx.compose.material3.SwipeToDismissBoxValue)o);
            case 26:
                return androidx.compose.material3.SwipeToDismissBoxKt.g((androidx.compose.material3.SwipeToDismissBoxValue)o);
            case 27:
                return androidx.compose.material3.SwipeToDismissBoxKt.d((androidx.compose.material3.SwipeToDismissBoxValue)o);
            case 28:
                return androidx.compose.material3.SwipeToDismissBoxState.a((androidx.compose.material3.SwipeToDismissBoxValue)o);
        }
    }
}
