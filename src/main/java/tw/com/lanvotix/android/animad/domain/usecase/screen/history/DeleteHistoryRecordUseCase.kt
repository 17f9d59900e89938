/*
 * Declares a suspending, argument-taking call that removes the history record keyed by animeSn.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.history

interface DeleteHistoryRecordUseCase {

    suspend operator fun invoke(animeSn: Long)
}
