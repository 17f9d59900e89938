/*
 * Packs one of three deferred calls into a Runnable, keeping five untyped arguments whose types
 * depend on kind. Kind 0 calls BasicText_androidKt.c with a text style, a layout direction, a
 * string, a density and a font resolver. Kind 1 links a TaskFuture to an input future, handing the
 * input to a delegate or cancelling when another future is cancelled. Any other kind calls
 * SessionToken.a, and the constructor that takes a Context builds only kind 2.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.media3.session.SessionToken;
import androidx.media3.session.legacy.MediaControllerCompat;
import androidx.media3.session.legacy.MediaSessionCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable {
    @NonNull
    public final Object first;
    @NonNull
    public final Object second;
    @NonNull
    public final Object third;
    @NonNull
    public final Object fourth;
    @NonNull
    public final Object fifth;
    
    //--------------------------------------------------------------------------------------------//
    
    public final int kind;
    
    //--------------------------------------------------------------------------------------------//
    
    public TaskRunnable(@NonNull Object first, @NonNull Object third, @NonNull Object second, @NonNull Object fourth, @NonNull Object fifth, int kind) {
        // Arguments arrive in the order first, third, second, so the second parameter fills the
        // third field; each case in run reads the fields by name.
        super();
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
    }
    
    
    public TaskRunnable(@NonNull Context context, @NonNull String packageName, @NonNull MediaSessionCompat.Token compatToken, @NonNull MediaControllerCompat controllerCompat, @NonNull ListenableCallback callback) {
        super();
        kind = 2;
        this.first = context;
        this.second = packageName;
        this.third = compatToken;
        this.fourth = controllerCompat;
        this.fifth = callback;
    }
    
    
    //--------------------------------------------------------------------------------------------//
    
    @Override
    public final void run() {
        int kind = this.kind;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                BasicText_androidKt.c((TextStyle) first, (LayoutDirection) third, (String) second, (Density) fourth, (FontFamily.Resolver) fifth);
                break;
            case 1:
                TaskFuture future = (TaskFuture) first;
                ListenableCallback delegate = (ListenableCallback) third;
                ListenableFuture inputFuture = (ListenableFuture) second;
                ListenableFuture otherFuture = (ListenableFuture) fourth;
                AtomicReference reference = (RunStateReference) fifth;
                // When the task future is already done, the input future is handed to the delegate
                // through setFuture and the cancellation check is skipped.
                if (future.isDone()) {
                    delegate.setFuture(inputFuture);
                } else if (otherFuture.isCancelled()) {
                    int stateCode = RunStateReference.stateCode;
                    // The compare-and-set moves the state from NOT_RUN to CANCELLED at most once,
                    // so only one caller cancels the task future; if the state is no longer
                    // NOT_RUN, nothing is cancelled.
                    if (reference.compareAndSet(RunState.NOT_RUN, RunState.CANCELLED)) {
                        // Passing false marks the future cancelled without interrupting a thread
                        // that is already running it.
                        future.cancel(false);
                    }
                }
                break;
            default:
                SessionToken.a((Context) first, (String) second, (MediaSessionCompat.Token) third, (MediaControllerCompat) fourth, (ListenableCallback) fifth);
                break;
        }
    }
}
