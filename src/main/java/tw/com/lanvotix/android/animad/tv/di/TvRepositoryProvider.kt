/*
 * Lists the repositories the TV screens use, one property per data area, together with a shared
 * preferences store and the user preference manager. Consumers read these properties instead of
 * creating repositories themselves. TvRepositoryProviderImpl is the shown implementation, and it
 * backs them with the API managers of a TvApiProvider.
 */
package tw.com.lanvotix.android.animad.tv.di

import android.content.SharedPreferences

import tw.com.lanvotix.android.animad.tv.repository.TvAnimeListRepository
import tw.com.lanvotix.android.animad.tv.repository.TvConstantRepository
import tw.com.lanvotix.android.animad.tv.repository.TvHistoryRepository
import tw.com.lanvotix.android.animad.tv.repository.TvHomeRepository
import tw.com.lanvotix.android.animad.tv.repository.TvMemberRepository
import tw.com.lanvotix.android.animad.tv.repository.TvMyCollectionRepository
import tw.com.lanvotix.android.animad.tv.repository.TvPaymentRepository
import tw.com.lanvotix.android.animad.tv.repository.TvPlaybackDetailRepository
import tw.com.lanvotix.android.animad.tv.repository.TvProfileRepository
import tw.com.lanvotix.android.animad.tv.repository.TvSearchRepository
import tw.com.lanvotix.android.animad.tv.repository.TvSettingRepository
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

interface TvRepositoryProvider {

    val animeListRepository: TvAnimeListRepository

    val constantRepository: TvConstantRepository

    val historyRepository: TvHistoryRepository

    val homeRepository: TvHomeRepository

    val memberRepository: TvMemberRepository

    val myCollectionRepository: TvMyCollectionRepository

    val paymentRepository: TvPaymentRepository

    val playbackDetailRepository: TvPlaybackDetailRepository

    val profileRepository: TvProfileRepository

    val searchRepository: TvSearchRepository

    val settingRepository: TvSettingRepository

    /**
     * In TvRepositoryProviderImpl this is the one store that is also handed to the setting and
     * payment repositories and to userPrefs.
     */
    val sharedPreferences: SharedPreferences

    val userPrefs: UserPreferenceManager

}
