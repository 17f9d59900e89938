/*
 * Shows a video's comments in a bottom-sheet dialog, lets a logged-in user post text or image
 * comments, and lets them like, dislike, report, delete, unfold, sort and open comments. Comment
 * lists, paging, sort mode, the picked image URI and the unsent draft live in a CommentViewModel
 * scoped to the hosting activity, so they survive this fragment being recreated. The list is paged
 * locally ten items at a time over the view model's full list. onViewCreated must run its setup
 * steps in order, because later steps read the view model, the window and the adapter that earlier
 * steps create. Changes other screens care about travel over EventBus: this class posts its own
 * Event type and listens for VideoCommentDetailFragment.Event.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.databinding.FragmentVideoCommentBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutCommentGuideBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutCommentImageGuideBinding;
import tw.com.lanvotix.android.animad.repository.CommentRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.view.LoadingView;
import tw.com.lanvotix.android.animad.view.PopupMenu;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;
import tw.com.lanvotix.android.animad.viewModel.CommentViewModel;
import tw.com.lanvotix.android.animad.viewModel.ProfileViewModel;

import unnamed.ComposeHelpers;

/**
 * Acts as the click listener for the header and input buttons, the pull-to-refresh listener and
 * the load-more listener of the list's scroll listener, so those callbacks arrive as the
 * overridden methods near the end of the class.
 */
public class VideoCommentFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener, RefreshLayout.OnRefreshListener, OnScrollListener.LoadMoreListener {
    public static final String TAG = VideoCommentFragment.class.getSimpleName();
    /**
     * Read by setDialog; if the argument is missing, the default of -1 makes setDialog skip all
     * window and sheet setup. showCommentDetail also writes this key for the detail screen, using
     * the current sheet height.
     */
    public static final String BUNDLE_KEY_MAX_HEIGHT = "max_height";
    public static final String BUNDLE_KEY_POSITION = "position";
    /**
     * Read by setCommentInput to focus the input 500 ms after setup. It is also forwarded
     * unchanged to the detail screen.
     */
    public static final String BUNDLE_KEY_SHOW_INPUT = "show_input";
    /**
     * Put in the detail screen's arguments only when tagUser is true. It then carries the whole
     * CommentData at that position as a Parcelable.
     */
    public static final String BUNDLE_KEY_TAG_USER = "tag_user";
    /**
     * Assigned in onCreateView and used by almost every method, so all view work assumes
     * onCreateView has already run.
     */
    private FragmentVideoCommentBinding viewBinding;
    /**
     * Assigned only in setDialog, and only when the sheet's parent really is a CoordinatorLayout.
     * It stays null otherwise, which is why onTopBarTouch checks it; setVisibility does not check
     * it.
     */
    private CoordinatorLayout parentCoordinatorLayout;
    private OnScrollListener scrollListener;
    /**
     * Assigned in setDialog. Touch handlers switch its draggable flag: the top bar turns dragging
     * on and the list turns it off, so only a press on the top bar drags the sheet.
     */
    private BottomSheetBehavior<View> behavior;
    /**
     * Built on the first call to showSortMenu and reused after that, so the menu items and the
     * checked position are fixed when it is first built.
     */
    private PopupMenu popupMenu;
    private VideoCommentAdapter adapter;
    /**
     * The dialog's window, assigned in setDialog. Both transition helpers write their animation
     * style into its attributes.
     */
    private Window dialogWindow;
    private BahamutAccount bahamut;
    private SharedPreferences prefs;
    private ProfileViewModel profileViewModel;
    /**
     * Obtained with the activity as the ViewModelProvider owner, so any fragment of the same
     * activity that asks for CommentViewModel gets this same instance and sees the same comment
     * list, page, sort mode and preview URI.
     */
    private CommentViewModel commentViewModel;
    /**
     * Routes each adapter callback to a private handler. Every position is an index into
     * adapter.getCommentData(), which the handlers treat as lining up with the view model's list.
     */
    private VideoCommentAdapter.OnItemClickListener itemClickListener = new VideoCommentAdapter.OnItemClickListener() {
        @Override
        public void onShowCommentImageClick(int position) {
            showContentImage(position);
        }

        @Override
        public void onCommentExpandClick(int position) {
            onCommentExpand(position);
        }

        @Override
        public void onExpandReplyClick(int position, boolean showInput, boolean tagUser) {
            showCommentDetail(position, showInput, tagUser);
        }

        @Override
        public void onMenuClick(int position) {
            showCommentBottomSheetDialog(position);
        }

        @Override
        public void onLikeClick(int position) {
            handleLikeComment(position);
        }

        @Override
        public void onDislikeClick(int position) {
            handleDislikeComment(position);
        }

        @Override
        public void onCommentImageClick(int position) {
            showFullImage(position);
        }

        @Override
        public void onCommentMentionItemClick(MentionData item) {
            // Opens the mentioned user's profile page, built by appending mentionedId to the user
            // page URL.
            Static.openUrl(getContext(), "https://wall.forum.example/user.php?userId=" + item.mentionedId);
        }

        @Override
        public void onCommentTimeCodeClick(TimeCode timeCode) {
            // Time-code clicks are not handled here. They are posted on the default EventBus as
            // EVENT_ON_COMMENT_TIME_CODE_CLICK, carrying the TimeCode, for whichever subscriber
            // handles them.
            Event event = new Event(Event.EVENT_ON_COMMENT_TIME_CODE_CLICK, timeCode);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onFoldedItemClick(int position) {
            showUnfoldConfirmDialog(position);
        }

        @Override
        public void onProfileClick(int position) {
            // 點擊用戶大頭貼
            CommentData item = adapter.getCommentData().get(position);
            String url = "https://wall.forum.example/user.php?userId=" + item.userId;
            Static.openUrl(getContext(), url);
        }
    };

    /**
     * Makes the window use the bottom-up animation style. setDialog calls it 500 ms after showing,
     * and the close button calls it before removing the fragment.
     */
    private void applyBottomUpTransition() {
        // 設定底部動畫轉場
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.AppTheme_BottomUpAnimation;
        dialogWindow.setAttributes(lp);
    }

    private void applyHorizontalSlidingTransition() {
        // 設定水平滑動動畫轉場
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.AppTheme_HorizontalSlideOutAnimation;
        dialogWindow.setAttributes(lp);
    }

    /**
     * The position is captured now and reused when the callback arrives, so onDeleteCommentResult
     * removes whatever row sits at that index at that time.
     */
    private void deleteComment(final int position, final CommentData item) {
        // deletes a comment
        commentViewModel.deleteComment(item.commentId,
                (isSuccess, medium) -> onDeleteCommentResult(item, position, isSuccess, medium));
    }

    /**
     * A current message id of 0 or less does nothing: no request is sent, no loading view appears
     * and no observer is added. Otherwise the fetch starts and observeCommentRequestStatus() waits
     * for PREPARED.
     */
    private void fetchVideoComments() {
        // 取得動畫留言
        long videoSn = commentViewModel.getCurrentMessageId();

        if (videoSn > 0) {
            commentViewModel.fetchVideoComments(videoSn);
            showLoading();
            observeCommentRequestStatus();
        }
    }

    /**
     * Re-enables the send button on every path. On success it builds the new comment locally from
     * the response's commentId and the current profile instead of fetching the list again.
     */
    private void handleCommentPublished(String content, boolean isSuccessful, Object medium) {
        // 處理動畫瘋留言後的事件
        viewBinding.sendButton.setEnabled(true);

        if (isSuccessful && medium instanceof JsonObject) {
            JsonObject resp = (JsonObject) medium;
            ProfileData profile = profileViewModel.getUserProfile();
            CommentData item = new CommentData();
            // The success response must contain commentId; it is read with getAsLong.
            item.commentId = resp.get("commentId").getAsLong();
            item.userId = profile.userId;
            item.userNickname = profile.nickname;
            item.profileImageUrl = profile.avatarIcon;
            item.content = content;
            item.viewType = 0;
            item.isCommentExpanded = true;

            // The image object is optional. Only its "B" entry is used, and a present, non-null
            // "B" adds one URL and shows the image right away.
            if (resp.has("image") && resp.get("image").isJsonObject()) {
                JsonObject image = resp.get("image").getAsJsonObject();

                if (image.has("B") && !image.get("B").isJsonNull()) {
                    String url = image.get("B").getAsString();
                    item.images.add(url);
                    item.isShowContentImage = true;
                }
            }

            // Parses the comment text so the new row's time codes are clickable like those of
            // fetched comments.
            item.parseTimeCode();   // 解析留言中的動畫時間

            List<CommentData> videoComment  = new ArrayList<>();
            videoComment.add(item);
            // Inserted at index 0 both in the view model and in the adapter, so both lists keep
            // the same order for the position-based updates elsewhere.
            commentViewModel.addVideoComments(0, videoComment);

            adapter.addCommentData(0, videoComment);
            // Clears the stored image URI and hides the preview (two lines below), so the next
            // publish does not send the same image again.
            commentViewModel.setCommentPreviewImageUriString("");
            // Raises the total by one. For example, a count of 0 becomes 1, which the branch below
            // then reports as a top-comment update.
            commentViewModel.setCommentCount(commentViewModel.getCommentCount() + 1);
            updateCommentCount();
            Static.hideSoftKeyboard(getContext(), viewBinding.commentEditText);
            viewBinding.commentPreviewImageGroup.setVisibility(View.GONE);
            viewBinding.commentEditText.setText("");
            viewBinding.commentEditText.clearFocus();
            viewBinding.recyclerView.smoothScrollToPosition(0);

            // 新增後只有一則留言時要更新置頂留言
            if (1 == commentViewModel.getCommentCount()) {
                EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_TOP_COMMENT));
            } else
                EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_COMMENT_COUNT));   // 通知動畫留言更新個數
        } else {
            // 處理留言失敗
            String message = getString(R.string.dialog_message_need_verify_prefix_comment);
            // Every failure is handled here. Only a Bundle with code 399 leads to a dialog, and
            // any other failure leaves just the re-enabled send button and the loading view
            // already hidden.
            handleErrorAccountNotVerified(medium, message);
        }
    }

    /**
     * Flips isDisliked before sending the request and picks the call from the old value. For
     * example, if isDisliked was true it becomes false and the undo request is sent. Your own
     * comment only shows a toast, and a logged-out user is sent to log in with no state change.
     */
    private void handleDislikeComment(int position) {
        if (bahamut.isLogged()) {
            CommentData item = adapter.getCommentData().get(position);
            String userId = profileViewModel.getUserProfile().userId;

            if (userId.equals(item.userId)) {
                // 不能讚自己的動畫留言
                ToastCompat.makeText(getContext(), R.string.comment_self_like_error, Toast.LENGTH_SHORT).show();
            } else {
                boolean isDislike = item.isDisliked;
                item.isDisliked = !isDislike;

                if (isDislike) {
                    handleUndoDislikeComment(position, item);
                } else
                    handleDislikeComment(position, item);
            }
        } else {
            bahamut.login(getContext());
        }
    }

    private void handleDislikeComment(int position, CommentData item) {
        // 不喜歡動畫留言
        commentViewModel.dislikeComment(item.commentId,
                (isSuccess, medium) -> onDislikeCommentResult(item, position, isSuccess, medium));
    }

    /**
     * Anything other than a Bundle (such as a JsonObject or null) is ignored. A missing "code"
     * reads as 0 and shows nothing, so only code 399 opens the mobile verification dialog with the
     * given message.
     */
    private void handleErrorAccountNotVerified(Object errorData, String message) {
        // 顯示帳號未認證的對話框
        if (errorData instanceof Bundle) {
            int errorCode = ((Bundle) errorData).getInt("code", 0);

            if (399 == errorCode)
                Static.showVerifyMobileDialog(getContext(), message);
        }
    }

    /**
     * Runs after the list is on screen. It finds the notified comment by a linear search on
     * commentId, then scrolls to it 500 ms later. If no comment matches, a confirm-only dialog is
     * shown, and an id of 0 or less does nothing.
     */
    private void handleFromNotification() {
        // 從推播進入，若當動畫留言已取得，直接跳轉至指定動畫留言
        if (commentViewModel.isFromNotification()) {
            // Clearing the flag before searching means later PREPARED callbacks, or refreshes, do
            // not jump again.
            commentViewModel.setFromNotification(false);    // 只跳轉一次
            long commentSn = commentViewModel.getNotificationCommentId();

            if (commentSn > 0) {
                List<CommentData> videoComments = adapter.getCommentData();

                for (int i = 0; i < videoComments.size(); i++) {
                    if (commentSn == videoComments.get(i).commentId) {
                        final int position = i;
                        viewBinding.recyclerView.postDelayed(
                                () -> scrollToNotificationComment(position, videoComments), 500);
                        return;
                    }
                }

                // 找不到指定的動畫留言時提示使用者
                new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                        .setMessage(R.string.dialog_message_comment_not_exist)
                        .setPositiveButton(R.string.dialog_button_confirm, null)
                        .show();
            }
        }
    }

    /**
     * Same flow as the dislike handler. It rejects likes on your own comment, asks logged-out
     * users to log in, and flips isLiked before the request.
     */
    private void handleLikeComment(int position) {
        if (bahamut.isLogged()) {
            CommentData item = adapter.getCommentData().get(position);
            String userId = profileViewModel.getUserProfile().userId;

            if (userId.equals(item.userId)) {
                // 不能讚自己的動畫留言
                ToastCompat.makeText(getContext(), R.string.comment_self_like_error, Toast.LENGTH_SHORT).show();
            } else {
                // Example: isLiked false becomes true and likeComment is sent; isLiked true
                // becomes false and undoLikeComment is sent.
                boolean isLike = item.isLiked;
                item.isLiked = !isLike;

                if (isLike) {
                    handleUndoLikeComment(position, item);
                } else
                    handleLikeComment(position, item);
            }
        } else {
            bahamut.login(getContext());
        }
    }

    private void handleLikeComment(int position, CommentData item) {
        commentViewModel.likeComment(item.commentId,
                (isSuccess, medium) -> onLikeCommentResult(item, position, isSuccess, medium));
    }

    private void handleUndoDislikeComment(int position, CommentData item) {
        // 取消不喜歡動畫留言
        commentViewModel.undoDislikeComment(item.commentId,
                (isSuccess, medium) -> onUndoDislikeCommentResult(item, position, isSuccess, medium));
    }

    private void handleUndoLikeComment(int position, CommentData item) {
        // 取消喜歡動畫留言
        commentViewModel.undoLikeComment(item.commentId,
                (isSuccess, medium) -> onUndoLikeCommentResult(item, position, isSuccess, medium));
    }

    /**
     * Also stops the pull-to-refresh indicator, so every path that ends loading ends a refresh
     * too. The callback, which may be null, is handed to the loading view so callers can act once
     * hiding is done.
     */
    private void hideLoading(LoadingView.Callback callback) {
        // 隱藏讀取畫面
        viewBinding.loadingView.hide(callback);

        if (viewBinding.refreshLayout.isRefreshing()) {
            viewBinding.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Must run first in onViewCreated, since setDialog, setUI and setCommentList all read
     * commentViewModel, and setListeners needs scrollListener.
     */
    private void initVariables() {
        // 初始化變數
        bahamut = BahamutAccount.getInstance(getContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The scroll listener calls back onLoadMore on this fragment. Its reset() is used when the
        // sort mode changes.
        scrollListener = new OnScrollListener(this);
        ViewModelProvider provider = new ViewModelProvider(getActivity());
        commentViewModel = provider.get(CommentViewModel.class);
        profileViewModel = provider.get(ProfileViewModel.class);
    }

    /**
     * Does nothing on failure. On success it removes the comment from the view model by object and
     * from the adapter by the captured position, then lowers the total by one. It posts a
     * top-comment update only when the deleted comment was the top comment, and otherwise only a
     * count update.
     */
    private void onDeleteCommentResult(CommentData targetItem, int position, boolean isSuccess, Object medium) {
        // 刪除動畫留言回傳後更新 UI
        if (!isSuccess) {
            // 刪除失敗時不做任何事
            return;
        }

        commentViewModel.removeVideoComment(targetItem);
        adapter.getCommentData().remove(position);
        adapter.notifyItemRemoved(position);
        commentViewModel.setCommentCount(commentViewModel.getCommentCount() - 1); // 動畫留言少一則
        updateCommentCount();

        if (targetItem.commentId == commentViewModel.getTopComment().commentId)
            EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_TOP_COMMENT));
        else
            EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_COMMENT_COUNT));
    }

    /**
     * Counts change only on success. A dislike also clears an existing like, so a comment is not
     * both liked and disliked afterwards. Example: likeCount 5 liked and dislikeCount 2 become
     * likeCount 4 and dislikeCount 3.
     */
    private void onDislikeCommentResult(CommentData item, int position, boolean isSuccess, Object medium) {
        // 不喜歡動畫留言回傳後更新 UI
        if (!isSuccess) {
            String message = getString(R.string.dialog_message_need_verify_prefix_like_dislike);
            handleErrorAccountNotVerified(medium, message);
            return;
        }

        item.dislikeCount++;

        if (item.isLiked) {
            item.isLiked = false;
            item.likeCount--;
        }

        // Writes the changed item back at the same index in the view model before redrawing the
        // row, keeping the two lists in step.
        commentViewModel.updateVideoComment(position, item);
        adapter.notifyItemChanged(position);

        // 如果是置頂留言就通知更新置頂留言
        if (item.commentId == commentViewModel.getTopComment().commentId)
            EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_TOP_COMMENT));
    }

    /**
     * Forwards the batch and the index computed in onLoadMore, the last index already shown, to
     * the adapter.
     */
    private void onLoadMoreResult(int position, List<CommentData> medium) {
        adapter.addCommentData(position, medium);
    }

    /**
     * On failure it puts isLiked back to false, since the flag was set before the request. On
     * success it raises likeCount and drops any dislike, mirroring onDislikeCommentResult.
     */
    private void onLikeCommentResult(CommentData item, int position, boolean isSuccess, Object medium) {
        // 喜歡動畫留言回傳後更新 UI
        if (!isSuccess) {
            item.isLiked = false;
            String message = getString(R.string.dialog_message_need_verify_prefix_like_dislike);
            handleErrorAccountNotVerified(medium, message);
            return;
        }

        item.likeCount++;

        if (item.isDisliked) {
            item.isDisliked = false;
            item.dislikeCount--;
        }

        commentViewModel.updateVideoComment(position, item);
        adapter.notifyItemChanged(position);

        // 如果是置頂留言就通知更新置頂留言
        if (item.commentId == commentViewModel.getTopComment().commentId)
            EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_TOP_COMMENT));
    }

    /**
     * Only lowers dislikeCount on success. isDisliked was already cleared by the caller before the
     * request.
     */
    private void onUndoDislikeCommentResult(CommentData item, int position, boolean isSuccess, Object medium) {
        // 取消不喜歡動畫留言回傳後更新 UI
        if (!isSuccess) {
            String message = getString(R.string.dialog_message_need_verify_prefix_like_dislike);
            handleErrorAccountNotVerified(medium, message);
            return;
        }

        item.dislikeCount--;
        commentViewModel.updateVideoComment(position, item);
        adapter.notifyItemChanged(position);

        // 如果是置頂留言就通知更新置頂留言
        if (item.commentId == commentViewModel.getTopComment().commentId)
            EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_TOP_COMMENT));
    }

    /**
     * Only lowers likeCount on success. isLiked was already cleared by the caller before the
     * request.
     */
    private void onUndoLikeCommentResult(CommentData item, int position, boolean isSuccess, Object medium) {
        // 取消喜歡動畫留言回傳後更新 UI
        if (!isSuccess) {
            String message = getString(R.string.dialog_message_need_verify_prefix_like_dislike);
            handleErrorAccountNotVerified(medium, message);
            return;
        }

        item.likeCount--;
        commentViewModel.updateVideoComment(position, item);
        adapter.notifyItemChanged(position);

        // 如果是置頂留言就通知更新置頂留言
        if (item.commentId == commentViewModel.getTopComment().commentId)
            EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_TOP_COMMENT));
    }

    /**
     * Called once the list has scrolled to the notified comment. A folded comment first needs the
     * user to confirm unfolding. Then, if the notification names a reply (id above 0), the row is
     * clicked so the adapter's own click handling opens the comment, as a tap would.
     */
    private void onNotificationCommentFolded(List<CommentData> videoComments, int position) {
        // 當動畫留言已被摺疊
        long replyId = commentViewModel.getNotificationReplyId();
        CommentData item = videoComments.get(position);

        if (item.isFolded) {
            // 詢問使用者是否展開被摺疊的留言
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    adapter.getCommentData().get(position).isFolded = false;
                    adapter.notifyItemChanged(position);

                    if (replyId > 0) {
                        // 有指定回覆時點按該留言以開啟留言詳情
                        try {
                            // The notification flag is raised again just before the simulated
                            // click, so the code that runs from that click sees it set even though
                            // handleFromNotification cleared it.
                            commentViewModel.setFromNotification(true);
                            // findViewByPosition returns null when the row is not attached yet.
                            // The resulting exception is swallowed, and then nothing opens.
                            viewBinding.recyclerView.getLayoutManager().findViewByPosition(position).performClick();
                        } catch (Exception ignored) {
                        }
                    } else
                        adapter.notifyItemChanged(position);
                }
            };
            // The same listener serves both buttons, and only BUTTON_POSITIVE acts, so Cancel
            // leaves the comment folded.
            new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                    .setMessage(R.string.dialog_message_unfold_comment)
                    .setPositiveButton(R.string.dialog_button_open, listener)
                    .setNegativeButton(R.string.dialog_button_cancel, listener)
                    .show();
        } else if (replyId > 0) {
            // 有指定回覆時點按該留言以開啟留言詳情
            try {
                commentViewModel.setFromNotification(true);
                viewBinding.recyclerView.getLayoutManager().findViewByPosition(position).performClick();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The folded check is posted after the scroll request so it runs on a later main-thread pass,
     * after the scroll has started.
     */
    private void scrollToNotificationComment(int viewHolderPosition, List<CommentData> videoComments) {
        viewBinding.recyclerView.smoothScrollToPosition(viewHolderPosition);
        viewBinding.recyclerView.post(() -> onNotificationCommentFolded(videoComments, viewHolderPosition));
    }

    /**
     * A null file means compression failed. Files over 250,000 bytes are rejected, so a
     * 300,000-byte image shows the size error. Only an accepted file replaces the stored URI with
     * the compressed file's path; a rejected one clears it.
     */
    private void onPickedImageReady(File imageFile) {
        // 處理圖片選取完成，顯示預覽圖
        commentViewModel.setCommentPreviewImageUriString("");
        viewBinding.commentPreviewImageGroup.setVisibility(View.GONE);
        if (null == imageFile) {
            String message = getString(R.string.dialog_message_image_pick_error);
            showImagePickErrorDialog(message);
        } else if (imageFile.length() > 250000L) {
            String message = getString(R.string.dialog_message_image_pick_size_overed);
            showImagePickErrorDialog(message);
        } else {
            String path = imageFile.toString();
            commentViewModel.setCommentPreviewImageUriString(path);
            viewBinding.commentPreviewImageGroup.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(path)
                    .centerCrop()
                    .placeholder(R.drawable.ic_noimg)
                    .into(viewBinding.previewImageView);
        }
    }

    /**
     * Acts only on PREPARED, with the same four steps as the PREPARED case in setCommentList: hide
     * loading, bind the list, show the count, then handle a pending notification jump.
     */
    private void onRequestStatusChanged(RequestStatus status) {
        // 監聽請求結果，更新 UI
        if (RequestStatus.PREPARED == status) {
            hideLoading();
            setVideoComments();
            updateCommentCount();
            handleFromNotification();
        }
    }

    /**
     * Runs on the background thread started by processPickedImage. It reads the URI stored by
     * onActivityResult and hands the result to the UI thread only while the activity exists and is
     * not finishing; otherwise the result is dropped.
     */
    private void compressPickedImage() {
        String imageUri = commentViewModel.getCommentPreviewImageUriString();
        File imageFile = Static.compressImage(getContext(), Uri.parse(imageUri));
        Activity activity = getActivity();

        if (null != activity && !activity.isFinishing())
            getActivity().runOnUiThread(() -> onPickedImageReady(imageFile));
    }

    /**
     * If the loading view is still showing, handling waits until its hide callback fires, so the
     * new row and input reset come after loading has been hidden.
     */
    private void onCommentPublished(String content, boolean isSuccessful, Object medium) {
        // 讀取畫面隱藏後才處理留言發布結果
        if (!viewBinding.loadingView.isShown())
            handleCommentPublished(content, isSuccessful, medium);
        else {
            hideLoading(new LoadingView.Callback() {
                @Override
                public void onLoadingShown() {
                }

                @Override
                public void onLoadingHidden() {
                    handleCommentPublished(content, isSuccessful, medium);
                }
            });
        }
    }

    private void focusCommentInput() {
        viewBinding.commentEditText.requestFocus();
    }

    /**
     * Turns raw screen coordinates into coordinates relative to the touched view by subtracting
     * its x and y, then sends the event to the activity. Returning false leaves the event
     * unconsumed here.
     */
    private boolean onDialogTouch(View view, MotionEvent event) {
        // 點按對話框空白處將事件傳遞至背景 Activity
        event.setLocation(event.getRawX() - view.getX(), event.getRawY() - view.getY());
        getActivity().dispatchTouchEvent(event);
        return false;
    }

    /**
     * Clears the outside area's click listener and forwards its touches, so taps outside the sheet
     * go through onDialogTouch to the activity behind it.
     */
    private void onDialogShow(View touchOutside, DialogInterface dialog) {
        // 對話框顯示後，將對話框外的觸控事件轉交背景 Activity
        touchOutside.setOnClickListener(null);
        touchOutside.setOnTouchListener(this::onDialogTouch);
    }

    private void onScrollToTopClick(View view) {
        viewBinding.recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Feeds the ACTION_DOWN event to the sheet behavior as if the coordinator layout had
     * intercepted it, which starts a drag from the top bar.
     */
    private void interceptTopBarTouch(View view, MotionEvent event) {
        behavior.onInterceptTouchEvent(parentCoordinatorLayout, view, event);
    }

    private boolean onTopBarTouch(View view, MotionEvent event) {
        // 按下上方操作列時設定 behavior.y0 = true，並交由 BottomSheetBehavior 攔截觸控事件
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            // Dragging is enabled on every press of the top bar and disabled again by list
            // touches. The interception is posted, not run at once.
            behavior.setDraggable(true);

            if (null != parentCoordinatorLayout)
                view.post(() -> interceptTopBarTouch(view, event));
        }

        // Returns false so the top bar's click listener (scroll to top) still receives the tap.
        return false;
    }

    /**
     * Gaining focus while logged out starts the login. While logged in, it shows the guideline
     * while shouldShowGuideline() holds, and otherwise opens the keyboard. Losing focus always
     * hides the keyboard.
     */
    private void onCommentEditFocusChange(View v, boolean hasFocus) {
        // 當留言輸入框取得焦點
        if (hasFocus) {
            if (bahamut.isLogged()) {
                if (shouldShowGuideline())
                    showCommentGuideline();
                else
                    Static.showSoftKeyboard(getContext(), v);
            } else
                bahamut.login(getContext());
        } else {
            Static.hideSoftKeyboard(getContext(), v);
        }
    }

    /**
     * Any touch on the list area turns dragging off, so scroll gestures there move the list and
     * not the sheet. Returning false lets the list handle the touch.
     */
    private boolean onRefreshLayoutTouch(View view, MotionEvent event) {
        // 觸碰留言列表時設定 behavior.y0 = false
        behavior.setDraggable(false);
        return false;
    }

    private void onCommentItemTouch(View view, MotionEvent event) {
        // 一旦開始點按留言清單就關閉
        if (MotionEvent.ACTION_DOWN == event.getAction())
            behavior.setDraggable(false);
    }

    /**
     * Picks the action by the item's index field, not by its place in the filtered list: 0 reports
     * and 1 deletes, both after a login check. Any other index just closes the sheet.
     */
    private void onCommentBottomSheetItemClick(List<SimpleBottomSheetListItem> listItems, int position, SimpleBottomSheetList list, int index) {
        // 處理動畫留言更多按紐
        SimpleBottomSheetListItem item = listItems.get(index);

        switch (item.index) {
            case 0:
                // 檢舉
                if (bahamut.isLogged())
                    showReportCommentDialog(position);
                else
                    bahamut.login(getContext());

                break;
            case 1:
                // 刪除
                if (bahamut.isLogged())
                    showDeleteCommentConfirmDialog(position);
                else
                    bahamut.login(getContext());

                break;
        }

        list.dismiss();
    }

    /**
     * The guide is turned off in preferences only when the checkbox is ticked. Pressing the button
     * without ticking it shows the guide again the next time shouldShowGuideline() allows it.
     */
    private void onCommentGuidelineConfirm(LayoutCommentGuideBinding viewBinding, DialogInterface dialog, int which) {
        // 點按留言須知的確定按鈕
        if (viewBinding.confirmView.isChecked())
            ComposeHelpers.putBooleanPreference(prefs, "prefs_video_comment_should_show_guide", false);
    }

    /**
     * Reads the item at confirm time, so the comment deleted is whatever sits at this position
     * when the button is pressed.
     */
    private void onDeleteConfirm(int position, DialogInterface dialog, int which) {
        // 點按刪除動畫留言對話框
        if (DialogInterface.BUTTON_POSITIVE == which)
            deleteComment(position, adapter.getCommentData().get(position));
    }

    /**
     * Saves that the image guide should no longer be shown and opens the picker; Cancel does
     * neither.
     */
    private void onImageGuideConfirm(DialogInterface dialog, int which) {
        // 點按留言增加圖片準備事項
        if (DialogInterface.BUTTON_POSITIVE == which) {
            commentViewModel.saveShouldShowImageGuide(false);
            launchImagePicker();
        }
    }

    private void onImagePickErrorConfirm(DialogInterface dialog, int which) {
        // 點按選取圖片錯誤對話框
        if (DialogInterface.BUTTON_POSITIVE == which)
            launchImagePicker();
    }

    private void dismissSortMenu() {
        popupMenu.dismiss();
    }

    /**
     * The menu closes 200 ms after any selection. Picking the current mode does nothing more. A
     * new mode resets the page to 1 and the scroll listener's state before refreshing, so paging
     * restarts from the top.
     */
    private void onSortItemSelected(PopupMenu.PopupMenuItem item, int position) {
        viewBinding.getRoot().postDelayed(this::dismissSortMenu, 200);
        // 點按排序選項

        if (commentViewModel.getSortMode() != item.id) {
            commentViewModel.setSortMode(item.id);
            commentViewModel.setCurrentPage(1);
            scrollListener.reset();
            onRefresh();
        }
    }

    /**
     * Unfolds only on the positive button. The flag is changed on the adapter's item only, not
     * written back to the view model.
     */
    private void onUnfoldConfirm(int position, DialogInterface dialog, int which) {
        // 點按清除摺疊動畫留言
        if (DialogInterface.BUTTON_POSITIVE == which) {
            adapter.getCommentData().get(position).isFolded = false;
            adapter.notifyItemChanged(position);
        }
    }

    private void launchImagePicker() {
        // 使用系統預設圖片選取器選取圖片
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, commentViewModel.getSupportedImageTypes());
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException exc) {
            // 找不到可開啟文件的 Activity 時改用通用圖片選取器
            viewBinding.getRoot().post(this::launchImagePickerCompat);
        }
    }

    /**
     * Same request as launchImagePicker but with ACTION_GET_CONTENT, and without a catch, so a
     * missing handler here is not caught.
     */
    private void launchImagePickerCompat() {
        // 使用通用圖片選取器選取圖片
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, commentViewModel.getSupportedImageTypes());
        startActivityForResult(intent, 0);
    }

    /**
     * The observer is bound to the view lifecycle, so it stops with the view. If the LiveData
     * already holds a value, that value is delivered on observe, which can run
     * onRequestStatusChanged right away.
     */
    private void observeCommentRequestStatus(boolean showLoading) {
        // 監聽請求結果
        if (showLoading)
            showLoading();

        commentViewModel.getCommentRequestStatusLiveData().observe(getViewLifecycleOwner(),
                r -> onRequestStatusChanged(r));
    }

    /**
     * Compression reads and writes files, so it runs on a new thread, and compressPickedImage
     * brings the result back to the UI thread.
     */
    private void processPickedImage() {
        // 在背景執行緒壓縮使用者選取的圖片
        new Thread(this::compressPickedImage).start();
    }

    /**
     * Sends when either the trimmed text or the image URI is non-empty. For example, "   " with no
     * image sends nothing, while "" with an image sends the image alone. The trimmed text is
     * captured for the callback so the local row shows exactly what was sent.
     */
    private void publishComment() {
        // 發布留言，包含圖片與文字
        String content = viewBinding.commentEditText.getText().toString().trim();
        String imageUri = commentViewModel.getCommentPreviewImageUriString();

        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(imageUri)) {
            viewBinding.sendButton.setEnabled(false);   // 上傳留言期間停用送出按鈕
            showLoading();
            commentViewModel.publishComment(content, imageUri,
                    (isSuccess, medium) -> onCommentPublished(content, isSuccess, medium));
        }
    }

    /**
     * Called from onStop so the draft outlives the view. setCommentInput restores it on the next
     * onViewCreated.
     */
    private void saveCommentInputTemporary() {
        // 儲存使用者輸入
        commentViewModel.saveCommentInput(viewBinding.commentEditText.getText());
    }

    /**
     * Restores the draft saved in onStop. Focus is requested 500 ms later, after setup, which
     * through onCommentEditFocusChange may show the guideline, the keyboard or the login.
     */
    private void setCommentInput() {
        // 設定使用者輸入
        Editable text = commentViewModel.getSavedCommentInput();
        viewBinding.commentEditText.setText(text);

        if (getArguments().getBoolean(BUNDLE_KEY_SHOW_INPUT, false))
            viewBinding.commentEditText.postDelayed(this::focusCommentInput, 500);
    }

    /**
     * Creates the adapter, which setListeners needs afterwards, then picks a path by request
     * status: PREPARING waits for the running request, PREPARED binds the data already held, and
     * any other status starts a fetch.
     */
    private void setCommentList() {
        // 設定動畫留言列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setNestedScrollingEnabled(true);
        adapter = new VideoCommentAdapter(getContext());
        adapter.setHasStableIds(true);
        viewBinding.recyclerView.setAdapter(adapter);

        switch (commentViewModel.getCommentRequestStatus()) {
            case PREPARING:
                observeCommentRequestStatus();
                break;
            case PREPARED:
                hideLoading();
                setVideoComments();
                updateCommentCount();
                handleFromNotification();
                break;
            default:
                fetchVideoComments();
        }
    }

    /**
     * Needs the max-height argument; without it the window, animation, sheet behavior and
     * outside-touch forwarding are all left unset, so behavior and parentCoordinatorLayout stay
     * null.
     */
    private void setDialog() {
        // 設定對話框
        Dialog dialog = getDialog();

        if (null != dialog) {
            int maxHeight = getArguments().getInt(BUNDLE_KEY_MAX_HEIGHT, -1);

            if (maxHeight < 0)
                return;

            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

            if (bottomSheet != null && bottomSheet.getParent() instanceof CoordinatorLayout) {
                // Reads and then clears the detail-shown flag, so only the first creation after
                // returning from the detail screen uses the horizontal slide.
                boolean detailFragmentShown = commentViewModel.isDetailFragmentShown();
                commentViewModel.setCommentDetailFragmentShown(false);
                dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // 對話框高度設為自動調整
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 不設定背景半透明遮罩
                lp.dimAmount = 0f;
                if(!detailFragmentShown)
                    lp.windowAnimations = R.style.AppTheme_BottomUpAnimation;
                // 從留言詳情頁返回時使用水平滑動轉場
                else
                    lp.windowAnimations = R.style.AppTheme_HorizontalSlideOutAnimation;
                // After 500 ms the window switches to the bottom-up style, so whatever opening
                // animation was chosen, the later close uses bottom-up.
                viewBinding.getRoot().postDelayed(this::applyBottomUpTransition, 500);
                dialogWindow.setAttributes(lp);
                dialogWindow.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.default_background_color));
                parentCoordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                behavior = BottomSheetBehavior.from(bottomSheet);
                // Caps the sheet at the height passed in the arguments. showCommentDetail reads
                // this value back to size the detail screen the same way.
                behavior.setMaxHeight(maxHeight);
                View touchOutside = dialog.findViewById(R.id.touch_outside);

                if (touchOutside != null)
                    dialog.setOnShowListener(shownDialog -> onDialogShow(touchOutside, shownDialog));

                // Starts expanded instead of peeking, up to the max height above.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Must run after setCommentList, because the adapter it configures is created there, and after
     * initVariables, which creates scrollListener.
     */
    private void setListeners() {
        // 設定監聽器
        viewBinding.recyclerView.addOnScrollListener(scrollListener);
        viewBinding.sortButton.setOnClickListener(this);
        viewBinding.closeButton.setOnClickListener(this);
        viewBinding.addImageContainer.setOnClickListener(this);
        viewBinding.addImageButton.setOnClickListener(this);
        viewBinding.previewImageView.setOnClickListener(this);
        viewBinding.removePreviewImageButton.setOnClickListener(this);
        viewBinding.sendButton.setOnClickListener(this);
        viewBinding.topBarView.setOnClickListener(this::onScrollToTopClick);
        viewBinding.topBarView.setOnTouchListener(this::onTopBarTouch);
        viewBinding.commentEditText.setOnFocusChangeListener(this::onCommentEditFocusChange);
        viewBinding.refreshLayout.setOnRefreshListener(this);
        viewBinding.refreshLayout.setOnTouchListener(this::onRefreshLayoutTouch);
        adapter.setOnClickListener(itemClickListener);
        adapter.setOnItemTouchListener(this::onCommentItemTouch);
    }

    /**
     * Shows the preview again from the URI kept in the view model, for example after the view is
     * recreated with an image still attached; an empty URI hides the preview group.
     */
    private void setUI() {
        // 設定外觀
        viewBinding.commentEditText.setHint(R.string.comment_edit_text_hint);
        String imageUri = commentViewModel.getCommentPreviewImageUriString();

        if (TextUtils.isEmpty(imageUri))
            viewBinding.commentPreviewImageGroup.setVisibility(View.GONE);
        else {
            viewBinding.commentPreviewImageGroup.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(imageUri)
                    .centerCrop()
                    .placeholder(R.drawable.ic_noimg)
                    .into(viewBinding.previewImageView);
        }
    }

    /**
     * Normally shows only loadedPage × 10 comments. For example, 35 loaded comments on page 2 show
     * 20, and 7 on page 1 show 7. Coming from a notification it shows the full list, so
     * handleFromNotification can find a comment beyond the loaded pages.
     */
    private void setVideoComments() {
        // 吐出動畫留言資料
        List<CommentData> videoComments = commentViewModel.getVideoComments();
        int loadedPage = commentViewModel.getCurrentPage();
        boolean isFromNotification = commentViewModel.isFromNotification();

        if (isFromNotification)
            adapter.setCommentData(videoComments);
        else
            adapter.setCommentData(videoComments.subList(0, Math.min(videoComments.size(), loadedPage * 10)));
    }

    /**
     * True only if the guide has not been shown during this view model's life and the stored
     * setting still asks for it. showCommentGuideline sets the first condition, so the guide
     * appears at most once per view model.
     */
    private boolean shouldShowGuideline() {
        return !commentViewModel.hasShownCommentGuide() && commentViewModel.shouldShowCommentGuide();
    }

    private boolean shouldShowImageGuideline() {
        return commentViewModel.shouldShowImageGuide();
    }

    /**
     * Filters the view model's menu items by label: Report is hidden on the user's own comment and
     * Delete on anyone else's, so each user sees only the options allowed to them.
     */
    private void showCommentBottomSheetDialog(int position) {
        // 顯示動畫留言更多按鈕底部清單
        FragmentActivity activity = getActivity();

        if (null != activity && !activity.isFinishing()) {
            SimpleBottomSheetList bottomSheetDialog = new SimpleBottomSheetList();
            ArrayList<SimpleBottomSheetListItem> bottomSheetItems = new ArrayList<>();
            ProfileData profile = profileViewModel.getUserProfile();
            CommentData item = adapter.getCommentData().get(position);

            for (SimpleBottomSheetListItem listItem : commentViewModel.getMoreButtonBottomSheetItems()) {
                if ((CommentRepository.CommentMoreButtonBottomSheetItems.REPORT.label.equals(listItem.label)) && profile.userId.equals(item.userId))
                    continue;
                if ((CommentRepository.CommentMoreButtonBottomSheetItems.DELETE.label.equals(listItem.label)) && !profile.userId.equals(item.userId))
                    continue;

                bottomSheetItems.add(listItem);
            }

            bottomSheetDialog.setItems(bottomSheetItems);
            bottomSheetDialog.setOnItemClickListener(index ->
                    onCommentBottomSheetItemClick(bottomSheetItems, position, bottomSheetDialog, index));
            bottomSheetDialog.show(activity.getSupportFragmentManager(), SimpleBottomSheetList.TAG);
        }
    }

    /**
     * Marks the guide as shown before building it. The link span covers the first occurrence of
     * the placeholder text inside the guideline string and opens the rules page. The dialog cannot
     * be cancelled, so it closes only through its button.
     */
    private void showCommentGuideline() {
        // 顯示留言須知
        commentViewModel.setHasShownCommentGuide(true);
        String string = getString(R.string.comment_guideline_text_2);
        SpannableString spannableString = new SpannableString(string);
        String placeholder = getString(R.string.comment_guideline_text_2_span_string);
        int placeholderStart = string.indexOf(placeholder);
        int placeholderEnd = placeholderStart + placeholder.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(getContext(), "https://user.forum.example/help/rule.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the link with the accent color. Because this override only sets the
                // color, the default underline drawing is not applied.
                ds.setColor(getResources().getColor(R.color.comment_accent_color));
            }
        }, placeholderStart, placeholderEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LayoutCommentGuideBinding viewBinding = LayoutCommentGuideBinding.inflate(getLayoutInflater());
        viewBinding.guidelineText2.setMovementMethod(new LinkMovementMethod());
        viewBinding.guidelineText2.setText(spannableString);
        DialogInterface.OnClickListener listener = (dialog, which) -> onCommentGuidelineConfirm(viewBinding, dialog, which);
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setView(viewBinding.getRoot())
                .setPositiveButton(R.string.dialog_button_noticed, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * Sets the flag on the adapter item, writes it back to the view model, and copies it onto the
     * stored top comment when the ids match, so the top comment shows the image too.
     */
    private void showContentImage(int position) {
        // 顯示留言圖片
        CommentData item = adapter.getCommentData().get(position);
        item.isShowContentImage = true;
        commentViewModel.updateVideoComment(position, item);
        adapter.notifyItemChanged(position);
        CommentData topComment = commentViewModel.getTopComment();

        if (item.commentId == topComment.commentId)
            topComment.isShowContentImage = true;
    }

    private void showDeleteCommentConfirmDialog(int position) {
        DialogInterface.OnClickListener listener = (dialog, which) -> onDeleteConfirm(position, dialog, which);
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_delete_comment)
                .setPositiveButton(R.string.dialog_button_delete, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    /**
     * Does nothing while the activity is missing or finishing. The detail screen is added by tag
     * with no container, so it shows as its own dialog, and its height comes from this sheet's
     * current max height.
     */
    private void showCommentDetail(int position, boolean showInput, boolean tagUser) {
        // 顯示動畫留言詳情頁
        FragmentActivity activity = getActivity();

        if (null == activity || activity.isFinishing()) {
            return;
        }

        // behavior is assigned only in setDialog, so opening details depends on that setup having
        // run.
        int maxHeight = behavior.getMaxHeight();
        Bundle arguments = new Bundle();
        arguments.putInt(BUNDLE_KEY_MAX_HEIGHT, maxHeight);
        arguments.putInt(BUNDLE_KEY_POSITION, position);
        arguments.putBoolean(BUNDLE_KEY_SHOW_INPUT, showInput);

        if (tagUser)
            arguments.putParcelable(BUNDLE_KEY_TAG_USER, adapter.getCommentData().get(position));

        Fragment detailFragment = new VideoCommentDetailFragment();
        detailFragment.setArguments(arguments);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(detailFragment, VideoCommentDetailFragment.TAG);
        transaction.commit();
    }

    /**
     * Opens the picked but unsent image, using the stored preview URI, with action 1 passed to
     * FullImageFragment.
     */
    private void showFullImage() {
        // 顯示完整的留言圖片
        Bundle arguments = new Bundle();
        String imageUri = commentViewModel.getCommentPreviewImageUriString();
        arguments.putString("img_url", imageUri);
        arguments.putInt("action", 1);
        FullImageFragment fragment = FullImageFragment.newInstance(arguments);
        fragment.show(getActivity().getSupportFragmentManager(), FullImageFragment.TAG);
    }

    /**
     * Shows only the first URL in the comment's image list.
     */
    private void showFullImage(int position) {
        // 顯示動畫留言中的完整圖片
        CommentData item = adapter.getCommentData().get(position);
        Bundle arguments = new Bundle();
        arguments.putString("img_url", item.images.get(0));
        FullImageFragment fragment = FullImageFragment.newInstance(arguments);
        fragment.show(getActivity().getSupportFragmentManager(), FullImageFragment.TAG);
    }

    /**
     * Same span setup as showCommentGuideline, reusing its placeholder text so the rules link
     * opens the same page. Both buttons share onImageGuideConfirm, where only the positive one
     * acts.
     */
    private void showImageGuideLine() {
        // 顯示留言增加圖片準備事項
        String string = getString(R.string.comment_image_guideline);
        SpannableString spannableString = new SpannableString(string);
        String placeholder = getString(R.string.comment_guideline_text_2_span_string);
        int placeholderStart = string.indexOf(placeholder);
        int placeholderEnd = placeholderStart + placeholder.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(getContext(), "https://user.forum.example/help/rule.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.comment_accent_color));
            }
        }, placeholderStart, placeholderEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LayoutCommentImageGuideBinding viewBinding = LayoutCommentImageGuideBinding.inflate(getLayoutInflater());
        viewBinding.guidelineText.setMovementMethod(new LinkMovementMethod());
        viewBinding.guidelineText.setText(spannableString);
        DialogInterface.OnClickListener listener = this::onImageGuideConfirm;
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setView(viewBinding.getRoot())
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    /**
     * Both buttons go to onImagePickErrorConfirm: Repick opens the picker again and Cancel leaves
     * the preview cleared.
     */
    private void showImagePickErrorDialog(String message) {
        // 顯示選取圖片失敗的對話框
        DialogInterface.OnClickListener listener = this::onImagePickErrorConfirm;

        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_repick, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    private void showLoading() {
        viewBinding.loadingView.show();
    }

    /**
     * Reports by commentId, read at the time the dialog opens, and does nothing while the activity
     * is missing or finishing.
     */
    private void showReportCommentDialog(int position) {
        Activity activity = getActivity();

        if (null != activity && !activity.isFinishing()) {
            long commentSn = adapter.getCommentData().get(position).commentId;
            Bundle arguments = new Bundle();
            arguments.putLong("report_id", commentSn);
            ReportFragment reportDialog = ReportFragment.newInstance(arguments);
            reportDialog.show(getActivity().getSupportFragmentManager(), ReportFragment.TAG);
        }
    }

    /**
     * Item ids 1 (recommended) and 0 (new to old) are the values stored as the sort mode, and the
     * checked row is found by matching the current mode's id.
     */
    private void showSortMenu() {
        // 顯示排序按鈕選單
        if (null == popupMenu) {
            ArrayList<PopupMenu.PopupMenuItem> items = new ArrayList<>();
            items.add(new PopupMenu.PopupMenuItem(1,
                    R.drawable.ic_round_check_16,
                    getString(R.string.action_sort_recommend)));
            items.add(new PopupMenu.PopupMenuItem(0,
                    R.drawable.ic_round_check_16,
                    getString(R.string.action_sort_new_to_old)));
            int checkPosition = PopupMenu.getMappedPositionByItemId(items, commentViewModel.getSortMode());
            popupMenu = new PopupMenu(getContext());
            popupMenu.setOutsideTouchable(true);
            popupMenu.setMenuItems(items, checkPosition);
            popupMenu.setOnPopupMenuItemClickListener(this::onSortItemSelected);
        }

        // Places the menu's anchor to the left of the sort button. Example: top bar right at 1080,
        // button right at 1000, width 48 and 8 dp being 24 px give 80 + 24 + 24 = 128, so the menu
        // is shifted by −128.
        int xOffset = viewBinding.topBarView.getRight() - viewBinding.sortButton.getRight() + viewBinding.sortButton.getWidth() / 2 + Static.dp2px(getContext(), 8f);
        xOffset = -xOffset;
        // Lifts the menu by a quarter of the button height; a 48 px button gives −12. The content
        // is measured before showing so the wrap-content update has a size to use.
        int yOffset = -viewBinding.sortButton.getHeight() / 4;
        popupMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupMenu.showAsDropDown(viewBinding.sortButton, xOffset, yOffset);
        popupMenu.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showUnfoldConfirmDialog(int position) {
        DialogInterface.OnClickListener listener = (dialog, which) -> onUnfoldConfirm(position, dialog, which);
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_unfold_comment)
                .setPositiveButton(R.string.dialog_button_open, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    /**
     * A count of 0 or less hides the label; any positive count is formatted into the comment-count
     * string.
     */
    private void updateCommentCount() {
        // 更新動畫留言總數
        int count = commentViewModel.getCommentCount();

        if (count <= 0) {
            viewBinding.commentCountView.setVisibility(View.GONE);
        } else {
            viewBinding.commentCountView.setVisibility(View.VISIBLE);
            viewBinding.commentCountView.setText(getString(R.string.comment_title_comment_count, count));
        }
    }

    /**
     * The view model is updated at once, but the row redraw is delayed 200 ms. The stored top
     * comment is marked expanded too when the ids match.
     */
    private void onCommentExpand(final int position) {
        // 展開留言字串
        CommentData item = adapter.getCommentData().get(position);
        item.isCommentExpanded = true;
        commentViewModel.updateVideoComment(position, item);
        viewBinding.recyclerView.postDelayed(() -> adapter.notifyItemChanged(position), 200);
        CommentData topComment = commentViewModel.getTopComment();

        if (item.commentId == topComment.commentId)
            topComment.isCommentExpanded = true;
    }

    @Override
    public void applyEdgeToEdge() {
        // Applies the IME margin to the input field, which sits at the bottom of the sheet.
        EdgeToEdge.applyImeMargin(viewBinding.commentEditText);
    }

    @Override
    public int getTheme() {
        // setStyle in onCreate uses this same theme as well.
        return R.style.AppTheme_NonFloatingBottomSheetDialog;
    }

    /**
     * Only request code 0 with RESULT_OK and a result Intent is handled. The picked URI is stored
     * first, because compressPickedImage reads it back from the view model.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent medium) {
        // 處理從圖片選取器選取結果
        super.onActivityResult(requestCode, resultCode, medium);

        if (0 == requestCode && Activity.RESULT_OK == resultCode && null != medium) {
            commentViewModel.setCommentPreviewImageUriString(medium.getData().toString());
            processPickedImage();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.sort_button == id) {
            showSortMenu();
        } else if (R.id.close_button == id) {
            // The window animation is switched to bottom-up before the removal, which itself uses
            // the slide-in and slide-out bottom animations.
            applyBottomUpTransition();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // 以向下滑出的動畫移除此頁
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(this);
            transaction.commit();
        } else if (R.id.add_image_button == id) {
            // 點按留言圖示
            if (bahamut.isLogged()) {
                // The image guide appears first while the view model says it should, and
                // onImageGuideConfirm then opens the picker. Logged-out users are sent to log in.
                if (shouldShowImageGuideline())
                    showImageGuideLine();
                else
                    launchImagePicker();
            } else
                bahamut.login(getContext());
        } else if (R.id.preview_image_view == id) {
            // 點按預覽圖片
            showFullImage();
        } else if (R.id.remove_preview_image_button == id) {
            // 移除動畫留言預覽圖片
            commentViewModel.setCommentPreviewImageUriString("");
            // Clearing the URI keeps publishComment from sending the removed image.
            viewBinding.commentPreviewImageGroup.setVisibility(View.GONE);
        } else if (R.id.send_button == id) {
            // 點按留言按鈕
            publishComment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-frame style with this class's theme, so the sheet is not drawn with the usual dialog
        // frame.
        setStyle(STYLE_NO_FRAME, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so events are delivered
        // only while the view exists.
        EventBus.getDefault().register(this);
        viewBinding = FragmentVideoCommentBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Clears the attached image when the fragment is destroyed, while the typed draft kept by
        // onStop remains in the view model.
        commentViewModel.setCommentPreviewImageUriString("");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Finds the comment by commentId. An id not in the current list, or an event id other than 0
     * to 3, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoCommentDetailFragment.Event event) {
        // 監聽動畫留言詳情事件
        List<CommentData> videoComments = adapter.getCommentData();
        CommentData targetItem = null;
        int commentPosition = -1;

        for (int i = 0; i < videoComments.size(); i++) {
            CommentData item = videoComments.get(i);

            if (item.commentId == event.commentId) {
                commentPosition = i;
                targetItem = item;
                break;
            }
        }

        if (commentPosition >= 0) {
            switch (event.id) {
                case 1: {
                    // 更新動畫留言資料
                    videoComments.set(commentPosition, event.item);
                    commentViewModel.updateVideoComment(commentPosition, event.item);
                    adapter.notifyItemChanged(commentPosition);

                    if (targetItem.commentId == commentViewModel.getTopComment().commentId)
                        EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_TOP_COMMENT));

                    break;
                }
                case 2: {
                    // 回覆數加一
                    targetItem.commentCount++;
                    adapter.notifyItemChanged(commentPosition);
                    break;
                }
                case 3: {
                    // 回覆數減一
                    targetItem.commentCount--;
                    adapter.notifyItemChanged(commentPosition);
                    break;
                }
                case 0: {
                    // 動畫留言被刪除，這時就要更新列表資料
                    commentViewModel.removeVideoComment(targetItem);
                    videoComments.remove(commentPosition);
                    adapter.notifyItemRemoved(commentPosition);

                    if (videoComments.isEmpty())
                        EventBus.getDefault().post(new Event(Event.EVENT_UPDATE_TOP_COMMENT));

                    break;
                }
            }
        }
    }

    /**
     * Example with 25 comments on page 2: start is 20, lastPosition is 19, and since 19 < 24 the
     * sublist 20–24 (5 items) is posted and the page becomes 3. On the next call, start 30 gives
     * 29 ≥ 24, so it returns.
     */
    @Override
    public void onLoadMore() {
        // 滾至底部瞬間自動增加留言
        List<CommentData> videoComments = commentViewModel.getVideoComments();
        int loadedPage = commentViewModel.getCurrentPage();
        int start = loadedPage * 10;
        int lastPosition = start - 1;

        if (lastPosition >= videoComments.size() - 1)
            return;

        // The batch is a subList view of the view model's list. The page number is raised right
        // away, before the posted insert runs.
        List<CommentData> newVideoComments = videoComments.subList(start, Math.min(videoComments.size(), start + 10));
        viewBinding.recyclerView.post(() -> onLoadMoreResult(lastPosition, newVideoComments));
        commentViewModel.setCurrentPage(loadedPage + 1);
    }

    /**
     * Clears the shown rows and waits for the new data without the loading view. The refresh
     * indicator stays until hideLoading stops it on PREPARED.
     */
    @Override
    public void onRefresh() {
        commentViewModel.refreshData();
        adapter.clearData();
        observeCommentRequestStatus(false);
    }

    @Override
    public void onStop() {
        saveCommentInputTemporary();
        super.onStop();
    }

    /**
     * Order matters: view model and listeners, then window and sheet, then preview, then list and
     * adapter, then listeners that use the adapter, then the restored draft.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariables();
        setDialog();
        setUI();
        setCommentList();
        setListeners();
        setCommentInput();
    }

    /**
     * Hides or shows the whole sheet container. It relies on setDialog having found the
     * coordinator layout.
     */
    public void setVisibility(boolean visible) {
        parentCoordinatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void hideLoading() {
        hideLoading(null);
    }

    private void observeCommentRequestStatus() {
        observeCommentRequestStatus(true);
    }

    /**
     * The events this fragment posts on EventBus. A time code is attached only for
     * EVENT_ON_COMMENT_TIME_CODE_CLICK; the other two use the id-only constructor, which leaves
     * timeCode null.
     */
    public static final class Event {
        public static final int EVENT_UPDATE_TOP_COMMENT = 0;
        public static final int EVENT_UPDATE_COMMENT_COUNT = 1;
        public static final int EVENT_ON_COMMENT_TIME_CODE_CLICK = 2;
        public int id;
        public TimeCode timeCode;

        public Event(int id, TimeCode timeCode) {
            this.id = id;
            this.timeCode = timeCode;
        }

        public Event(int id) {
            this.id = id;
        }
    }
}
