/*
 * Builds the preference manager and the four screen repositories on demand from an Android context
 * and an ApiProvider. Each property is lazy, so its object is created on first read and the same
 * instance is returned afterwards. Every repository gets the same anime API manager from
 * apiProvider. The history repository also receives the SQLite helper for the context.
 */
package tw.com.lanvotix.android.animad.di

import android.content.Context

import tw.com.lanvotix.android.animad.repository.AllAnimeRepository
import tw.com.lanvotix.android.animad.repository.HistoryRepository
import tw.com.lanvotix.android.animad.repository.HomeRepository
import tw.com.lanvotix.android.animad.repository.MyAnimeRepository
import tw.com.lanvotix.android.animad.repository.screen.AllAnimeRepositoryImpl
import tw.com.lanvotix.android.animad.repository.screen.HistoryRepositoryImpl
import tw.com.lanvotix.android.animad.repository.screen.HomeRepositoryImpl
import tw.com.lanvotix.android.animad.repository.screen.MyAnimeRepositoryImpl
import tw.com.lanvotix.android.animad.sql.SqliteHelper
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

import androidx.preference.PreferenceManager

class RepositoryProviderImpl(context: Context, apiProvider: ApiProvider) : RepositoryProvider {

    override val userPrefs: UserPreferenceManager by lazy { createUserPrefs(context) }

    override val homeRepository: HomeRepository by lazy { createHomeRepository(apiProvider) }

    override val allAnimeRepository: AllAnimeRepository by lazy { createAllAnimeRepository(apiProvider) }

    override val historyRepository: HistoryRepository by lazy { createHistoryRepository(apiProvider, context) }

    override val myAnimeRepository: MyAnimeRepository by lazy { createMyAnimeRepository(apiProvider) }

    companion object {

        /**
         * Reading apiProvider.animeApi here may trigger the API manager's own lazy creation, so
         * the first repository read can also build the manager.
         */
        private fun createHomeRepository(apiProvider: ApiProvider) = HomeRepositoryImpl(apiProvider.animeApi)

        private fun createAllAnimeRepository(apiProvider: ApiProvider) = AllAnimeRepositoryImpl(apiProvider.animeApi)

        /**
         * The !! makes the first historyRepository read throw if SqliteHelper.getInstance returns
         * null.
         */
        private fun createHistoryRepository(apiProvider: ApiProvider, context: Context) = HistoryRepositoryImpl(apiProvider.animeApi, SqliteHelper.getInstance(context)!!)

        private fun createMyAnimeRepository(apiProvider: ApiProvider) = MyAnimeRepositoryImpl(apiProvider.animeApi)

        /**
         * The !! throws on the first userPrefs access if PreferenceManager returns no preferences.
         */
        private fun createUserPrefs(context: Context) = UserPreferenceManager(PreferenceManager.getDefaultSharedPreferences(context)!!)
    }
}
