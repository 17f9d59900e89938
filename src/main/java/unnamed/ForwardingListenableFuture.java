/*
 * Adapts a Guava ListenableFuture to ChainableFuture by forwarding every listener, cancel, get,
 * state and toString call unchanged to the delegate. Completion, results and cancellation
 * therefore all live in the wrapped future.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ForwardingListenableFuture extends ChainableFuture {
   public final ListenableFuture delegate;

   public ForwardingListenableFuture(ListenableFuture delegate) {
      // A null delegate is rejected at construction, so every forwarded call can rely on it being
      // present.
      Objects.requireNonNull(delegate);
      this.delegate = delegate;
   }

   @Override
   public void addListener(Runnable listener, Executor exec) {
      this.delegate.addListener(listener, exec);
   }

   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      // This cancels the delegate itself, and every other holder of that future sees the same
      // cancellation.
      return this.delegate.cancel(mayInterruptIfRunning);
   }

   @Override
   public Object get() throws InterruptedException, ExecutionException {
      return this.delegate.get();
   }

   @Override
   public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.delegate.get(timeout, unit);
   }

   @Override
   public boolean isCancelled() {
      return this.delegate.isCancelled();
   }

   @Override
   public boolean isDone() {
      return this.delegate.isDone();
   }

   @Override
   public String toString() {
      return this.delegate.toString();
   }
}
