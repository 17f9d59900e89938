/*
 * Zero-argument callback that writes the captured enabled value to backCallback.isEnabled.
 */
package unnamed

class SetEnabledLambda(
    private val backCallback: BackCallback,
    private val enabled: Boolean
) : Function0<Unit> {

    override operator fun invoke() {
        backCallback.isEnabled = enabled
    }
}
