/*
 * Declares a suspending removal of one continue-watch entry identified by videoSn.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

interface RemoveContinueWatchHistoryUseCase {

    suspend operator fun invoke(videoSn: Long)
}
