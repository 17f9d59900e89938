/*
 * Supplies composable accessors that each return a view model scoped to the hosting AnimadActivity
 * rather than to the current screen or navigation entry. Every function reads the activity from
 * LocalContext, passes it as the ViewModelStoreOwner and hands over that view model's factory with
 * the activity's default creation extras. The first call creates the instance, and later calls
 * from any screen in the same activity get that same instance until the activity's store is
 * cleared. They must be called from composition whose LocalContext is the AnimadActivity itself.
 */
package tw.com.lanvotix.android.animad.ui.compose.di

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import tw.com.lanvotix.android.animad.AnimadActivity
import tw.com.lanvotix.android.animad.viewModel.AllAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.HistoryViewModel
import tw.com.lanvotix.android.animad.viewModel.HomeViewModel
import tw.com.lanvotix.android.animad.viewModel.MyAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.ad.HomeAdViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.AniChannelViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.BangumiAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.BangumiScheduleViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.ContinueWatchAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.EditorChoiceAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.NewArrivalAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.anime.RecentHotAnimeViewModel
import tw.com.lanvotix.android.animad.viewModel.article.RelatedNewsViewModel
import tw.com.lanvotix.android.animad.viewModel.article.RelatedTopicsViewModel
import tw.com.lanvotix.android.animad.viewModel.other.AnnounceViewModel

@Composable
fun allAnimeViewModel(): AllAnimeViewModel {
    // The as cast throws ClassCastException when LocalContext holds any other context, including a
    // ContextWrapper around the activity.
    val activity = LocalContext.current as AnimadActivity
    // The factory runs only when the activity's store has no AllAnimeViewModel yet; otherwise the
    // stored instance is returned, including after a configuration change.
    return viewModel<AllAnimeViewModel>(
        viewModelStoreOwner = activity,
        factory = AllAnimeViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun aniChannelViewModel(): AniChannelViewModel {
    val activity = LocalContext.current as AnimadActivity
    return viewModel<AniChannelViewModel>(
        viewModelStoreOwner = activity,
        factory = AniChannelViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun announceViewModel(): AnnounceViewModel {
    val activity = LocalContext.current as AnimadActivity
    // No key is passed, so the default key derived from the class applies and every caller in the
    // activity shares one AnnounceViewModel.
    return viewModel<AnnounceViewModel>(
        viewModelStoreOwner = activity,
        factory = AnnounceViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun bangumiAnimeViewModel(): BangumiAnimeViewModel {
    val activity = LocalContext.current as AnimadActivity
    return viewModel<BangumiAnimeViewModel>(
        viewModelStoreOwner = activity,
        factory = BangumiAnimeViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun bangumiScheduleViewModel(): BangumiScheduleViewModel {
    val activity = LocalContext.current as AnimadActivity
    // Built by the member named factory on BangumiScheduleViewModel rather than one named Factory.
    return viewModel<BangumiScheduleViewModel>(
        viewModelStoreOwner = activity,
        factory = BangumiScheduleViewModel.factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun continueWatchAnimeViewModel(): ContinueWatchAnimeViewModel {
    val activity = LocalContext.current as AnimadActivity
    return viewModel<ContinueWatchAnimeViewModel>(
        viewModelStoreOwner = activity,
        factory = ContinueWatchAnimeViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun editorChoiceAnimeViewModel(): EditorChoiceAnimeViewModel {
    val activity = LocalContext.current as AnimadActivity
    // Leaving the screen that uses it does not clear this view model, since its lifetime follows
    // the activity's store.
    return viewModel<EditorChoiceAnimeViewModel>(
        viewModelStoreOwner = activity,
        factory = EditorChoiceAnimeViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun historyViewModel(): HistoryViewModel {
    val activity = LocalContext.current as AnimadActivity
    // History state is kept until the activity finishes and its store is cleared, not when a
    // screen leaves composition.
    return viewModel<HistoryViewModel>(
        viewModelStoreOwner = activity,
        factory = HistoryViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun homeAdViewModel(): HomeAdViewModel {
    val activity = LocalContext.current as AnimadActivity
    // HomeAdViewModel and HomeViewModel are separate classes, so they are stored under separate
    // keys and never share an instance.
    return viewModel<HomeAdViewModel>(
        viewModelStoreOwner = activity,
        factory = HomeAdViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun homeViewModel(): HomeViewModel {
    val activity = LocalContext.current as AnimadActivity
    return viewModel<HomeViewModel>(
        viewModelStoreOwner = activity,
        factory = HomeViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun myAnimeViewModel(): MyAnimeViewModel {
    val activity = LocalContext.current as AnimadActivity
    // Takes no arguments, so one MyAnimeViewModel serves the whole activity whatever screen calls
    // it.
    return viewModel<MyAnimeViewModel>(
        viewModelStoreOwner = activity,
        factory = MyAnimeViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun newArrivalAnimeViewModel(): NewArrivalAnimeViewModel {
    val activity = LocalContext.current as AnimadActivity
    return viewModel<NewArrivalAnimeViewModel>(
        viewModelStoreOwner = activity,
        factory = NewArrivalAnimeViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun recentHotAnimeViewModel(): RecentHotAnimeViewModel {
    val activity = LocalContext.current as AnimadActivity
    return viewModel<RecentHotAnimeViewModel>(
        viewModelStoreOwner = activity,
        factory = RecentHotAnimeViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun relatedNewsViewModel(): RelatedNewsViewModel {
    val activity = LocalContext.current as AnimadActivity
    // Screens that call this at the same time share one RelatedNewsViewModel, so they observe the
    // same state.
    return viewModel<RelatedNewsViewModel>(
        viewModelStoreOwner = activity,
        factory = RelatedNewsViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}

@Composable
fun relatedTopicsViewModel(): RelatedTopicsViewModel {
    val activity = LocalContext.current as AnimadActivity
    // Same sharing applies to RelatedTopicsViewModel: the cast and store lookup happen on each
    // call, but creation happens only once per activity store.
    return viewModel<RelatedTopicsViewModel>(
        viewModelStoreOwner = activity,
        factory = RelatedTopicsViewModel.Factory,
        extras = activity.defaultViewModelCreationExtras
    )
}
