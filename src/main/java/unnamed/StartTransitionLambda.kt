/*
 * Starts the merged transition on the container through owner.f and keeps the result in owner.q.
 * It then publishes a TransitionSeekCancel for the same container, owner and transition into the
 * shared ref, where the caller can read it after invoke returns.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.w
import java.util.Objects
import kotlin.jvm.internal.Ref

class StartTransitionLambda(
    private val owner: androidx.fragment.app.g,
    private val container: ViewGroup,
    private val mergedTransition: Any?,
    private val seekCancelLambda: Ref.ObjectRef<Function0<Unit>>
) : Function0<Unit> {
    override operator fun invoke() {
        owner.q = owner.f.i(container, mergedTransition)
        // A null result aborts with IllegalStateException before the ref is written, so the ref
        // keeps its earlier value.
        if (owner.q == null) {
            throw IllegalStateException(
                "Unable to start transition $mergedTransition " +
                    "for container $container."
            )
        }
        seekCancelLambda.element = TransitionSeekCancel(
            container,
            owner,
            mergedTransition
        )
        if (w.L(2)) {
            Objects.toString(owner.d)
            Objects.toString(owner.e)
        }
    }
}
