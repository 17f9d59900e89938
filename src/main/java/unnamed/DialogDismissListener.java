/*
 * Forwards a dialog's dismiss event to the owning DialogFragment's own onDismiss. It passes the
 * fragment's current dialog rather than the interface it received, and skips the call when the
 * fragment has no dialog.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogFragment fragment;

    public DialogDismissListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DialogFragment target = fragment;
        if (target.getDialog() != null) {
            target.onDismiss(target.getDialog());
        }
    }
}
