@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class AwaitContinuation(
    @JvmField val owner: AwaitSource,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    @JvmField
    var spilledObject: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw Result value, so a failure is passed to owner.await as stored instead of
        // being thrown here.
        this.result = result.value
        // Marks the call as resumed so the owner continues where it suspended.
        label = label or Int.MIN_VALUE
        return owner.await(this)
    }
}
