/*
 * Access points for user preferences and the repositories behind the home, all-anime, history and
 * my-anime screens, so callers depend on interfaces rather than on implementations.
 */
package tw.com.lanvotix.android.animad.di

import tw.com.lanvotix.android.animad.repository.AllAnimeRepository
import tw.com.lanvotix.android.animad.repository.HistoryRepository
import tw.com.lanvotix.android.animad.repository.HomeRepository
import tw.com.lanvotix.android.animad.repository.MyAnimeRepository
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

interface RepositoryProvider {

    val userPrefs: UserPreferenceManager

    val homeRepository: HomeRepository

    val allAnimeRepository: AllAnimeRepository

    val historyRepository: HistoryRepository

    val myAnimeRepository: MyAnimeRepository
}
