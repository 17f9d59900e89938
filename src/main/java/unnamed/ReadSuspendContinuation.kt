/*
 * Holds the suspended state of FileReadSource.read between suspension and resumption. The long and
 * object fields keep values that read needs after resuming, and result receives the resumed value.
 * Each resume re-enters read with a null second argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.IOException
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ReadSuspendContinuation(
    @JvmField val owner: FileReadSource,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    @JvmField
    var spilledLong: Long = 0L

    @JvmField
    var spilledObject: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    @Throws(IOException::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the call as resumed so the owner continues where it suspended.
        label = label or Int.MIN_VALUE
        return FileReadSource.read(owner, null, this)
    }
}
