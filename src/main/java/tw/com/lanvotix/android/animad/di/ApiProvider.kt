/*
 * Single access point through which callers obtain the anime API manager.
 */
package tw.com.lanvotix.android.animad.di

import tw.com.lanvotix.android.animad.network.api.AnimeApiManager

interface ApiProvider {
    val animeApi: AnimeApiManager
}
