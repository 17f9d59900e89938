/*
 * Supplies the anime API manager built from a Bahamut account, and creates it only when it is
 * first read.
 */
package tw.com.lanvotix.android.animad.di

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.network.api.AnimeApiManager
import tw.com.lanvotix.android.animad.network.api.AnimeApiManagerImpl

/**
 * 使用 Kotlin 的 Delegation 特性 擴充 ApiProvider.
 *
 * @param bahamut account.
 */
class ApiProviderImpl(bahamut: BahamutAccount) : ApiProvider {

    /**
     * Lazy, so each provider builds one AnimeApiManagerImpl on first read and returns that same
     * instance afterwards.
     */
    override val animeApi: AnimeApiManager by lazy { createAnimeApi(bahamut) }

    companion object {

        private fun createAnimeApi(bahamut: BahamutAccount) = AnimeApiManagerImpl(bahamut)
    }
}
