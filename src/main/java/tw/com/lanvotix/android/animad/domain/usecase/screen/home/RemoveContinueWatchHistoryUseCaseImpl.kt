/*
 * Removes a continue-watch entry by passing videoSn to HomeRepository.removeContinueWatchItem; it
 * is keyed by videoSn, whereas history deletion uses animeSn.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.repository.HomeRepository

class RemoveContinueWatchHistoryUseCaseImpl(
    private val repository: HomeRepository
) : RemoveContinueWatchHistoryUseCase {

    override suspend operator fun invoke(videoSn: Long) {
        repository.removeContinueWatchItem(videoSn = videoSn)
    }
}
