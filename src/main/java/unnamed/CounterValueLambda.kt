/*
 * Returns the counter value that native code reports for the native pointer of the provider's
 * current handle.
 */
package unnamed

class CounterValueLambda(private val provider: CounterProvider) {
    suspend fun invoke(): Int {
        val handle = provider.counterHandle.value as CounterHandle
        return CounterHandle.CounterNatives.nativeGetCounterValue(handle.nativePointer)
    }
}
