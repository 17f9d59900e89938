/*
 * Turns the sort mode into an integer code and passes it with the page straight to the repository,
 * returning its result unchanged.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.myanime

import tw.com.lanvotix.android.animad.repository.MyAnimeRepository
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode

class FetchMyAnimeDataUseCaseImpl(
    private val repository: MyAnimeRepository
) : FetchMyAnimeDataUseCase {

    // 轉換為 repository 使用的排序代碼
    private fun mapSortMode(sortMode: MyAnimeSortMode): Int {
        // This is used as an expression with no else branch, so every new sort mode must get a
        // code here before it compiles.
        return when (sortMode) {
            MyAnimeSortMode.ByUpdateDate -> 0
            MyAnimeSortMode.BySubscribeDate -> 1
        }
    }

    override suspend fun invoke(
        page: Int,
        sortMode: MyAnimeSortMode
    ) = this@FetchMyAnimeDataUseCaseImpl.repository.fetchData(
        page,
        mapSortMode(sortMode = sortMode)
    )
}
