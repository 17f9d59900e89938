/*
 * Adapts the platform's callback-based MeasurementManager to suspend functions; each public method
 * forwards to a private helper. The status, source and trigger helpers start the platform call
 * inside suspendCancellableCoroutine, passing a CallbackExecutor and a ContinuationOutcomeReceiver
 * built around the continuation. The caller stays suspended until that continuation is resumed.
 * Cancelling the caller's coroutine cancels the wait. executeScope instead runs ExecuteScopeBlock
 * in a child coroutineScope.
 */
package unnamed

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("UNUSED_PARAMETER")
public abstract class MeasurementManagerCompat(
    public val measurementManager: MeasurementManager
) : MeasurementApiBase() {
    private suspend fun registerWebSourceInternal(vm: WebSourceRequest) {
        suspendCancellableCoroutine<Unit> {
            val manager = measurementManager
            // Always fails with NullPointerException
            throw NullPointerException()
        }
    }

    /**
     * The Int returned is whatever value the continuation is resumed with once the platform
     * reports the status.
     */
    private suspend fun getMeasurementApiStatusInternal(): Int = suspendCancellableCoroutine { cont ->
        measurementManager.getMeasurementApiStatus(
            CallbackExecutor(2),
            ContinuationOutcomeReceiver(cont)
        )
    }

    private suspend fun executeScopeInternal(ch: ScopeRequest) {
        // coroutineScope returns only after ExecuteScopeBlock and every coroutine it launches have
        // finished, and rethrows the first failure among them.
        coroutineScope(ExecuteScopeBlock(this@MeasurementManagerCompat, null))
    }

    /**
     * The event may be null and is passed to registerSource unchanged, together with the uri.
     */
    private suspend fun registerSourceInternal(
        uri: Uri,
        event: InputEvent?
    ): Unit = suspendCancellableCoroutine { cont ->
        measurementManager.registerSource(
            uri,
            event,
            CallbackExecutor(2),
            ContinuationOutcomeReceiver(cont)
        )
    }

    private suspend fun registerTriggerInternal(uri: Uri): Unit = suspendCancellableCoroutine { cont ->
        measurementManager.registerTrigger(
            uri,
            CallbackExecutor(2),
            ContinuationOutcomeReceiver(cont)
        )
    }

    private suspend fun deleteRegistrationsInternal(x: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            val manager = measurementManager
            // Always fails with NullPointerException
            throw NullPointerException()
        }
    }

    private suspend fun registerWebTriggerInternal(y: WebTriggerRequest) {
        suspendCancellableCoroutine<Unit> {
            val manager = measurementManager
            // Always fails with NullPointerException
            throw NullPointerException()
        }
    }

    public override suspend fun getMeasurementApiStatus(): Int = getMeasurementApiStatusInternal()

    public override suspend fun registerSource(uri: Uri, event: InputEvent?) {
        registerSourceInternal(uri, event)
    }

    public override suspend fun registerTrigger(uri: Uri) {
        registerTriggerInternal(uri)
    }

    public open suspend fun registerWebSource(vm: WebSourceRequest) {
        registerWebSourceInternal(vm)
    }

    public open suspend fun executeScope(ch: ScopeRequest) {
        executeScopeInternal(ch)
    }

    public open suspend fun deleteRegistrations(x: DeletionRequest) {
        deleteRegistrationsInternal(x)
    }

    public open suspend fun registerWebTrigger(y: WebTriggerRequest) {
        registerWebTriggerInternal(y)
    }
}
