/*
 * Implements the expire use case by calling AllAnimeRepository.markDataExpired directly on each
 * invocation, with no suspension.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.allanime

import tw.com.lanvotix.android.animad.repository.AllAnimeRepository

class MarkAllAllAnimeDataExpiredUseCaseImpl(
    private val repository: AllAnimeRepository
) : MarkAllAnimeDataExpiredUseCase {

    override operator fun invoke() = repository.markDataExpired()
}
