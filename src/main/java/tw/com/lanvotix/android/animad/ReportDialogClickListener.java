/*
 * Dialog button listener that hands each click, with its dialog and button id, to one of two
 * DanmakuReportFragment handlers along with the stored callback.
 */
package tw.com.lanvotix.android.animad;

import android.content.DialogInterface;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    public final DanmakuReportFragment.DialogCallback callback;
    public final int kind;

    public ReportDialogClickListener(DanmakuReportFragment.DialogCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 routes to the confirm-button handler and every other kind to the general button
        // handler; the button id is passed through unchanged.
        switch (kind) {
            case 0:
                DanmakuReportFragment.onConfirmButtonClick(callback, dialog, which);
                break;
            default:
                DanmakuReportFragment.onDialogButtonClick(callback, dialog, which);
        }
    }
}
