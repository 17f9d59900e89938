/*
 * Routes a dialog button click to one of three static VideoCommentDetailFragment handlers, chosen
 * by the action code fixed at construction, passing along the fragment, the dialog and the clicked
 * button.
 */
package unnamed;

import android.content.DialogInterface;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

public final class CommentDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final VideoCommentDetailFragment fragment;

    public CommentDialogClickListener(VideoCommentDetailFragment videoCommentDetailFragment, int i) {
        this.action = i;
        this.fragment = videoCommentDetailFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only actions 0 and 1 have their own handlers; every other code, negatives included,
        // falls to the image-pick-error handler.
        switch (this.action) {
            case 0:
                VideoCommentDetailFragment.dispatchVerifyMobileConfirmed(this.fragment, dialogInterface, i);
                return;
            case 1:
                VideoCommentDetailFragment.dispatchImageGuideClicked(this.fragment, dialogInterface, i);
                return;
            default:
                VideoCommentDetailFragment.dispatchImagePickErrorClicked(this.fragment, dialogInterface, i);
                return;
        }
    }
}
