/*
 * Zero-argument callback that calls reset on the captured OnBackCallbackHolder.
 */
package unnamed

class ResetLambda(
    private val holder: OnBackCallbackHolder
) : Function0<Unit> {

    override operator fun invoke() {
        holder.reset()
    }
}
