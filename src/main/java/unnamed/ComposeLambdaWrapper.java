/*
 * Holds one deferred call to a composable function and runs it when Compose calls it back with a
 * Composer and a changed value. Each instance stores up to four argument objects, two int flag
 * words and a case selector, all final and set once by a constructor. invoke switches on the
 * selector, casts the stored slots back to the types the chosen target expects and returns that
 * target's result unchanged. The constructors differ only in which parameter lands in which slot,
 * so a caller must pick the one whose layout matches the branch that its caseIndex selects.
 */
package unnamed;

import android.util.SparseBooleanArray;

import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.window.PopupPositionProvider;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.RecommendAnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel;
import tw.com.lanvotix.android.animad.model.ui.screen.HistoryScreenUiModel;
import tw.com.lanvotix.android.animad.tv.compose.card.AnimeFilterCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.AlertDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.AnimeInfoDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.MoreEpisodesDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAgeAuthGuideScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeFilterScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvBangumiScheduleScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPaymentScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvProfileScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler;
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingDetailOption;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel;
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeUiState;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvAppViewModel;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPaymentViewModel;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvProfileViewModel;
import tw.com.lanvotix.android.animad.ui.compose.component.card.BangumiCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.PosterCardKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.ScoredPosterCardKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HistoryPageKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HomePageKt;

public final class ComposeLambdaWrapper implements Function2 {
    // Fields
    public final Object first;
    /**
     * Holds the Modifier in most branches; in case 11 it holds Shapes, in 16 a String, in 17 a
     * TagModel, in 19 a UiEventHandler, and in 20 and 21 a view model, so those branches must be
     * built with a constructor that takes a plain Object or the matching type here.
     */
    public final Object second;
    /**
     * Third stored argument; its position in the target call varies by branch, e.g. case 8 passes
     * it first as a Painter while case 2 passes it last as a String.
     */
    public final Object third;
    /**
     * Fourth stored argument, most often a Function0 or Function1 callback; case 19 passes it on
     * as an uncast Object.
     */
    public final Object fourth;
    /**
     * Forwarded untouched to every target; it sits in the fifth argument position everywhere
     * except case 16, where it is the third.
     */
    public final int changedFlags;
    /**
     * Forwarded untouched to every target, always just before the Composer argument.
     */
    public final int defaultFlags;
    /**
     * Chooses the branch in invoke; 0 to 21 have their own targets and any other value, negative
     * or 22 and above, falls to the default settings-option branch.
     */
    public final int caseIndex;

    // Methods
    @Override
    public final Object invoke(Object $composer, Object $changed) {
        // The Composer and changed value come in as Object; a changed value that is not an Integer
        // makes the cast throw ClassCastException before any target runs.
        switch (this.caseIndex) {
            case 0:
                // Slots are passed in their stored order here: first, second, third, fourth, then
                // both flag words.
                return AlertDialogKt.dialogButtonContent(
                        (String) this.first,
                        (Modifier) this.second,
                        (TextStyle) this.third,
                        (Function0) this.fourth,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 1:
                // Same slot order as case 0; only the types of the first and third slots differ.
                return AnimeFilterCardKt.invokeAnimeFilterCard(
                        (TagModel) this.first,
                        (Modifier) this.second,
                        (MutableInteractionSource) this.third,
                        (Function0) this.fourth,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 2:
                // The fourth slot goes in ahead of the Modifier, so this branch fits the
                // constructor that stores its Function0 parameter into fourth.
                return AnimeInfoDialogKt.updateAnimeInfoDialog(
                        (String) this.first,
                        (Function0) this.fourth,
                        (Modifier) this.second,
                        (String) this.third,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 3:
                // Both Function1 callbacks, from third then fourth, precede the Modifier taken
                // from second.
                return BangumiCardKt.bridgeBangumiCard(
                        (BangumiAnimeUiModel) this.first,
                        (Function1) this.third,
                        (Function1) this.fourth,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 4:
                // Arguments go out in the order first, fourth, second, third.
                return ContextMenuUiKt.b(
                        (PopupPositionProvider) this.first,
                        (Function0) this.fourth,
                        (Modifier) this.second,
                        (Function1) this.third,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 5:
                // Shares its slot layout with case 6; the two differ only in whether the third
                // slot is a HistoryScreenUiModel or a List.
                return HistoryPageKt.screenContentWithFlags(
                        (LazyListState) this.first,
                        (HistoryScreenUiModel) this.third,
                        (SparseBooleanArray) this.fourth,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 6:
                // Same layout as case 5 with a List in the third slot.
                return HistoryPageKt.showContentWithArgs(
                        (LazyListState) this.first,
                        (List) this.third,
                        (SparseBooleanArray) this.fourth,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 7:
                // Same slot layout as cases 3, 13 and 14: a model, two Function1 callbacks, then
                // the Modifier.
                return HomePageKt.editorChoiceSectionContent(
                        (RecommendAnimeUiModel) this.first,
                        (Function1) this.third,
                        (Function1) this.fourth,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 8:
                // The String kept in first is passed third, after the Painter and ColorProducer;
                // the dedicated case 8 constructor stores them in this shifted layout.
                return IconKt.f(
                        (Painter) this.third,
                        (ColorProducer) this.fourth,
                        (String) this.first,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 9:
                // Cases 9 and 10 read the prefetch state from first and the Function0 from fourth;
                // they differ in the third slot, a Function2 here and a LazyLayoutMeasurePolicy in
                // case 10.
                return LazyLayoutKt.c(
                        (Function0) this.fourth,
                        (Modifier) this.second,
                        (LazyLayoutPrefetchState) this.first,
                        (Function2) this.third,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 10:
                // Built with the constructor that takes a LazyLayoutPrefetchState, which places
                // each value in the slot this branch reads.
                return LazyLayoutKt.d(
                        (Function0) this.fourth,
                        (Modifier) this.second,
                        (LazyLayoutPrefetchState) this.first,
                        (LazyLayoutMeasurePolicy) this.third,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 11:
                // No slot holds a Modifier here, so the second slot carries Shapes and the object
                // must be built with the constructor taking four plain Objects.
                return MaterialThemeKt.d(
                        (ColorScheme) this.first,
                        (Shapes) this.second,
                        (Typography) this.third,
                        (Function2) this.fourth,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 12:
                // A FocusRequester comes from the fourth slot while the Modifier is still taken
                // from second.
                return MoreEpisodesDialogKt.updateEpisodeGrid(
                        (List) this.first,
                        (Function1) this.third,
                        (FocusRequester) this.fourth,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 13:
                // Cases 13 and 14 share this layout and differ only in the model type held in
                // first.
                return PosterCardKt.recomposePosterCard(
                        (AnimeUiModel) this.first,
                        (Function1) this.third,
                        (Function1) this.fourth,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 14:
                // Expects a ScoredAnimeUiModel in first; any other type there throws
                // ClassCastException when invoked.
                return ScoredPosterCardKt.recomposeScoredPosterCard(
                        (ScoredAnimeUiModel) this.first,
                        (Function1) this.third,
                        (Function1) this.fourth,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 15:
                // The Modifier from second is passed first, ahead of the Selection held in first;
                // the case 15 constructor fills the slots for this order.
                return SelectionContainerKt.i(
                        (Modifier) this.second,
                        (Selection) this.first,
                        (Function1) this.third,
                        (Function2) this.fourth,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 16:
                // The only branch that passes changedFlags in the middle, between the second and
                // third Strings, matching the parameter order of the case 16 constructor.
                return TvAgeAuthGuideScreenKt.tvAgeAuthGuideScreenWithFlags(
                        (String) this.first,
                        (String) this.second,
                        this.changedFlags,
                        (String) this.third,
                        (Function0) this.fourth,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 17:
                // The Function0 from fourth is passed before the Function2 from third; the case 17
                // constructor stores its content parameter in third for this reason.
                return TvAnimeFilterScreenKt.renderTvAnimeFilterScreenWithViewModel(
                        (TvAppViewModel) this.first,
                        (TagModel) this.second,
                        (Function0) this.fourth,
                        (Function2) this.third,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 18:
                // The third slot is passed as a plain Object with no cast, so any value stored
                // there reaches the target as is.
                return TvBangumiScheduleScreenKt.bangumiListContent(
                        (List) this.first,
                        (Modifier) this.second,
                        this.third,
                        (Function1) this.fourth,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 19:
                // Here the fourth slot is passed without a cast, while third must be a Function1.
                return TvBangumiScheduleScreenKt.bangumiScheduleScreenContent(
                        (HomeUiState) this.first,
                        (UiEventHandler) this.second,
                        (Function1) this.third,
                        this.fourth,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 20:
                // All four slots hold view models in their stored order and none is a Modifier.
                return TvPaymentScreenKt.tvPaymentScreenContent(
                        (TvPaymentViewModel) this.first,
                        (TvLoginViewModel) this.second,
                        (TvMemberViewModel) this.third,
                        (TvProfileViewModel) this.fourth,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            case 21:
                // Three view models in stored order followed by a Function0 callback from fourth.
                return TvProfileScreenKt.tvProfileScreenEntry(
                        (TvProfileViewModel) this.first,
                        (TvMemberViewModel) this.second,
                        (TvLoginViewModel) this.third,
                        (Function0) this.fourth,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
            default:
                // Reached for every caseIndex not listed above; reads a SettingDetailOption from
                // first and a FocusRequester from third.
                return TvSettingScreenKt.settingDetailOptionContent(
                        (SettingDetailOption) this.first,
                        (FocusRequester) this.third,
                        (Function0) this.fourth,
                        (Modifier) this.second,
                        this.changedFlags,
                        this.defaultFlags,
                        (Composer) $composer,
                        (Integer) $changed
                );
        }
    }

    // Constructors
    // Constructor: Generic (Object, Object, Object, Modifier)
    public ComposeLambdaWrapper(Object first, Object third, Object fourth, Modifier modifier, int changedFlags, int defaultFlags, int caseIndex) {
        // Always stores modifier in second and the other three objects in order; caseIndex is
        // taken as given with no range check, so an unlisted value runs the default branch.
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = modifier;
        this.third = third;
        this.fourth = fourth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    // Constructor: Custom (Object, Function0, Modifier, Object)
    public ComposeLambdaWrapper(Object first, Function0 function, Modifier modifier, Object third, int changedFlags, int defaultFlags, int caseIndex) {
        // Puts the Function0 into fourth and the trailing Object into third, the layout case 2
        // reads.
        this.caseIndex = caseIndex;
        this.first = first;
        this.third = third;
        this.fourth = function;
        this.second = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    // Constructor: Custom (Object, Object, Object, Object)
    public ComposeLambdaWrapper(Object first, Object second, Object third, Object fourth, int changedFlags, int defaultFlags, int caseIndex) {
        // Stores each parameter in the slot of the same name, which suits branches whose second
        // slot is not a Modifier, such as cases 11, 19, 20 and 21.
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    // Constructor: Custom (Function0, Modifier, LazyLayoutPrefetchState, Object)
    public ComposeLambdaWrapper(Function0 function, Modifier modifier, LazyLayoutPrefetchState prefetchState, Object third, int changedFlags, int defaultFlags, int caseIndex) {
        // Puts the prefetch state into first and the Function0 into fourth, the layout that cases
        // 9 and 10 read.
        this.caseIndex = caseIndex;
        this.fourth = function;
        this.second = modifier;
        this.first = prefetchState;
        this.third = third;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    // Constructor: case 8 (Painter, ColorProducer, String, Modifier)
    public ComposeLambdaWrapper(Painter painter, ColorProducer colorProducer, String description, Modifier modifier, int changedFlags, int defaultFlags) {
        // Fixes the branch at 8 and stores the painter, color producer and description in the
        // slots from which case 8 passes them third, fourth and first.
        this.caseIndex = 8;
        this.third = painter;
        this.fourth = colorProducer;
        this.first = description;
        this.second = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    // Constructor: case 15 (Modifier, Selection, Function1, Function2)
    public ComposeLambdaWrapper(Modifier modifier, Selection selection, Function1 onSelectionChange, Function2 content, int changedFlags, int defaultFlags) {
        // Fixes the branch at 15; the selection goes into first and the modifier into second, and
        // invoke passes them in the reverse order.
        this.caseIndex = 15;
        this.first = selection;
        this.second = modifier;
        this.third = onSelectionChange;
        this.fourth = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    // Constructor: case 16 (String, String, int, String, Function0)
    public ComposeLambdaWrapper(String first, String second, int changedFlags, String third, Function0 function, int defaultFlags) {
        // Fixes the branch at 16; its parameter order mirrors the target call, with changedFlags
        // between the second and third Strings.
        this.caseIndex = 16;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
        this.third = third;
        this.fourth = function;
        this.defaultFlags = defaultFlags;
    }

    // Constructor: case 17 (TvAppViewModel, TagModel, Function0, Function2)
    public ComposeLambdaWrapper(TvAppViewModel appViewModel, TagModel tag, Function0 function, Function2 content, int changedFlags, int defaultFlags) {
        // Fixes the branch at 17 and stores the Function2 content in third and the Function0 in
        // fourth, the slots case 17 reads.
        this.caseIndex = 17;
        this.first = appViewModel;
        this.second = tag;
        this.fourth = function;
        this.third = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
