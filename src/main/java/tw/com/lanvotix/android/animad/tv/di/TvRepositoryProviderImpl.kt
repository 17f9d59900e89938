/*
 * Builds each repository lazily from the API managers of the given TvApiProvider, so a repository
 * and its dependencies are created only when first read and then reused. Several repositories
 * share one manager: home, anime list and search all take animeApi. Search, setting, payment and
 * userPrefs also reuse other lazy properties of this class, so every consumer sees the same
 * instances.
 */
package tw.com.lanvotix.android.animad.tv.di

import android.content.Context
import android.content.SharedPreferences

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.iap.IapManager
import tw.com.lanvotix.android.animad.tv.repository.TvAnimeListRepository
import tw.com.lanvotix.android.animad.tv.repository.TvAnimeListRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvCollectionsRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvConstantRepository
import tw.com.lanvotix.android.animad.tv.repository.TvConstantRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvHistoryRepository
import tw.com.lanvotix.android.animad.tv.repository.TvHistoryRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvHomeRepository
import tw.com.lanvotix.android.animad.tv.repository.TvHomeRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvMemberRepository
import tw.com.lanvotix.android.animad.tv.repository.TvMemberRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvMyCollectionRepository
import tw.com.lanvotix.android.animad.tv.repository.TvPaymentRepository
import tw.com.lanvotix.android.animad.tv.repository.TvPaymentRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvPlaybackDetailRepository
import tw.com.lanvotix.android.animad.tv.repository.TvPlaybackDetailRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvProfileRepository
import tw.com.lanvotix.android.animad.tv.repository.TvProfileRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvSearchRepository
import tw.com.lanvotix.android.animad.tv.repository.TvSearchRepositoryImpl
import tw.com.lanvotix.android.animad.tv.repository.TvSettingRepository
import tw.com.lanvotix.android.animad.tv.repository.TvSettingRepositoryImpl
import tw.com.lanvotix.android.animad.util.RemoteConfigManager
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

import androidx.preference.PreferenceManager

class TvRepositoryProviderImpl(context: Context, apiProvider: TvApiProvider) : TvRepositoryProvider {

    /**
     * Fetched eagerly at construction, unlike the lazy properties, and shared by the member
     * repository and the IapManager built for payments.
     */
    private val bahamut: BahamutAccount = BahamutAccount.getInstance(context)

    override val animeListRepository: TvAnimeListRepository by lazy {
        TvAnimeListRepositoryImpl(api = apiProvider.animeApi)
    }

    override val constantRepository: TvConstantRepository by lazy {
        TvConstantRepositoryImpl(api = apiProvider.appApi)
    }

    override val historyRepository: TvHistoryRepository by lazy {
        TvHistoryRepositoryImpl(api = apiProvider.userApi)
    }

    override val homeRepository: TvHomeRepository by lazy {
        TvHomeRepositoryImpl(api = apiProvider.animeApi)
    }

    override val memberRepository: TvMemberRepository by lazy {
        TvMemberRepositoryImpl(
            api = apiProvider.userApi,
            playbackApi = apiProvider.playbackApi,
            bahamut = bahamut,
        )
    }

    override val myCollectionRepository: TvMyCollectionRepository by lazy {
        TvCollectionsRepositoryImpl(api = apiProvider.userApi)
    }

    /**
     * The !! makes the first read of this property throw if RemoteConfigManager.getInstance()
     * returns null, so remote config must be available before payments are touched. A new
     * IapManager is made here and lives as long as this repository. Reading sharedPreferences
     * works even though it is declared further down, because it is itself lazy.
     */
    override val paymentRepository: TvPaymentRepository by lazy {
        TvPaymentRepositoryImpl(
            prefs = sharedPreferences,
            remoteConfig = RemoteConfigManager.getInstance()!!,
            iapManager = IapManager(context, bahamut),
        )
    }

    override val playbackDetailRepository: TvPlaybackDetailRepository by lazy {
        TvPlaybackDetailRepositoryImpl(api = apiProvider.playbackApi)
    }

    override val profileRepository: TvProfileRepository by lazy {
        TvProfileRepositoryImpl(api = apiProvider.userApi)
    }

    /**
     * Receives the constantRepository property, not a new instance, so search works with the same
     * constants object the provider hands out elsewhere.
     */
    override val searchRepository: TvSearchRepository by lazy {
        TvSearchRepositoryImpl(
            api = apiProvider.animeApi,
            constantRepository = constantRepository,
        )
    }

    /**
     * Shares the default preferences store with payments and userPrefs, so a value written through
     * one is visible to the others.
     */
    override val settingRepository: TvSettingRepository by lazy {
        TvSettingRepositoryImpl(
            prefs = sharedPreferences,
            playbackApi = apiProvider.playbackApi,
        )
    }

    /**
     * Returns the default SharedPreferences for this context, the same store that
     * getDefaultSharedPreferences gives elsewhere in the app.
     */
    override val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    override val userPrefs: UserPreferenceManager by lazy {
        UserPreferenceManager(prefs = sharedPreferences)
    }

}
