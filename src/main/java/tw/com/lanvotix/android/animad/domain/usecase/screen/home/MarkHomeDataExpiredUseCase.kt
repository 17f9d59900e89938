/*
 * Declares a synchronous, argument-free call that marks home screen data expired.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

interface MarkHomeDataExpiredUseCase {

    operator fun invoke()
}
