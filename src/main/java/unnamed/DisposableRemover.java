/*
 * Lets a Compose DisposableEffect undo a registration when it leaves composition: dispose calls
 * remove on the held object.
 */
package unnamed;

import androidx.compose.runtime.DisposableEffectResult;

public final class DisposableRemover implements DisposableEffectResult {

    public final int kind;

    public final Removable removable;

    public DisposableRemover(Removable removable, int kind) {
        this.kind = kind;
        this.removable = removable;
    }

    @Override
    public final void dispose() {
        int k = kind;
        Removable current = removable;

        // Kind 0 expects a RemovableHandle and any other kind a RemovableSubscription; a
        // mismatched object throws ClassCastException.
        if (k == 0) {
            ((RemovableHandle) current).remove();
        } else {
            ((RemovableSubscription) current).remove();
        }
    }
}
