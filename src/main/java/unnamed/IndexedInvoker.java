/*
 * Lets one Function0 class stand in for thirty different zero-argument calls. The constructor
 * stores a target and a kind, and invoke casts the target to the type that kind expects and
 * returns the result of that kind's call. Kinds 0 to 28 each have their own branch, and any other
 * kind falls through to creating a repository from a TvRepositoryProviderImpl. Target and kind
 * must agree: a mismatched target is not caught at construction but fails the cast with
 * ClassCastException when invoke runs.
 */
package unnamed;

import androidx.compose.animation.core.SeekableTransitionState;
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic;
import androidx.compose.foundation.gestures.Scrollable2DNode;
import androidx.compose.foundation.text.TextDelegate;
import androidx.compose.foundation.text.TextFieldDelegate;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuToolbarHandlerNode;
import androidx.compose.foundation.text.input.internal.TextLayoutState;
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.internal.PredictiveBackState;
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.text.platform.style.ShaderBrushSpan;
import androidx.compose.ui.text.style.TextForegroundStyle;
import androidx.compose.ui.unit.IntRect;
import androidx.lifecycle.SavedStateHandlesProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.airbnb.lottie.compose.LottieAnimatable;
import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.google.firebase.sessions.UuidGenerator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.Channel;
import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;

import tw.com.lanvotix.android.animad.party.ui.PartyActivity;
import tw.com.lanvotix.android.animad.tv.di.TvRepositoryProviderImpl;
import tw.com.lanvotix.android.animad.tv.ui.TvComposeActivity;
import tw.com.lanvotix.android.animad.ui.compose.component.widget.PullToRefreshKt;
import tw.com.lanvotix.android.animad.viewModel.anime.NewArrivalAnimeViewModelImpl;
import tw.com.lanvotix.android.animad.viewModel.article.RelatedNewsViewModelImpl;
import tw.com.lanvotix.android.animad.viewModel.article.RelatedTopicsViewModelImpl;

// Shared Function0 whose body is selected by kind.
public final class IndexedInvoker implements Function0 {
    /**
     * Chooses the branch in invoke; it is fixed at construction, so a given instance runs the same
     * call on every invoke.
     */
    public final int kind;
    /**
     * Receiver or argument for the chosen call; its runtime type must match the cast in that
     * kind's branch.
     */
    public final Object target;

    public IndexedInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        // Each case casts target to the type its call expects; e.g. kind 6 needs a
        // RelatedNewsViewModelImpl and returns what createRelatedNewsUiEventHandler gives for it.
        switch (kind) {
            case 0:
                return MouseWheelScrollingLogic.b((Channel) target);
            case 1:
                return NewArrivalAnimeViewModelImpl.createUiEventHandler((NewArrivalAnimeViewModelImpl) target);
            case 2:
                return PartyActivity.handleEmbedPlayerEntranceClick((PartyActivity) target);
            case 3:
                return PolymorphicSerializer.a((PolymorphicSerializer) target);
            case 4:
                return ProcessDataManagerImpl.c((UuidGenerator) target);
            case 5:
                return PullToRefreshKt.getLottieProgress$lambda$2$lambda$1((LottieAnimatable) target);
            case 6:
                return RelatedNewsViewModelImpl.createRelatedNewsUiEventHandler((RelatedNewsViewModelImpl) target);
            case 7:
                return RelatedTopicsViewModelImpl.createRelatedTopicsUiEventHandler((RelatedTopicsViewModelImpl) target);
            case 8:
                return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) target);
            case 9:
                return SavedStateHandlesProvider.a((ViewModelStoreOwner) target);
            case 10:
                // Kind 10 does its work here instead of delegating: it attaches an observer built
                // from the host to the host's own lifecycle and returns Unit.
                LifecycleHost lifecycleHost = (LifecycleHost) target;
                // A new adapter is made on every invoke, so invoking twice registers two
                // observers.
                lifecycleHost.getLifecycle().addObserver(new LifecycleObserverAdapter(lifecycleHost));
                return Unit.INSTANCE;
            case 11:
                return Scrollable2DNode.b((Scrollable2DNode) target);
            case 12:
                return SearchBarKt.x((PredictiveBackState) target);
            case 13:
                return SearchBarState.a((SearchBarState) target);
            case 14:
                return SeekableTransitionState.a((SeekableTransitionState) target);
            case 15:
                return SerialDescriptorImpl.a((SerialDescriptorImpl) target);
            case 16:
                return ShaderBrushSpan.a((ShaderBrushSpan) target);
            case 17:
                return SheetState.b((SheetState) target);
            case 18:
                return SliderState.a((SliderState) target);
            case 19:
                return SnapshotStateObserver.a((SnapshotStateObserver) target);
            case 20:
                return TextAnnotatedStringNode.c((TextAnnotatedStringNode) target);
            case 21:
                return TextContextMenuToolbarHandlerNode.a((TextContextMenuToolbarHandlerNode) target);
            case 22:
                return TextFieldColors.a((TextFieldColors) target);
            case 23:
                return ((TextFieldDelegate.Companion) null).b((TextDelegate) target);
            case 24:
                // Kind 24 calls nothing; it returns the target itself once the cast to
                // TextForegroundStyle succeeds.
                return (TextForegroundStyle) target;
            case 25:
                return TextLayoutState.a((TextLayoutState) target);
            case 26:
                return TextLinkScope.j((IntRect) target);
            case 27:
                return TextStringSimpleNode.b((TextStringSimpleNode) target);
            case 28:
                return TvComposeActivity.resolveAccount((TvComposeActivity) target);
            // Any kind outside 0 to 28, negatives included, ends here, so the target must then be
            // a TvRepositoryProviderImpl.
            default:
                return TvRepositoryProviderImpl.createRepository((TvRepositoryProviderImpl) target);
        }
    }

}
