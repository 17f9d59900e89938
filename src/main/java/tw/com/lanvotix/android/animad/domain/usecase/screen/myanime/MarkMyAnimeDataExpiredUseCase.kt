/*
 * Declares a call that marks the my-anime data as out of date.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.myanime

interface MarkMyAnimeDataExpiredUseCase {

    operator fun invoke()
}
