/*
 * Stands in for many small one-argument functions that capture nothing, so that one class can
 * serve as each of them. The final mode field, fixed by the constructor, chooses which static
 * target invoke calls. The argument is cast to that target's parameter type, and the target's
 * return value is handed back as is. A mode paired with the wrong argument type fails at the cast
 * with ClassCastException, and every mode outside 0 to 28 falls to the default branch.
 */
package unnamed;

import androidx.compose.foundation.OverscrollKt;
import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.pager.PagerMeasureKt;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest;
import androidx.compose.material3.DrawerValue;
import androidx.compose.material3.ListItemKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.MultiParagraphKt;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bumptech.glide.RequestBuilder;

import java.util.List;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.model.ui.anime.Anime;
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.MoreEpisodesDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.ParentModeVerifyDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.navigation.NavigationDrawerItemKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel;
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.NewArrivalAnimeListKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.MyAnimePageKt;
import tw.com.lanvotix.android.animad.viewModel.MyAnimeViewModel;
import tw.com.lanvotix.android.animad.viewModel.anime.NewArrivalAnimeViewModel;

/* short lambda bodies without captures; mode selects the body */
public final class ComposeRefDispatch implements Function1 {
    /**
     * This is the only state, so instances with equal modes behave identically.
     */
    public final int mode;

    @Override
    public final Object invoke(final Object arg) {
        switch (this.mode) {
            case 0:
                return LazyGridIntervalContent.d((LazyGridItemSpanScope) arg);
            case 1:
                // Cases 1, 5, 8 and 28 all take a Placeable.PlacementScope, and cases 2, 7, 9 and
                // 11 take a List; only the mode decides which target receives it.
                return LazyGridMeasureKt.c((Placeable.PlacementScope) arg);
            case 2:
                return LazyGridState.d((List) arg);
            case 3:
                return LazyGridStateKt.d((Integer) arg);
            case 4:
                return LazyGridStateKt.b((Integer) arg);
            case 5:
                return LazyListMeasureKt.a((Placeable.PlacementScope) arg);
            case 6:
                ((Integer) arg).getClass();
                return null;
            case 7:
                return LazyListState.a((List) arg);
            case 8:
                return LazyStaggeredGridMeasureKt.b((Placeable.PlacementScope) arg);
            case 9:
                return LazyStaggeredGridState.b((List) arg);
            case 10:
                return LegacyTextFieldState.d((TextFieldValue) arg);
            case 11:
                return LegacyTextInputMethodRequest.c((List) arg);
            case 12:
                return LegacyTextInputMethodRequest.b((ImeAction) arg);
            case 13:
                return ListItemKt.a((SemanticsPropertyReceiver) arg);
            case 14:
                return ModalBottomSheetKt.g((SheetValue) arg);
            case 15:
                return ModalWideNavigationRailState.a((Float) arg);
            case 16:
                // Cases 16 and 17 both accept an EpisodeUiModel and differ only in the dialog
                // function they call.
                return MoreEpisodesDialogKt.episodeGridKey((EpisodeUiModel) arg);
            case 17:
                return MoreEpisodesDialogKt.noOpEpisodeClick((EpisodeUiModel) arg);
            case 18:
                return MultiParagraphKt.a((ParagraphInfo) arg);
            case 19:
                // Takes an Anime.ScoredAnime from the ui anime model, not the TV Anime type used
                // in the other dispatcher.
                return MyAnimePageKt.getScoredAnimeKey((Anime.ScoredAnime) arg);
            case 20:
                // Cases 20 and 26 take the CreationExtras that a ViewModel factory receives, each
                // returning whatever its view model's creator builds.
                return MyAnimeViewModel.createFromExtras((CreationExtras) arg);
            case 21:
                // Mode 21 is the only one here that takes a Glide RequestBuilder.
                return NavigationDrawerItemKt.applyCircleCrop((RequestBuilder) arg);
            case 22:
                return NavigationDrawerKt.u((SemanticsPropertyReceiver) arg);
            case 23:
                return NavigationDrawerKt.b((DrawerValue) arg);
            case 24:
                // Cases 24 and 25 pass the same AnimeUiModel argument to two different functions
                // of NewArrivalAnimeListKt.
                return NewArrivalAnimeListKt.newArrivalKey((AnimeUiModel) arg);
            case 25:
                return NewArrivalAnimeListKt.newArrivalContentType((AnimeUiModel) arg);
            case 26:
                return NewArrivalAnimeViewModel.createViewModel((CreationExtras) arg);
            case 27:
                return OverscrollKt.a((CompositionLocalAccessorScope) arg);
            case 28:
                return PagerMeasureKt.a((Placeable.PlacementScope) arg);
            default:
                // Any mode not matched above, including 29 and negative values, lands here and
                // requires a String argument.
                return ParentModeVerifyDialogKt.ignoreString((String) arg);
        }
    }

    /**
     * No range check is made; the mode is only examined when invoke runs.
     */
    public ComposeRefDispatch(final int mode) {
        this.mode = mode;
    }
}
