/*
 * Declares a synchronous, argument-free call that marks history data expired.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.history

interface MarkHistoryDataExpiredUseCase {

    operator fun invoke()
}
