/*
 * Updates an anime's subscribe state by forwarding acgSn, animeSn, subscribe and updateBackend
 * unchanged to HomeRepository.updateAnimeSubscribe.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.repository.HomeRepository

class UpdateHomeAnimeSubscribeUseCaseImpl(
    private val repository: HomeRepository
) : UpdateHomeAnimeSubscribeUseCase {

    override suspend operator fun invoke(
        acgSn: Long,
        animeSn: Long,
        subscribe: Boolean,
        updateBackend: Boolean
    ) {
        // All four arguments are passed by name, so reordering the repository's parameters cannot
        // silently swap acgSn and animeSn or the two Boolean flags.
        repository.updateAnimeSubscribe(
            acgSn = acgSn,
            animeSn = animeSn,
            subscribe = subscribe,
            updateBackend = updateBackend
        )
    }
}
