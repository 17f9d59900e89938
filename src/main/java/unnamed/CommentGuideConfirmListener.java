/*
 * Dialog button listener that hands each click to a static dispatch method on
 * VideoCommentDetailFragment, along with the fragment and the comment guide layout binding it was
 * built with. That method decides what the click does.
 */
package unnamed;

import android.content.DialogInterface;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.databinding.LayoutCommentGuideBinding;

public final class CommentGuideConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final VideoCommentDetailFragment fragment;
    public final LayoutCommentGuideBinding binding;

    public CommentGuideConfirmListener(VideoCommentDetailFragment fragment, LayoutCommentGuideBinding binding, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the pressed button are passed on unchanged, so the handler sees the same
        // arguments the click produced.
        VideoCommentDetailFragment.dispatchCommentGuideConfirmed(fragment, binding, dialog, which);
    }
}
