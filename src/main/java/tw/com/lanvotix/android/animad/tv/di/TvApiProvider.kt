/*
 * Declares the four API managers (anime, app, playback and user) that the TV repositories draw on;
 * TvApiProviderImpl supplies them from one account.
 */
package tw.com.lanvotix.android.animad.tv.di

import tw.com.lanvotix.android.animad.tv.api.AnimeApiManager
import tw.com.lanvotix.android.animad.tv.api.AppApiManager
import tw.com.lanvotix.android.animad.tv.api.PlaybackApiManager
import tw.com.lanvotix.android.animad.tv.api.UserApiManager

interface TvApiProvider {

    val animeApi: AnimeApiManager

    val appApi: AppApiManager

    val playbackApi: PlaybackApiManager

    val userApi: UserApiManager

}
