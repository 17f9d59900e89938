/*
 * Forwards the expiry request to the repository's markDataExpired; it is not suspending, so
 * callers need no coroutine.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.myanime

import tw.com.lanvotix.android.animad.repository.MyAnimeRepository

class MarkMyAnimeDataExpiredUseCaseImpl(
    private val repository: MyAnimeRepository
) : MarkMyAnimeDataExpiredUseCase {

    override operator fun invoke() {
        this@MarkMyAnimeDataExpiredUseCaseImpl.repository.markDataExpired()
    }
}
