/*
 * Two-argument callback chosen by mode. Mode 0 (CANCEL_HANDLER) takes an UpdateScope and a
 * nullable cause and completes scope.current exceptionally with that cause, or with a new
 * CancellationException when the cause is null, then returns Unit. Every other mode, NO_OP
 * included, ignores its arguments and returns 1.
 */
package unnamed

import java.util.concurrent.CancellationException

class ScopeCompletionAction(
    val mode: Int,
) : Function2<Any?, Any?, Any?> {

    companion object {
        val CANCEL_HANDLER = ScopeCompletionAction(0)
        val NO_OP = ScopeCompletionAction(1)
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (mode) {
            0 -> {
                val scope = first as UpdateScope<*>
                val cause = second as Throwable?
                scope.current.completeExceptionally(
                    cause ?: CancellationException(
                        "DataStore scope was cancelled before updateData could complete"
                    )
                )
                Unit
            }
            else -> 1
        }
    }
}
