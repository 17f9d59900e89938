/*
 * Show listener that runs once the dialog appears on screen. It then passes the dialog and a view
 * captured at construction to VideoCommentDetailFragment's shown handler, so the fragment acts on
 * that view only after the dialog is visible.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final VideoCommentDetailFragment fragment;
    public final View view;

    public DialogShowListener(VideoCommentDetailFragment fragment, View view, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        VideoCommentDetailFragment.dispatchDialogShown(fragment, view, dialog);
    }
}
