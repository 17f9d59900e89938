/*
 * Implements the subscribe update by passing all four arguments, in the same order, to
 * AllAnimeRepository.updateAnimeSubscribe. The effect of updateBackend is decided there, not here.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.allanime

import tw.com.lanvotix.android.animad.repository.AllAnimeRepository

class UpdateAnimeListAnimeSubscribeUseCaseImpl(
    private val repository: AllAnimeRepository
) : UpdateAnimeListAnimeSubscribeUseCase {

    override suspend fun invoke(
        acgSn: Long,
        animeSn: Long,
        subscribe: Boolean,
        updateBackend: Boolean
    ) = repository.updateAnimeSubscribe(acgSn, animeSn, subscribe, updateBackend)
}
