package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.AnimadApplication
import tw.com.lanvotix.android.animad.tv.di.TvRepositoryProvider

/**
 * Extract the app-scoped [BahamutAccount] from [ViewModelProvider.Factory] extras.
 *
 * @param extras Creation extras supplied by the ViewModel provider.
 * @return Shared account provider from the application graph.
 */
internal fun provideBahamut(extras: CreationExtras): BahamutAccount =
    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY].let {
        // Throws if the extras hold no application or it is not AnimadApplication.
        it as AnimadApplication
    }.bahamut

/**
 * Extract the app-scoped TV repository provider from [ViewModelProvider.Factory] extras.
 *
 * @param extras Creation extras supplied by the ViewModel provider.
 * @return Repository provider from the application graph.
 */
internal fun provideRepository(extras: CreationExtras): TvRepositoryProvider =
    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY].let {
        // Same cast as provideBahamut; it fails the same way when the application is missing or of
        // another type.
        it as AnimadApplication
    }.tvRepositoryProvider
