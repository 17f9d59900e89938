/*
 * Dialog button listener whose kind picks which of three VideoCommentDetailFragment handlers
 * receives the click. Each handler gets the captured comment position, the dialog and the pressed
 * button.
 */
package unnamed;

import android.content.DialogInterface;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final VideoCommentDetailFragment fragment;
    public final int position;

    public ConfirmDialogListener(VideoCommentDetailFragment fragment, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kind 0 goes to the notified-unfold handler and kind 1 to the unfold handler. Any other
        // value, such as 2 or -1, falls to the delete handler.
        switch (kind) {
            case 0:
                VideoCommentDetailFragment.dispatchNotifiedUnfoldDecision(fragment, position, dialog, which);
                break;
            case 1:
                VideoCommentDetailFragment.dispatchUnfoldConfirmed(fragment, position, dialog, which);
                break;
            default:
                VideoCommentDetailFragment.dispatchDeleteConfirmed(fragment, position, dialog, which);
        }
    }
}
