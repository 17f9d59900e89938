/*
 * Marks home data expired through HomeRepository.markDataExpired; because it is non-suspending, it
 * can be called outside a coroutine.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.repository.HomeRepository

class MarkHomeDataExpiredUseCaseImpl(
    private val repository: HomeRepository
) : MarkHomeDataExpiredUseCase {

    override operator fun invoke() {
        return repository.markDataExpired()
    }
}
