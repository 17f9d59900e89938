/*
 * Supplies Compose screens with their TV view models. Each accessor resolves a ViewModelStoreOwner
 * and passes it, together with that class's Factory, to the lifecycle viewModel() call. The owner
 * comes from requireViewModelStoreOwner, which prefers the composition's LocalViewModelStoreOwner
 * and otherwise uses the hosting TvComposeActivity, so where a view model lives depends on which
 * of the two is found. Every accessor must be called from a composable, because both lookups read
 * composition locals.
 */
package tw.com.lanvotix.android.animad.tv.compose.di

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import tw.com.lanvotix.android.animad.tv.ui.TvComposeActivity
import tw.com.lanvotix.android.animad.tv.util.extension.findActivity
import tw.com.lanvotix.android.animad.tv.viewmodel.TvAnimeListViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvAppViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvConstantViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHistoryViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHomeViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMyCollectionViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPaymentViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPlaybackDetailViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvProfileViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSearchViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSettingViewModel

import unnamed.IllegalStateHelper

/**
 * Calling viewModel() without a key caches the instance by class in the owner's store. The first
 * call builds the TvAppViewModel through Factory, and later calls with the same owner return that
 * same instance.
 */
@Composable
fun appViewModel(): TvAppViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvAppViewModel.Factory,
    )
}

@Composable
fun constantViewModel(): TvConstantViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvConstantViewModel.Factory,
    )
}

@Composable
fun loginViewModel(): TvLoginViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvLoginViewModel.Factory,
    )
}

@Composable
fun profileViewModel(): TvProfileViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvProfileViewModel.Factory,
    )
}

@Composable
fun collectionViewModel(): TvMyCollectionViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvMyCollectionViewModel.Factory,
    )
}

@Composable
fun historyViewModel(): TvHistoryViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvHistoryViewModel.Factory,
    )
}

/**
 * This follows the same pattern as the accessors above. Changing the owner source here alone would
 * scope payment state differently from every other view model.
 */
@Composable
fun paymentViewModel(): TvPaymentViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvPaymentViewModel.Factory,
    )
}

@Composable
fun memberViewModel(): TvMemberViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvMemberViewModel.Factory,
    )
}

@Composable
fun settingViewModel(): TvSettingViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvSettingViewModel.Factory,
    )
}

@Composable
fun homeViewModel(): TvHomeViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvHomeViewModel.Factory,
    )
}

@Composable
fun playbackDetailViewModel(): TvPlaybackDetailViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvPlaybackDetailViewModel.Factory,
    )
}

@Composable
fun animeListViewModel(): TvAnimeListViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvAnimeListViewModel.Factory,
    )
}

/**
 * The owner is resolved separately at each call site. A call site with a LocalViewModelStoreOwner
 * set gets an instance held by that owner, while one without it shares the instance held by the
 * activity.
 */
@Composable
fun searchViewModel(): TvSearchViewModel {
    val owner = requireViewModelStoreOwner()
    return viewModel(
        viewModelStoreOwner = owner,
        factory = TvSearchViewModel.Factory,
    )
}

// Falls back to the hosting TvComposeActivity when no owner is provided by composition.
@Composable
private fun requireViewModelStoreOwner(): ViewModelStoreOwner {
    // The order matters: the composition's owner wins, so nested scopes keep their own view
    // models. The activity is tried only when that local is null, and the safe cast yields null
    // for any other activity type, which falls through to IllegalStateHelper with the message
    // below.
    return LocalViewModelStoreOwner.current
        ?: LocalContext.current.findActivity().let { activity -> activity as? TvComposeActivity }
        ?: IllegalStateHelper.illegalState("No ViewModelStoreOwner was found from LocalContext")
}
