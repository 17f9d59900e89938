/*
 * Declares a suspending operator that sets an anime's subscribe state and takes an updateBackend
 * flag.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.allanime

interface UpdateAnimeListAnimeSubscribeUseCase {
    suspend operator fun invoke(
        acgSn: Long,
        animeSn: Long,
        subscribe: Boolean,
        updateBackend: Boolean
    )
}
