/*
 * Declares a non-suspending operator that marks the all-anime data as expired.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.allanime

interface MarkAllAnimeDataExpiredUseCase {
    operator fun invoke()
}
