/*
 * Passes both serial numbers, the subscribe flag and the backend flag unchanged to the
 * repository's updateAnimeSubscribe, adding no logic of its own.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.myanime

import tw.com.lanvotix.android.animad.repository.MyAnimeRepository

class UpdateMyAnimeSubscribeUseCaseImpl(
    private val repository: MyAnimeRepository
) : UpdateMyAnimeSubscribeUseCase {

    override suspend operator fun invoke(
        acgSn: Long,
        animeSn: Long,
        subscribe: Boolean,
        updateBackend: Boolean
    ) {
        // Named arguments guard the two Long serials against being swapped.
        this@UpdateMyAnimeSubscribeUseCaseImpl.repository.updateAnimeSubscribe(
            acgSn = acgSn,
            animeSn = animeSn,
            subscribe = subscribe,
            updateBackend = updateBackend
        )
    }
}
