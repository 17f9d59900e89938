/*
 * Supplies the four API managers from one BahamutAccount passed in at construction. Each manager
 * is created on the first read of its property through lazy, and that same instance is then
 * returned for the life of this provider.
 */
package tw.com.lanvotix.android.animad.tv.di

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.tv.api.AnimeApiManager
import tw.com.lanvotix.android.animad.tv.api.AnimeApiManagerImpl
import tw.com.lanvotix.android.animad.tv.api.AppApiManager
import tw.com.lanvotix.android.animad.tv.api.AppApiManagerImpl
import tw.com.lanvotix.android.animad.tv.api.PlaybackApiManager
import tw.com.lanvotix.android.animad.tv.api.PlaybackApiManagerImpl
import tw.com.lanvotix.android.animad.tv.api.UserApiManager
import tw.com.lanvotix.android.animad.tv.api.UserApiManagerImpl

class TvApiProviderImpl(bahamut: BahamutAccount) : TvApiProvider {

    /**
     * lazy uses Kotlin's default synchronized mode, so concurrent first reads still create only
     * one manager per property.
     */
    override val appApi: AppApiManager by lazy { AppApiManagerImpl(bahamut) }

    override val animeApi: AnimeApiManager by lazy { AnimeApiManagerImpl(bahamut) }

    override val playbackApi: PlaybackApiManager by lazy { PlaybackApiManagerImpl(bahamut) }

    override val userApi: UserApiManager by lazy { UserApiManagerImpl(bahamut) }

}
