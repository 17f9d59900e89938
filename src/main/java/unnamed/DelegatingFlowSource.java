/*
 * Passes reads straight to a wrapped data store. Each update function is first wrapped in a
 * DelegatingTransform, then handed to the delegate with the same continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public final class DelegatingFlowSource implements FlowDataStore {
    public final FlowDataStore delegate;

    public DelegatingFlowSource(FlowDataStore flowDataStore) {
        this.delegate = flowDataStore;
    }

    @Override // unnamed.FlowDataStore
    public final Object update(Function2 function2, Continuation continuation) {
        DelegatingTransform transform = new DelegatingTransform(function2, null);
        return this.delegate.update(transform, continuation);
    }

    @Override // unnamed.FlowDataStore
    public final Flow getData() {
        // Readers see exactly the delegate's flow, with no extra mapping.
        return this.delegate.getData();
    }
}
