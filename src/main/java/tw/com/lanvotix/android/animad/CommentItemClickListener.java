/*
 * Routes taps on rows of the comment-detail list to VideoCommentDetailFragment. Each callback
 * looks up the tapped row's CommentData in the fragment's adapter and then acts only through the
 * fragment's static accessors and helpers. Like and dislike check login and authorship, flip the
 * local flag and start the matching request. Reply tags the author into the input box, and the
 * remaining taps open profiles, images, menus or dialogs. The listener holds no state of its own
 * beyond the fragment reference.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.util.ToastCompat;

class CommentItemClickListener implements VideoCommentDetailAdapter.OnItemClickListener {

    /**
     * Owning fragment. Its adapter, view binding, account and view models are reached through
     * static getters rather than held here, so they are read fresh on every tap.
     */
    final VideoCommentDetailFragment detailFragment;

    public CommentItemClickListener(VideoCommentDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onLikeClick(int position) {
        if (!VideoCommentDetailFragment.getBahamut(this.detailFragment)
                .isLogged()) {
            VideoCommentDetailFragment.getBahamut(this.detailFragment)
                    .login(this.detailFragment.getContext());
            return;
        }

        CommentData commentData = VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .getCommentData().get(position);
        ProfileData profileData = VideoCommentDetailFragment.getProfileViewModel(this.detailFragment)
                .getUserProfile();
        // Authors may not like their own comment; the check compares the profile view model's user
        // id with the comment's author id.
        if (profileData.userId.equals(commentData.userId)) {
            ToastCompat.makeText(this.detailFragment.getContext(),
                    R.string.comment_self_like_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The flag is flipped before the request, and the old value picks the call: an already
        // liked comment sends an undo, otherwise a like. The fragment's result handlers adjust the
        // counts and redraw the row.
        boolean isLiked = commentData.isLiked;
        commentData.isLiked = !isLiked;
        if (isLiked) {
            VideoCommentDetailFragment.callUndoLikeComment(this.detailFragment, position, commentData);
        } else {
            VideoCommentDetailFragment.callLikeComment(this.detailFragment, position, commentData);
        }
    }

    @Override
    public void onDislikeClick(int position) {
        if (!VideoCommentDetailFragment.getBahamut(this.detailFragment)
                .isLogged()) {
            VideoCommentDetailFragment.getBahamut(this.detailFragment)
                    .login(this.detailFragment.getContext());
            return;
        }

        CommentData commentData = VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .getCommentData().get(position);
        ProfileData profileData = VideoCommentDetailFragment.getProfileViewModel(this.detailFragment)
                .getUserProfile();
        if (profileData.userId.equals(commentData.userId)) {
            ToastCompat.makeText(this.detailFragment.getContext(),
                            R.string.comment_self_like_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        boolean isDisliked = commentData.isDisliked;
        commentData.isDisliked = !isDisliked;
        if (isDisliked) {
            VideoCommentDetailFragment.callUndoDislikeComment(this.detailFragment, position, commentData);
        } else {
            VideoCommentDetailFragment.callDislikeComment(this.detailFragment, position, commentData);
        }
    }

    @Override
    public void onReplyClick(int position) {
        CommentData commentData = VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .getCommentData().get(position);
        if (commentData.userId.equals(VideoCommentDetailFragment.getBahamut(this.detailFragment).getUserId())) {
            return;
        }

        // The mention is inserted first. If the box is not yet focused, the cursor is then moved
        // to the end and focus is requested, which runs the fragment's focus handling (login,
        // guideline or keyboard). An already focused box keeps its cursor right after the inserted
        // mention.
        VideoCommentDetailFragment.tagUserFromReply(this.detailFragment, commentData);

        if (!VideoCommentDetailFragment.getViewBinding(this.detailFragment)
                .commentEditText.isFocused()) {
            VideoCommentDetailFragment.getViewBinding(this.detailFragment)
                    .commentEditText
                    .setSelection(
                            VideoCommentDetailFragment.getViewBinding(this.detailFragment)
                                    .commentEditText.length());
            VideoCommentDetailFragment.getViewBinding(this.detailFragment)
                    .commentEditText.requestFocus();
        }
    }

    @Override
    public void onMenuClick(int position) {
        VideoCommentDetailFragment.showCommentMenu(this.detailFragment, position);
    }

    @Override
    public void onProfileClick(int position) {
        // The profile page address is built by appending the row author's userId to a fixed query
        // URL.
        Static.openUrl(this.detailFragment.getContext(),
                "https://wall.community.example/user.php?userId=" +
                        VideoCommentDetailFragment.getAdapter(this.detailFragment)
                                .getCommentData().get(position).userId);
    }

    @Override
    public void onShowCommentImageClick(int position) {
        CommentData commentData = VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .getCommentData().get(position);
        commentData.isShowContentImage = true;
        VideoCommentDetailFragment.updateItemAt(this.detailFragment, position, commentData);
        VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .notifyItemChanged(position);
    }

    @Override
    public void onCommentImageClick(int position) {
        List<CommentData> commentDataList = VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .getCommentData();
        CommentData commentData = commentDataList.get(position);
        // Only the first attachment is shown full screen, so this expects the comment to have at
        // least one image.
        String imageUri = commentData.images.get(0);

        Bundle args = new Bundle();
        args.putString("img_url", imageUri);
        FullImageFragment.newInstance(args)
                .show(this.detailFragment.getActivity().getSupportFragmentManager(), FullImageFragment.TAG);
    }

    @Override
    public void onShowMoreReplyClick(int position) {
        int total = VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .showMoreReply(position);
        if (total < 1) {
            return;
        }

        total = total > 1 ? position + 2 : position + 1;
        VideoCommentDetailFragment.getViewBinding(this.detailFragment)
                .recyclerView.scrollToPosition(total);
    }

    @Override
    public void onCommentMentionItemClick(MentionData data) {
        Static.openUrl(this.detailFragment.getContext(),
                "https://wall.community.example/user.php?userId=" + data.mentionedId);
    }

    @Override
    public void onCommentTimeCodeClick(TimeCode timeCode) {
        // The time code is handed to VideoCommentFragment.Event subscribers on the default
        // EventBus with event id 2, so this fragment needs no reference to the player.
        EventBus.getDefault().post(new VideoCommentFragment.Event(2, timeCode));
    }

    @Override
    public void onCommentExpandClick(int position) {
        CommentData data = VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .getCommentData().get(position);
        data.isCommentExpanded = true;
        VideoCommentDetailFragment.updateItemAt(this.detailFragment, position, data);
        // Refresh the expanded item after a short delay.
        VideoCommentDetailFragment.getViewBinding(this.detailFragment)
                .recyclerView.postDelayed(() -> notifyExpandChanged(this, position), 200);
    }

    /**
     * Static bridge used by the delayed lambda in onCommentExpandClick to redraw a single row of
     * the given listener's fragment.
     */
    public static void notifyExpandChanged(CommentItemClickListener listener, int position) {
        listener.notifyCommentChanged(position);
    }

    private void notifyCommentChanged(int position) {
        VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .notifyItemChanged(position);
    }

    @Override
    public void onItemClick(int position) {
        CommentData commentData = VideoCommentDetailFragment.getAdapter(this.detailFragment)
                .getCommentData().get(position);
        if (commentData.isFolded) {
            VideoCommentDetailFragment.showUnfoldDialog(this.detailFragment, position);
        }
    }
}
