/*
 * Wraps the holder as a no-argument function that notifies its callback.
 */
package unnamed

class InvokeLambda(private val holder: OnBackCallbackHolder) : () -> Unit {
    override fun invoke() {
        holder.notifyCallback()
    }
}
