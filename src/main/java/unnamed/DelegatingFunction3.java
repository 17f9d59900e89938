/*
 * Lets one Function3 class stand for many three-argument functions: each instance pairs a captured
 * receiver with a selector, and invoke casts the receiver to the type that selector's target
 * expects, forwards the three arguments to a static function and returns its result. Most branches
 * take a Composer and an Integer as their last two arguments; others forward measurement,
 * select-clause, cancellation, text-field and gesture arguments. Nothing checks the pairing at
 * construction, so a receiver or argument of the wrong type surfaces only as a ClassCastException
 * when invoke runs.
 */
package unnamed;

import androidx.compose.foundation.gestures.TransformableStateKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.text.TextFieldSizeKt;
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Constraints;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

import tw.com.lanvotix.android.animad.model.ui.article.Article;
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel;
import tw.com.lanvotix.android.animad.tv.compose.card.BangumiAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.ContinueWatchAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.MoreEpisodesDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeCategoryUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHomeScreenUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvPlaybackDetailScreenUiModel;
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvSearchScreenUiModel;
import tw.com.lanvotix.android.animad.ui.compose.component.card.AniChannelCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.ArticleCardKt;

public final class DelegatingFunction3 implements Function3 {

    /**
     * Captured first argument for the target; declared as Object, its real type must match the
     * branch chosen by which.
     */
    public final Object receiver;
    /**
     * Selects the target: 0 to 17 map to named branches and any other value to the search-screen
     * item content.
     */
    public final int which;

    public DelegatingFunction3(Object receiver, int i) {
        this.which = i;
        this.receiver = receiver;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Branches that take an Integer as p3 unbox it with intValue, so a null p3 there throws
        // NullPointerException; branches passing Integer, Boolean or Float objects forward them
        // boxed.
        switch (this.which) {
            case 0:
                // Content branches 0, 2, 3, 5, 7 and 9 receive the layout scope the caller opens,
                // a column scope except row scope in 7, then the Composer and an int.
                return AniChannelCardKt.aniChannelCardContent((AniChannel) this.receiver, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 1:
                // Forwards a measure pass: the scope, the child measurable and its constraints,
                // with the scroll behavior as receiver.
                return AppBarKt.b((BottomAppBarScrollBehavior) this.receiver, (MeasureScope) p1, (Measurable) p2, (Constraints) p3);
            case 2:
                return ArticleCardKt.articleCardContent((Article) this.receiver, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 3:
                return BangumiAnimeCardKt.bangumiAnimeCardContent((BangumiAnimeUiModel) this.receiver, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 4:
                // Branches 4 and 8 forward a select instance plus two untyped values exactly as
                // given, with no casts on p2 and p3.
                return BufferedChannel.b((BufferedChannel) this.receiver, (SelectInstance) p1, p2, p3);
            case 5:
                return ContinueWatchAnimeCardKt.continueWatchAnimeCardContent((ContinueWatchAnimeUiModel) this.receiver, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 6:
                // Branches 6 and 12 pass both Integers and the Boolean through boxed; the receiver
                // is the modifier node itself.
                return CoreTextFieldSemanticsModifierNode.c((CoreTextFieldSemanticsModifierNode) this.receiver, (Integer) p1, (Integer) p2, (Boolean) p3);
            case 7:
                return MoreEpisodesDialogKt.episodeCategoryRowContent((EpisodeCategoryUiModel) this.receiver, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 8:
                return MutexImpl.c((MutexImpl) this.receiver, (SelectInstance) p1, p2, p3);
            case 9:
                return PosterAnimeCardKt.posterAnimeCardContent((PosterAnimeUiModel) this.receiver, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 10:
                return SelectionManager_androidKt.d((SelectionManager) this.receiver, (Modifier) p1, (Composer) p2, ((Integer) p3).intValue());
            case 11:
                // Receives a Throwable, a Unit and a coroutine context, in that order, with the
                // semaphore or mutex as receiver.
                return SemaphoreAndMutexImpl.a((SemaphoreAndMutexImpl) this.receiver, (Throwable) p1, (Unit) p2, (CoroutineContext) p3);
            case 12:
                return TextFieldDecoratorModifierNode.h((TextFieldDecoratorModifierNode) this.receiver, (Integer) p1, (Integer) p2, (Boolean) p3);
            case 13:
                return TextFieldSelectionManager_androidKt.c((TextFieldSelectionManager) this.receiver, (Modifier) p1, (Composer) p2, ((Integer) p3).intValue());
            case 14:
                // Here the receiver is a text style rather than a node or model, and p1 is a
                // Modifier.
                return TextFieldSizeKt.a((TextStyle) this.receiver, (Modifier) p1, (Composer) p2, ((Integer) p3).intValue());
            case 15:
                // Receives a Float, an Offset and a Float, forwarded boxed with a State as
                // receiver.
                return TransformableStateKt.a((State) this.receiver, (Float) p1, (Offset) p2, (Float) p3);
            case 16:
                // Branches 16, 17 and the default are lazy-list item bodies that get a
                // LazyItemScope before the Composer and int.
                return TvHomeScreenKt.homeScreenItemContent((TvHomeScreenUiModel) this.receiver, (LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 17:
                return TvPlaybackDetailScreenKt.playbackDetailItemContent((TvPlaybackDetailScreenUiModel) this.receiver, (LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return TvSearchScreenKt.searchScreenItemContent((TvSearchScreenUiModel) this.receiver, (LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
