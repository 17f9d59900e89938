/*
 * Declares a suspending subscribe toggle for an anime identified by both acgSn and animeSn.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

interface UpdateHomeAnimeSubscribeUseCase {

    suspend operator fun invoke(
        acgSn: Long,
        animeSn: Long,
        subscribe: Boolean,
        updateBackend: Boolean
    )
}
