/*
 * Shows one video comment and its replies in a bottom sheet and lets the user vote, delete,
 * report, reply with mentions and attach an image. The root comment is copied from the
 * activity-scoped CommentViewModel into adapter row 0, and its replies are fetched and observed
 * through LiveData. Network results and dialog clicks come back through small callback objects
 * that re-enter the fragment via the public static methods at the end. Changes to the root comment
 * are broadcast as Event objects on EventBus, while a reply's change is written to the view model
 * at its row minus one.
 */
package tw.com.lanvotix.android.animad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.databinding.FragmentVideoCommentBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutCommentGuideBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutCommentImageGuideBinding;
import tw.com.lanvotix.android.animad.repository.CommentRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.MentionSpan;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.view.LoadingView;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;
import tw.com.lanvotix.android.animad.viewModel.CommentViewModel;
import tw.com.lanvotix.android.animad.viewModel.ProfileViewModel;

import unnamed.BackInvokeAction;
import unnamed.CommentActionCallback;
import unnamed.CommentDetailRunnable;
import unnamed.CommentDialogClickListener;
import unnamed.CommentGuideConfirmListener;
import unnamed.CommentPostRunnable;
import unnamed.ConfirmDialogListener;
import unnamed.DelegatingCallback;
import unnamed.DialogShowListener;
import unnamed.DispatchRunnable;
import unnamed.FocusChangeListener;
import unnamed.FragmentRunnable;
import unnamed.FragmentTouchListener;
import unnamed.ListenerCallback;
import unnamed.PasswordResetCallback;
import unnamed.RequestStatusObserver;
import unnamed.VideoCommentRunnable;

/**
 * Acts as its own click, pull-to-refresh and load-more listener. Sheet geometry, window attributes
 * and touch routing are configured only when the dialog and the "max_height" argument are present.
 */
public class VideoCommentDetailFragment extends BaseBottomSheetDialogFragment
        implements View.OnClickListener, RefreshLayout.OnRefreshListener, OnScrollListener.LoadMoreListener {

    public static final String TAG = "VideoCommentDetailFragment";

    /**
     * Account used for login checks, for the login prompt and for the reply-ownership check in the
     * item listener.
     */
    private BahamutAccount bahamut;

    private VideoCommentDetailAdapter adapter;
    private CommentViewModel commentViewModel;
    private ProfileViewModel profileViewModel;

    private FragmentVideoCommentBinding viewBinding;
    /**
     * Comment list fragment found by VideoCommentFragment.TAG. onDestroyView dismisses it unless
     * the user is returning to it.
     */
    private Fragment commentFragment;

    /**
     * Load-more listener. handleReplyPublished detaches it and onRefresh attaches it again.
     */
    private OnScrollListener scrollListener;

    /**
     * Set only in setDialog; the touch handlers toggle its draggable flag so drags start on the
     * intended areas.
     */
    private BottomSheetBehavior<View> behavior;
    private CoordinatorLayout parentCoordinatorLayout;

    private Window dialogWindow;
    /**
     * Runs the delayed step scheduled by dialogShown. returnToVideoComments clears all of its
     * pending work when the user goes back.
     */
    private Handler transitionHandler;

    /**
     * Set when the user goes back on purpose, so onDestroyView leaves the comment list fragment
     * open.
     */
    boolean isReturn;

    // Options menu ID
    private static final int MENU_REPORT = 0;
    /**
     * Compared with SimpleBottomSheetListItem.index in bottomSheetItemSelected, not with the row
     * position in the sheet.
     */
    private static final int MENU_DELETE = 1;

    /**
     * Makes a mention delete as one unit: a deletion that reaches into a mention removes the rest
     * of its name too. For example, with the mention "Ann" recorded at 3..6 in "hi Ann ", a
     * backspace at 5 records 3 and drops the span, and onTextChanged then cuts 3..5, leaving "hi
     * ".
     */
    private TextWatcher removeMentionTextWatcher = new TextWatcher() {

        // Use -1 as empty value.
        private int removeSpanStart = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Make sure we have a deleting modification.
            if (start == 0 || count <= after)
                return;

            Editable text = viewBinding.commentEditText.getText();
            // Find a mention span.
            MentionSpan[] spans = text.getSpans(0, start + 1, MentionSpan.class);
            if (spans.length == 0)
                return;

            MentionSpan lastSpan = spans[spans.length - 1];
            // Check if the last span will be changed, remove the whole span.
            if (lastSpan.data.endPos > start) {
                removeSpanStart = lastSpan.data.startPos;
                text.removeSpan(lastSpan);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs after the deletion, so the text from the recorded start up to the edit point is
            // what remains of the mention. The sentinel is reset so later edits are unaffected.
            if (removeSpanStart > -1) {
                Editable text = viewBinding.commentEditText.getText();
                text.replace(removeSpanStart, start, "");
                removeSpanStart = -1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * A single listener instance shared by every row; it calls back into this fragment through the
     * static accessors.
     */
    private VideoCommentDetailAdapter.OnItemClickListener itemClickListener =
            new CommentItemClickListener(this);

    /**
     * Payload posted on EventBus so the comment list can mirror changes made here. commentId holds
     * the root comment id for delete and update events and the parent id for reply events; item is
     * set only for updates.
     */
    public static final class Event {

        public static final int EVENT_COMMENT_DELETE = 0;
        public static final int EVENT_COMMENT_UPDATE = 1;
        public static final int EVENT_COMMENT_ADD_REPLY = 2;
        public static final int EVENT_COMMENT_DELETE_REPLY = 3;

        public int id;
        public long commentId;
        public CommentData item;

        public Event(int id) {
            this.id = id;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
             @Nullable Bundle savedInstanceState) {
        viewBinding = FragmentVideoCommentBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initVariables creates the account, view models and scroll listener, and
        // setCommentList creates the adapter that setListeners then wires up. setReplyInput runs
        // last, so restored text passes through the mention watcher that was already attached.
        super.onViewCreated(view, savedInstanceState);

        // Initialize variables
        initVariables();

        // Set dialog behavior.
        setDialog();
        // Setup UI text and visibility.
        setUI();
        // Setup list data and handle data request status.
        setCommentList();
        // Setup click listener and item touch callback.
        setListeners();
        // Setup reply input text.
        setReplyInput();
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyImeMargin(viewBinding.commentEditText);
    }

    @Override
    public void onLoadMore() {
        // Counts the rows beyond the root comment that are not replies published from this screen.
        // Fewer than 10 means no further page is requested. For example, 12 items with 1 published
        // reply gives 10, which is then passed to showMoreReply.
        int total = adapter.getItemCount() - 1 - adapter.getPublishedReplyCount();
        if (total < 10) {
            return;
        }

        adapter.showMoreReply(total);
    }

    @Override
    public void onStop() {
        // Save comment input
        Editable inputText = viewBinding.commentEditText.getText();
        // Keeps unsent text, spans included, in the activity-scoped view model so setReplyInput
        // can restore it when the view is created again.
        commentViewModel.saveReplyInput(inputText);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Closing the detail sheet any way other than the back path (isReturn) also dismisses the
        // comment list underneath, unless the activity is already finishing.
        if ((null != getActivity()) &&
                (!getActivity().isFinishing()) && (!isReturn) &&
                (commentFragment instanceof VideoCommentFragment)) {
            ((VideoCommentFragment) commentFragment).dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops any attached preview image so a later detail sheet starts without it.
        commentViewModel.setReplyPreviewImageUriString("");
        super.onDestroy();
    }

    private void initVariables() {
        bahamut = BahamutAccount.getInstance(getContext());

        // The view models are scoped to the activity, so they share comment data, saved input and
        // flags with the comment list fragment.
        ViewModelProvider provider = new ViewModelProvider(getActivity());
        commentViewModel = provider.get(CommentViewModel.class);
        profileViewModel = provider.get(ProfileViewModel.class);
        commentViewModel.setCommentDetailFragmentShown(true);

        commentFragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(VideoCommentFragment.TAG);

        // Created on the thread running onViewCreated, so its delayed work runs on the main
        // thread.
        transitionHandler = new Handler();

        scrollListener = new OnScrollListener(this);
    }

    private void setDialog() {
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        Bundle args = getArguments();
        // A missing or negative max height leaves the default dialog setup, and the window,
        // behavior and back handling below are then not configured.
        int maxHeight = args.getInt("max_height", -1);
        if (maxHeight < 0) {
            return;
        }

        final View bottomSheet = getDialog()
                .findViewById(R.id.design_bottom_sheet);
        // BottomSheetBehavior.from needs the sheet to be a direct child of a CoordinatorLayout, so
        // any other layout is left untouched.
        if ((null == bottomSheet) ||
                (!(bottomSheet.getParent() instanceof CoordinatorLayout))) {
            return;
        }

        dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Dim amount is zero while the dim flag stays set, so nothing behind is darkened. The
        // sheet slides in horizontally; the close button later swaps this animation for a
        // bottom-up one.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = R.style.AppTheme_HorizontalSlideInAnimation;
        dialogWindow.setAttributes(params);
        { // Set nav bar color
            @ColorInt int bgColor = ContextCompat.getColor(getContext(),
                    R.color.default_background_color);
            dialogWindow.setNavigationBarColor(bgColor);
        }

        parentCoordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setMaxHeight(maxHeight);

        // Hardware back is turned into a back-button click, so key back and the on-screen back
        // share the same return path.
        dialog.setOnKeyListener((di, keyCode, keyEvent)
                -> VideoCommentDetailFragment.this.keyDismiss(di, keyCode, keyEvent));

        if (DeviceHelper.isAtLeastTiramisu()) {
            // On newer platforms back gestures go through the OnBackInvokedDispatcher at overlay
            // priority instead of only the key listener.
            dialog.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                    new BackInvokeAction(this, 4));
        }

        View touchOutside = dialog.findViewById(R.id.touch_outside);
        if (null != touchOutside) {
            // Touch-outside handling is installed once the dialog is shown, and only when the
            // outside view exists.
            dialog.setOnShowListener(new DialogShowListener(this, touchOutside, 6));
        }
        // Opens fully expanded, up to the max height set above.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setListeners() {
        viewBinding.sortButton.setOnClickListener(this);
        viewBinding.backButton.setOnClickListener(this);
        viewBinding.closeButton.setOnClickListener(this);
        viewBinding.addImageContainer.setOnClickListener(this);
        viewBinding.addImageButton.setOnClickListener(this);
        viewBinding.previewImageView.setOnClickListener(this);
        viewBinding.removePreviewImageButton.setOnClickListener(this);
        viewBinding.sendButton.setOnClickListener(this);
        viewBinding.topBarView.setOnClickListener(this);

        viewBinding.topBarView.setOnTouchListener(new FragmentTouchListener(this, 0));
        viewBinding.commentEditText.setOnFocusChangeListener(new FocusChangeListener(this, 7));
        // Removing before adding keeps a single copy of the watcher if setup ever runs twice on
        // the same view.
        viewBinding.commentEditText.removeTextChangedListener(removeMentionTextWatcher);
        viewBinding.commentEditText.addTextChangedListener(removeMentionTextWatcher);
        viewBinding.refreshLayout.setOnRefreshListener(this);
        viewBinding.refreshLayout.setOnTouchListener(new FragmentTouchListener(this, 1));

        adapter.setOnClickListener(itemClickListener);
        adapter.setOnItemTouchListener(new DelegatingCallback(this, 25));
    }

    private void setUI() {
        // Set view title
        viewBinding.titleView.setText(R.string.comment_reply_title);
        // Set back button visibility
        viewBinding.backButton.setVisibility(View.VISIBLE);
        // Hide the sort button.
        viewBinding.sortButton.setVisibility(View.GONE);

        // Handle comment tagging
        Bundle args = getArguments();
        CommentData taggedComment = args.getParcelable("tag_user");
        if (null != taggedComment) {
            // A comment passed as "tag_user" is inserted as a mention after layout by posting to
            // the edit text rather than at once.
            viewBinding.commentEditText.post(new CommentDetailRunnable(this, taggedComment, 9));
        }

        viewBinding.commentEditText.setHint(R.string.comment_reply_edit_text_hint);
        // Focus on text when needed.
        if (args.getBoolean("show_input", false)) {
            // "show_input" asks to focus the input box half a second after creation.
            viewBinding.commentEditText.postDelayed(new FragmentRunnable(this, 0), 500);
        }

        // Restores a preview image that is still in the view model, for example after the view is
        // recreated. An empty value hides the preview group.
        String imageUri = commentViewModel.getReplyPreviewImageUriString();
        if (TextUtils.isEmpty(imageUri)) {
            viewBinding.commentPreviewImageGroup.setVisibility(View.GONE);
            return;
        }

        viewBinding.commentPreviewImageGroup.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(imageUri)
                .centerCrop()
                .placeholder(R.drawable.ic_noimg)
                .into(viewBinding.previewImageView);
    }

    private void setReplyInput() {
        Editable modifiedText = commentViewModel.getSavedReplyInput();
        viewBinding.commentEditText.setText(modifiedText);
    }

    private void setCommentList() {
        // Setup RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        viewBinding.recyclerView.setLayoutManager(manager);
        // Each setup step calls into the adapter, so the adapter is created and attached before
        // the request status is read below.
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setNestedScrollingEnabled(true);
        viewBinding.recyclerView.addOnScrollListener(scrollListener);
        adapter = new VideoCommentDetailAdapter(getContext());
        adapter.setHasStableIds(true);
        viewBinding.recyclerView.setAdapter(adapter);

        RequestStatus status = commentViewModel.getCommentRequestStatus();
        // Uses the list already loaded by the comment list when it is ready, waits on it while a
        // request is in flight, and otherwise starts its own fetch.
        if (status == RequestStatus.PREPARED) {
            hideLoading();
            setVideoComments();
        } else if (status == RequestStatus.PREPARING) {
            observeCommentRequestStatus();
        } else {
            fetchVideoComments();
        }
    }

    private void setVideoComments() {
        // "position" is the root comment's index in the view model's comment list. It must be
        // within that list, or the sheet stays empty.
        int position = getArguments().getInt("position", -1);
        if (position < 0) {
            return;
        }

        List<CommentData> commentDataList = commentViewModel.getVideoComments();
        if (position >= commentDataList.size()) {
            return;
        }

        // Work on a copy of the comment.
        CommentData commentData = commentDataList.get(position)
                .copy();
        // Both expanded flags are set on the copy only, so the comment list's own item keeps its
        // collapsed state.
        commentData.isReplyExpanded = true;
        commentData.isCommentExpanded = true;
        ArrayList<CommentData> newCommentList = new ArrayList<>();
        newCommentList.add(commentData);
        adapter.setCommentData(newCommentList);

        // Replies are fetched for the root comment, and the observer targets adapter row 0, which
        // holds that comment.
        commentViewModel.fetchCommentReplies(commentData.commentId);
        observeReplyRequestStatus(0);
    }

    private void fetchVideoComments() {
        long videoSN = commentViewModel.getCurrentVideoSn();
        // Without a positive video serial number no request can be made, so nothing is shown.
        if (videoSN <= 0) {
            return;
        }

        commentViewModel.fetchVideoComments(videoSN);
        showLoading();
        observeCommentRequestStatus();
    }

    private void setCommentReplies(int position, boolean isFromNotification) {
        List<CommentData> commentReplies = commentViewModel.getCommentReplies();

        adapter.setReplyData(position, commentReplies, isFromNotification);
    }

    private void observeCommentRequestStatus() {
        observeCommentRequestStatus(true);
    }

    @SuppressWarnings("SameParameterValue")
    private void observeCommentRequestStatus(boolean shouldShowLoading) {
        if (shouldShowLoading) {
            showLoading();
        }

        // Registers a new observer tied to this fragment's lifecycle each time it is called.
        commentViewModel.getCommentRequestStatusLiveData()
                .observe(this, new RequestStatusObserver(this, 8));
    }

    private void observeReplyRequestStatus(final int position) {
        // The position is captured by the lambda, so the replies attach under that row whenever
        // the status changes.
        commentViewModel.getReplyRequestStatusLiveData()
                .observe(this, requestStatus -> replyStatusChanged(position, requestStatus));
    }

    private void hideCommentImageOnRefresh() {
        List<CommentData> dataList = adapter.getCommentData();
        // Row 0 is the root comment. Hiding its image on refresh is broadcast so the comment list
        // hides it too.
        CommentData commentData = dataList.get(0);
        commentData.isShowContentImage = false;
        postUpdateEvent(commentData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one both picker launchers use; any other request, a cancel or a
        // null intent is ignored.
        if (0 != requestCode || Activity.RESULT_OK != resultCode || (null == data)) {
            return;
        }

        // The raw URI is stored first; compression then runs on a new thread, and imagePicked
        // replaces it with the compressed file's path.
        commentViewModel.setReplyPreviewImageUriString(data.getData().toString());
        processPickedImage();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_view) {
            viewBinding.recyclerView.smoothScrollToPosition(0);
        } else if (id == R.id.back_button) {
            returnToVideoComments();
        } else if (id == R.id.close_button) {
            // The exit animation is switched to bottom-up before removal, and the slide-out
            // transaction then closes only this fragment. onDestroyView then also dismisses the
            // comment list because isReturn stays false.
            applyBottomUpTransition();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(this);
            transaction.commit();
        } else if (id == R.id.add_image_button) {
            // Attaching an image needs login, and the image guideline is shown instead of the
            // picker while it is still enabled.
            if (!bahamut.isLogged()) {
                bahamut.login(getContext());
                return;
            }

            if (shouldShowImageGuideline()) {
                showImageGuideLine();
                return;
            }

            launchImagePicker();
        } else if (id == R.id.preview_image_view) {
            showFullImage();
        } else if (id == R.id.remove_preview_image_button) {
            viewBinding.commentPreviewImageGroup.setVisibility(View.GONE);
            // Clearing the view model value is what stops publishReply from sending the image.
            commentViewModel.setReplyPreviewImageUriString("");
        } else if (id == R.id.send_button) {
            publishReply();
        }
    }

    private void showFullImage() {
        Bundle args = new Bundle();
        args.putString("img_url", commentViewModel.getReplyPreviewImageUriString());
        // Opens the attached preview full screen with action 1 in its arguments, unlike the item
        // listener, which passes only the URL.
        args.putInt("action", 1);
        FullImageFragment.newInstance(args).show(
                getActivity().getSupportFragmentManager(), FullImageFragment.TAG);
    }

    private void applyBottomUpTransition() {
        // Uses the window captured in setDialog.
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.windowAnimations = R.style.AppTheme_BottomUpAnimation;
        dialogWindow.setAttributes(dialogParams);
    }

    private void returnToVideoComments() {
        // Set before removal so onDestroyView does not dismiss the comment list, which is made
        // visible again here.
        isReturn = true;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment baseFragment = fm.findFragmentByTag(VideoCommentFragment.TAG);
        if (baseFragment instanceof VideoCommentFragment) {
            ((VideoCommentFragment) baseFragment).setVisibility(true);
            // Drops every pending message on the handler, including the delayed step queued in
            // dialogShown if it has not run yet.
            transitionHandler.removeCallbacksAndMessages(null);
        }

        FragmentTransaction t = fm.beginTransaction();
        t.remove(this);
        t.commit();
    }

    private boolean keyDismiss(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of the back key is handled; the press and every other key return false
        // and keep their default handling.
        if ((KeyEvent.KEYCODE_BACK != keyCode) ||
                (KeyEvent.ACTION_UP != event.getAction())) {
            return false;
        }
        viewBinding.backButton.performClick();
        return true;
    }

    private boolean dialogTouch(View view, MotionEvent motionEvent) {
        // Converts raw screen coordinates into coordinates relative to the view's position before
        // handing the event to the activity. It returns false so the dialog still sees the touch.
        float eventX = motionEvent.getRawX() - view.getX();
        float eventY = motionEvent.getRawY() - view.getY();
        motionEvent.setLocation(eventX, eventY);

        getActivity().dispatchTouchEvent(motionEvent);
        return false;
    }

    private static void setCommentFragmentHidden(Fragment commentFragment) {
        ((VideoCommentFragment) commentFragment).setVisibility(false);
    }

    private void dialogShown(View view, DialogInterface dialog) {
        view.setOnClickListener(null);
        // Once shown, taps outside are no longer clicks; they are handled as touches, so the area
        // behind can be reached.
        view.setOnTouchListener(new FragmentTouchListener(this, 2));

        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(VideoCommentFragment.TAG);
        if (fragment instanceof VideoCommentFragment) {
            // Half a second after the sheet appears, a task for the comment list fragment runs on
            // transitionHandler, so returning early can cancel it.
            transitionHandler.postDelayed(
                    new VideoCommentRunnable((VideoCommentFragment) fragment, 0), 500);
        }
    }

    private void topBarTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Pressing the top bar turns off sheet dragging, so the press reads as a tap.
            behavior.setDraggable(false);
        }
    }

    private void backTouch(View view, MotionEvent motionEvent) {
        // Hands the event to the sheet behavior's intercept logic, so drags that start on this
        // view can move the sheet.
        behavior.onInterceptTouchEvent(parentCoordinatorLayout,
                view, motionEvent);
    }

    private boolean listenerTouchDown(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // Dragging is turned back on at the start of a touch. The event is re-dispatched later by
        // a posted runnable when the coordinator layout is known, and the method returns false so
        // the view still gets the touch.
        behavior.setDraggable(true);
        if (null == parentCoordinatorLayout) {
            return false;
        }

        view.post(new DispatchRunnable(5, this, view, motionEvent));
        return false;
    }

    private boolean listenerTouchReset(View view, MotionEvent motionEvent) {
        behavior.setDraggable(false);
        return false;
    }

    private void editFocusChanged(View view, boolean hasFocus) {
        // Losing focus hides the keyboard. Gaining it shows the keyboard only after login and
        // after the one-time guideline is out of the way.
        if (!hasFocus) {
            Static.hideSoftKeyboard(getContext(), view);
        } else if (!bahamut.isLogged()) {
            bahamut.login(getContext());
        } else if (shouldShowGuideline()) {
            showCommentGuideline();
        } else {
            Static.showSoftKeyboard(getContext(), view);
        }
    }

    private void focusCommentEditText() {
        viewBinding.commentEditText.requestFocus();
        viewBinding.commentEditText.setSelection(
                viewBinding.commentEditText.length());
    }

    private void handleFromNotification() {
        // A notification-opened sheet is handled once: the flag is cleared before the reply is
        // searched for.
        boolean isFromNotification = commentViewModel.isFromNotification();
        if (!isFromNotification) {
            return;
        }

        commentViewModel.setFromNotification(false);

        // Get reply ID.
        long replyId = commentViewModel.getNotificationReplyId();
        // A non-positive reply id means there is no target row to show.
        if (replyId <= 0) {
            return;
        }

        List<CommentData> dataList = adapter.getCommentData();
        // Finds the row whose comment id equals the notified reply id and scrolls to it after 500
        // ms. When no row matches, a not-exist dialog is shown.
        for (int index = 0; index < dataList.size(); index++) {
            if (dataList.get(index).commentId != replyId) {
                continue;
            }

            viewBinding.recyclerView.postDelayed(
                    new CommentPostRunnable(this, index, dataList, 6), 500);
            return;
        }

        new AlertDialog.Builder(getContext(),
                R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_comment_not_exist)
                .setPositiveButton(R.string.dialog_button_confirm, null)
                .show();
    }

    private void handleLikeComment(int position, CommentData commentData) {
        // The row's flags were already flipped by the item listener; the callback passes the item
        // and position back so the counts can be fixed once the request finishes.
        commentViewModel.likeComment(commentData.commentId,
                new CommentActionCallback(this, commentData, position, 4));
    }

    private void handleDislikeComment(int position, CommentData commentData) {
        commentViewModel.dislikeComment(commentData.commentId,
                new CommentActionCallback(this, commentData, position, 3));
    }

    private void handleUndoLikeComment(int position, CommentData commentData) {
        commentViewModel.undoLikeComment(commentData.commentId,
                new CommentActionCallback(this, commentData, position, 0));
    }

    private void handleUndoDislikeComment(int position, CommentData commentData) {
        commentViewModel.undoDislikeComment(commentData.commentId,
                new CommentActionCallback(this, commentData, position, 1));
    }

    /**
     * Only a Bundle error whose "code" is 399 triggers the phone-verification prompt, prefixed
     * with the given operation message. Any other failure is silent here.
     */
    private void handleErrorAccountNotVerified(Object errorObj, String operationMessage) {
        if (!(errorObj instanceof Bundle)) {
            return;
        }

        Bundle error = (Bundle) errorObj;
        int code = error.getInt("code", 0);
        if (399 != code) {
            return;
        }

        Static.showVerifyMobileDialog(getContext(), operationMessage);
    }

    private void likeResult(CommentData commentData, int position, boolean isSuccess, Object responseObj) {
        // A failed like resets the optimistic flag the listener set.
        if (!isSuccess) {
            commentData.isLiked = false;
            handleErrorAccountNotVerified(responseObj,
                    getString(R.string.dialog_message_need_verify_prefix_like_dislike));
            return;
        }

        // A successful like counts one up and, when the comment was disliked, clears that vote and
        // counts it down. For example, 5 likes and 2 dislikes with a dislike become 6 and 1.
        commentData.likeCount++;
        if (commentData.isDisliked) {
            commentData.isDisliked = false;
            commentData.dislikeCount--;
        }

        // The change is saved first (an event for row 0, the view model for replies) and the row
        // is redrawn after.
        updateItemRepository(position, commentData);
        adapter.notifyItemChanged(position);
    }

    private void undoLikeResult(CommentData commentData, int position, boolean isSuccess, Object responseObj) {
        if (!isSuccess) {
            handleErrorAccountNotVerified(responseObj,
                    getString(R.string.dialog_message_need_verify_prefix_like_dislike));
            return;
        }

        // A successful undo counts one like down; the flag was already cleared by the listener.
        commentData.likeCount--;

        updateItemRepository(position, commentData);
        adapter.notifyItemChanged(position);
    }

    private void dislikeResult(CommentData commentData, int position, boolean isSuccess, Object responseObj) {
        if (!isSuccess) {
            handleErrorAccountNotVerified(responseObj,
                    getString(R.string.dialog_message_need_verify_prefix_like_dislike));
            return;
        }

        // Mirrors likeResult: a successful dislike counts one up and removes any like along with
        // its count.
        commentData.dislikeCount++;
        if (commentData.isLiked) {
            commentData.isLiked = false;
            commentData.likeCount--;
        }

        updateItemRepository(position, commentData);
        adapter.notifyItemChanged(position);
    }

    private void undoDislikeResult(CommentData commentData, int position, boolean isSuccess, Object responseObj) {
        if (!isSuccess) {
            handleErrorAccountNotVerified(responseObj,
                    getString(R.string.dialog_message_need_verify_prefix_like_dislike));
            return;
        }

        commentData.dislikeCount--;

        updateItemRepository(position, commentData);
        adapter.notifyItemChanged(position);
    }

    /**
     * A finishing or missing activity is skipped, since the report sheet is shown through its
     * fragment manager.
     */
    private void showReportCommentDialog(int position) {
        Activity activity = getActivity();
        if ((null == activity) || activity.isFinishing()) {
            return;
        }

        List<CommentData> dataList = adapter.getCommentData();
        CommentData data = dataList.get(position);

        Bundle args = new Bundle();
        args.putLong("report_id", data.commentId);
        ReportFragment.newInstance(args).show(
                getActivity().getSupportFragmentManager(), ReportFragment.TAG);
    }

    private boolean shouldShowGuideline() {
        // True only when the guideline has not been shown yet and the stored preference still asks
        // for it.
        return (!commentViewModel.hasShownCommentGuide()) &&
                commentViewModel.shouldShowCommentGuide();
    }

    private void showCommentGuideline() {
        // Marked as shown before the dialog opens, so further focus changes do not show it again.
        commentViewModel.setHasShownCommentGuide(true);

        String guidelineString = getString(R.string.comment_guideline_text_2);
        SpannableString styledString = new SpannableString(guidelineString);
        // Design styled string
        String spanString = getString(R.string.comment_guideline_text_2_span_string);
        // The clickable part is located by searching for the span text inside the full guideline
        // string and ends after its length.
        int startSpan = guidelineString.indexOf(spanString);
        int endSpan = startSpan + spanString.length();
        styledString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(getContext(), "https://user.community.example/help/rule.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int spanTextColor = getResources().getColor(R.color.comment_accent_color);
                ds.setColor(spanTextColor);
            }
        }, startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        LayoutCommentGuideBinding guidelineBinding =
                LayoutCommentGuideBinding.inflate(getLayoutInflater());
        guidelineBinding.guidelineText2.setMovementMethod(new LinkMovementMethod());
        guidelineBinding.guidelineText2.setText(styledString);

        DialogInterface.OnClickListener listener =
                new CommentGuideConfirmListener(this, guidelineBinding, 5);
        // Not cancelable, so the only way out is the confirm button, whose listener reads the
        // checkbox.
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setView(guidelineBinding.getRoot())
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setCancelable(false)
                .show();
    }

    private void commentGuideConfirmed(LayoutCommentGuideBinding guidelineBinding, DialogInterface dialog, int which) {
        // Only a checked box stops the guideline for good; otherwise it can appear again once the
        // shown flag is reset.
        if (guidelineBinding.confirmView.isChecked()) {
            commentViewModel.saveShouldShowCommentGuide(false);
        }
    }

    private boolean shouldShowImageGuideline() {
        return commentViewModel.shouldShowImageGuide();
    }

    /**
     * Builds its text the same way as showCommentGuideline, but the dialog can be cancelled. Both
     * buttons share one listener, which checks the button pressed.
     */
    private void showImageGuideLine() {
        String guidelineString = getString(R.string.comment_image_guideline);
        SpannableString styledString = new SpannableString(guidelineString);
        // Design styled string
        String spanString = getString(R.string.comment_guideline_text_2_span_string);
        int startSpan = guidelineString.indexOf(spanString);
        int endSpan = startSpan + spanString.length();
        styledString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(getContext(), "https://user.community.example/help/rule.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int spanTextColor = getResources().getColor(R.color.comment_accent_color);
                ds.setColor(spanTextColor);
            }
        }, startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        LayoutCommentImageGuideBinding imageGuideBinding =
                LayoutCommentImageGuideBinding.inflate(getLayoutInflater());
        imageGuideBinding.guidelineText.setMovementMethod(new LinkMovementMethod());
        imageGuideBinding.guidelineText.setText(styledString);

        DialogInterface.OnClickListener listener =
                new CommentDialogClickListener(this, 1);
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setView(imageGuideBinding.getRoot())
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    private void imageGuideClicked(DialogInterface dialog, int which) {
        // Confirming turns the image guideline off for good and opens the picker; cancel does
        // nothing, so the next tap shows the guideline again.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            commentViewModel.saveShouldShowImageGuide(false);
            launchImagePicker();
        }
    }

    private void showUnfoldConfirmDialog(int position) {
        DialogInterface.OnClickListener listener = new ConfirmDialogListener(this, position, 1);
        new AlertDialog.Builder(getContext(),
                R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_unfold_comment)
                .setPositiveButton(R.string.dialog_button_open, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    private void unfoldConfirmed(int position, DialogInterface dialog, int which) {
        // The other buttons leave the item folded.
        if (DialogInterface.BUTTON_POSITIVE != which) {
            return;
        }

        List<CommentData> dataList = adapter.getCommentData();
        CommentData commentData = dataList.get(position);
        commentData.isFolded = false;
        adapter.notifyItemChanged(position);
    }

    private void notifiedUnfoldDecision(int position, DialogInterface dialog, int which) {
        // Same as unfoldConfirmed, but reached from the folded-comment prompt after a
        // notification.
        if (DialogInterface.BUTTON_POSITIVE != which) {
            return;
        }

        List<CommentData> dataList = adapter.getCommentData();
        CommentData commentData = dataList.get(position);
        commentData.isFolded = false;
        adapter.notifyItemChanged(position);
    }

    private void showCommentBottomSheetDialog(int position) {
        FragmentActivity activity = getActivity();
        if ((null == activity) || activity.isFinishing()) {
            return;
        }

        final SimpleBottomSheetList bottomSheetList = new SimpleBottomSheetList();

        ArrayList<SimpleBottomSheetListItem> items = new ArrayList<>();
        ProfileData profileData = profileViewModel.getUserProfile();
        List<CommentData> dataList = adapter.getCommentData();
        CommentData commentData = dataList.get(position);
        // Builds the menu from the view model's items: report is dropped for the user's own
        // comment and delete for anyone else's, so at most one of them is shown.
        for (SimpleBottomSheetListItem item : commentViewModel.getMoreButtonBottomSheetItems()) {
            if (CommentRepository.CommentMoreButtonBottomSheetItems.REPORT.label.equals(item.label) &&
                    profileData.userId.equals(commentData.userId)) {
                continue;
            }

            if (CommentRepository.CommentMoreButtonBottomSheetItems.DELETE.label.equals(item.label) &&
                    (!profileData.userId.equals(commentData.userId))) {
                continue;
            }

            items.add(item);
        }
        bottomSheetList.setItems(items);

        // The filtered list is handed to the click callback, because the clicked index refers to
        // it and not to the full item list.
        bottomSheetList.setOnItemClickListener(new ListenerCallback(position, 6,
                this, items, bottomSheetList));
        bottomSheetList.show(
                activity.getSupportFragmentManager(), SimpleBottomSheetList.TAG);
    }

    private void bottomSheetItemSelected(List<SimpleBottomSheetListItem> items, int position,
                                        SimpleBottomSheetList dialog, int which) {
        // which indexes the filtered list, and the action comes from the item's index field. Both
        // actions need login, and the sheet closes whatever was picked.
        SimpleBottomSheetListItem listItem = items.get(which);
        switch (listItem.index) {
            case MENU_REPORT:
                if (!bahamut.isLogged()) {
                    bahamut.login(getContext());
                } else {
                    showReportCommentDialog(position);
                }
                break;
            case MENU_DELETE:
                if (!bahamut.isLogged()) {
                    bahamut.login(getContext());
                } else {
                    showDeleteCommentConfirmDialog(position);
                }
                break;
            default:
                break;
        }

        dialog.dismiss();
    }

    private void showDeleteCommentConfirmDialog(int position) {
        DialogInterface.OnClickListener listener = new ConfirmDialogListener(this, position, 2);
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_delete_comment)
                .setPositiveButton(R.string.dialog_button_delete, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    private void deleteConfirmed(int position, DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // The item is read again by position when the button is pressed, not when the dialog
            // opened.
            deleteComment(position, adapter.getCommentData().get(position));
        }
    }

    private void deleteComment(int position, CommentData commentData) {
        commentViewModel.deleteComment(commentData.commentId,
                new CommentActionCallback(this, commentData, position, 2));
    }

    private void removeCommentResult(CommentData commentData, int position, boolean isSuccess, Object responseObj) {
        // A failed delete changes nothing.
        if (!isSuccess) {
            return;
        }

        commentViewModel.removeCommentReply(commentData);
        adapter.getCommentData().remove(position);
        adapter.notifyItemRemoved(position);

        // Deleting row 0 removes the root comment, so the list is told to drop it and the sheet
        // returns to the list. Deleting a reply instead reports the parent id, so the list can
        // update that comment.
        if (position == 0) {
            Event event = new Event(Event.EVENT_COMMENT_DELETE);
            event.commentId = commentData.commentId;
            EventBus.getDefault().post(event);
            returnToVideoComments();
        } else {
            Event event = new Event(Event.EVENT_COMMENT_DELETE_REPLY);
            event.commentId = commentData.parentCommentId;
            EventBus.getDefault().post(event);
        }
    }

    private void hideLoading(@Nullable LoadingView.Callback callback) {
        viewBinding.loadingView.hide(callback);
        // Also stops the pull-to-refresh indicator when one is running.
        if (viewBinding.refreshLayout.isRefreshing()) {
            viewBinding.refreshLayout.setRefreshing(false);
        }
    }

    private void hideLoading() {
        hideLoading(null);
    }

    private void showLoading() {
        viewBinding.loadingView.show();
    }

    private void commentStatusChanged(RequestStatus status) {
        // Every other status is ignored; the sheet is rebuilt only when the comments become
        // prepared.
        if (RequestStatus.PREPARED == status) {
            hideLoading();
            setVideoComments();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing and then re-adding restores the load-more listener that publishing a reply
        // detached, without adding it twice.
        viewBinding.recyclerView.clearOnScrollListeners();
        viewBinding.recyclerView.addOnScrollListener(scrollListener);
        // Hide the comment image
        hideCommentImageOnRefresh();

        // The view model refreshes and the adapter is cleared; the observer then rebuilds the
        // sheet without the loading view, since the refresh indicator is already showing.
        commentViewModel.refreshData();
        adapter.clearData();
        observeCommentRequestStatus(false);
    }

    private void updateItemRepository(int position, CommentData modifiedItem) {
        // Row 0 is the root comment, whose change is broadcast. A reply's index in the view model
        // is its row minus one, so row 3 updates reply 2.
        if (position == 0) {
            postUpdateEvent(modifiedItem);
        } else {
            commentViewModel.updateCommentReply(position - 1, modifiedItem);
        }
    }

    private void postUpdateEvent(CommentData modifiedItem) {
        Event event = new Event(Event.EVENT_COMMENT_UPDATE);
        event.item = modifiedItem;
        event.commentId = modifiedItem.commentId;
        EventBus.getDefault().post(event);
    }

    private void scrollToLastItem(List<CommentData> replyDataList) {
        // Get last index
        int index = replyDataList.size() - 1;
        // Scroll to the last reply.
        viewBinding.recyclerView.scrollToPosition(index);
    }

    private void showNotifiedComment(int position, List<CommentData> dataList) {
        // The sheet scrolls to the notified row first and then, when that comment is folded, asks
        // whether to open it.
        viewBinding.recyclerView.smoothScrollToPosition(position);
        CommentData commentData = dataList.get(position);
        if (commentData.isFolded) {
            DialogInterface.OnClickListener listener = new ConfirmDialogListener(this, position, 0);
            new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                    .setMessage(R.string.dialog_message_unfold_comment)
                    .setPositiveButton(R.string.dialog_button_open, listener)
                    .setNegativeButton(R.string.dialog_button_cancel, listener)
                    .show();
        }
    }

    private void processPickedImage() {
        // Compression runs on a new thread so the UI is not blocked.
        new Thread(new FragmentRunnable(this, 1)).start();
    }

    private void compressImageInBackground() {
        String imageUriString = commentViewModel.getReplyPreviewImageUriString();
        Context context = getContext();
        Uri uri = Uri.parse(imageUriString);
        // Runs off the main thread and returns to the UI thread with the result, which may be
        // null. It stops early when the activity is gone or finishing.
        File imageFile = Static.compressImage(context, uri);

        Activity activity = getActivity();
        if ((null == activity) || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new CommentDetailRunnable(this, imageFile, 11));
    }

    private void imagePicked(File imageFile) {
        // The preview is cleared first, so a failed pick leaves no image attached.
        commentViewModel.setReplyPreviewImageUriString("");
        viewBinding.commentPreviewImageGroup.setVisibility(View.GONE);
        if (null == imageFile) {
            String operationMessage = getString(R.string.dialog_message_image_pick_error);
            showImagePickErrorDialog(operationMessage);
            return;
        }

        // Compressed files larger than 250000 bytes are refused; a 300000-byte file shows the size
        // error and the option to pick again.
        if (imageFile.length() > 250000) {
            String operationMessage = getString(R.string.dialog_message_image_pick_size_overed);
            showImagePickErrorDialog(operationMessage);
            return;
        }

        // The compressed file's path replaces the original URI, and that path is what publishReply
        // sends.
        String imageUri = imageFile.toString();
        commentViewModel.setReplyPreviewImageUriString(imageUri);
        viewBinding.commentPreviewImageGroup.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(imageUri)
                .centerCrop()
                .placeholder(R.drawable.ic_noimg)
                .into(viewBinding.previewImageView);
    }

    private void showImagePickErrorDialog(String errorMessage) {
        DialogInterface.OnClickListener listener =
                new CommentDialogClickListener(this, 2);
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.dialog_button_repick, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    private void imagePickErrorClicked(DialogInterface dialog, int which) {
        // Repick opens the picker again; cancel leaves the image cleared.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            launchImagePicker();
        }
    }

    private void launchImagePicker() {
        Activity activity = getActivity();
        if ((null == activity) || activity.isFinishing()) {
            return;
        }

        try {
            Intent intent = new Intent();
            // Uses the document picker with a wildcard type, narrowed by the view model's list of
            // image MIME types.
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES,
                    commentViewModel.getSupportedImageTypes());
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the intent, the fallback is posted to the root view
            // instead of running inside the catch block.
            View view = viewBinding.getRoot();
            view.post(new FragmentRunnable(this, 2));
        }
    }

    @SuppressWarnings("deprecation")
    private void launchImagePickerCompat() {
        Intent intent = new Intent();
        // Uses ACTION_GET_CONTENT with the same request code 0, so onActivityResult handles
        // results from either picker the same way.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES,
                commentViewModel.getSupportedImageTypes());
        startActivityForResult(intent, 0);
    }

    private void showVerifyMobileDialog() {
        DialogInterface.OnClickListener listener =
                new CommentDialogClickListener(this, 0);
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.dialog_message_need_verify)
                .setPositiveButton(R.string.dialog_button_yes, listener)
                .setNegativeButton(R.string.dialog_button_no, listener)
                .show();
    }

    private void verifyMobileConfirmed(DialogInterface dialog, int which) {
        // Only yes opens the phone-verification page; no closes the dialog.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            Static.openUrl(getContext(), "https://user.community.example/mobile_verify.php");
        }
    }

    private void publishReply() {
        Editable modifiedText = viewBinding.commentEditText.getText();

        // Get reply preview image URI
        String imageUriString = commentViewModel.getReplyPreviewImageUriString();

        // Nothing is sent when there is neither text nor an image; either one alone is enough.
        if (TextUtils.isEmpty(modifiedText) &&
                TextUtils.isEmpty(imageUriString)) {
            return;
        }

        // The send button stays disabled until handleReplyPublished runs, which blocks double
        // sends.
        viewBinding.sendButton.setEnabled(false);
        showLoading();

        // Find mentioned user.
        ArrayList<MentionData> mentionList = new ArrayList<>();
        // Every mention span still in the text is sent along with the reply. Spans removed by the
        // mention watcher are no longer there.
        MentionSpan[] spans = modifiedText.getSpans(
                0, modifiedText.length(), MentionSpan.class);
        for (MentionSpan span : spans) {
            mentionList.add(span.data);
        }

        // The trimmed text is sent and also kept for building the local reply row after success.
        String comment = modifiedText.toString().trim();
        commentViewModel.publishReply(comment, imageUriString, mentionList,
                new PasswordResetCallback(this, comment, 7));
    }

    private void publishResult(String comment, boolean isSuccess, Object responseObj) {
        // The result is handled only after the loading view has finished hiding.
        hideLoading(new LoadingView.Callback() {
            @Override
            public void onLoadingHidden() {
                VideoCommentDetailFragment.onReplyPublishedCallback(VideoCommentDetailFragment.this,
                        comment, isSuccess, responseObj);
            }

            @Override
            public void onLoadingShown() {
            }
        });
    }

    private void handleReplyPublished(String comment, boolean isSuccess, Object responseObj) {
        viewBinding.sendButton.setEnabled(true);
        // A non-object response counts as failure; only the phone-verification case is reported to
        // the user.
        if (!isSuccess || !(responseObj instanceof JsonObject)) {
            handleErrorAccountNotVerified(responseObj,
                    getString(R.string.dialog_message_need_verify_prefix_reply));
            return;
        }

        JsonObject jsonObject = (JsonObject) responseObj;
        ProfileData profileData = profileViewModel.getUserProfile();

        List<CommentData> dataList = adapter.getCommentData();

        // A local reply row is built from the response and the user's profile instead of fetching
        // again. It is given view type 1 and shown expanded.
        CommentData commentData = new CommentData();
        commentData.commentId = jsonObject.get("commentId").getAsLong();
        commentData.parentCommentId = commentViewModel.getCurrentCommentId();
        commentData.userId = profileData.userId;
        commentData.userNickname = profileData.nickname;
        commentData.profileImageUrl = profileData.avatarIcon;
        commentData.content = comment;
        commentData.viewType = 1;
        commentData.isCommentExpanded = true;

        // An image is attached only when the response has an "image" object with a non-null "B"
        // entry; that entry becomes the first image, shown at once.
        if (jsonObject.has("image") && jsonObject.get("image").isJsonObject()) {
            JsonObject imageObj = jsonObject.get("image").getAsJsonObject();
            if (imageObj.has("B") && (!imageObj.get("B").isJsonNull())) {
                String imageUri = imageObj.get("B").getAsString();
                commentData.images.add(imageUri);
                commentData.isShowContentImage = true;
            }
        }

        if (jsonObject.has("mention") && jsonObject.get("mention").isJsonArray()) {
            // Mention entries that are not JSON objects are skipped.
            for (JsonElement mentionElement : jsonObject.get("mention").getAsJsonArray()) {
                if (!(mentionElement instanceof JsonObject)) {
                    continue;
                }

                commentData.mentions.add(new MentionData(
                        mentionElement.getAsJsonObject()));
            }
        }
        commentData.parseTimeCode();

        ArrayList<CommentData> singleList = new ArrayList<>();
        singleList.add(commentData);
        commentViewModel.addCommentReplies(singleList);
        // dataList was read before the insert, so its size minus one is the last row. With the
        // root and three replies, the new reply goes at index 3.
        adapter.addReplyData(dataList.size() - 1, singleList);

        // Loading more is stopped after a local insert; onRefresh attaches the listener again.
        viewBinding.recyclerView.removeOnScrollListener(scrollListener);
        commentViewModel.setReplyPreviewImageUriString("");
        Static.hideSoftKeyboard(getContext(), viewBinding.commentEditText);
        viewBinding.commentPreviewImageGroup.setVisibility(View.GONE);
        viewBinding.commentEditText.setText("");
        viewBinding.commentEditText.clearFocus();

        // The scroll to the new reply is posted so it runs after the adapter has laid out the
        // added row.
        viewBinding.recyclerView.post(new CommentDetailRunnable(this, dataList, 10));

        Event event = new Event(Event.EVENT_COMMENT_ADD_REPLY);
        event.commentId = commentData.parentCommentId;
        EventBus.getDefault().post(event);
    }

    private void tagUserFromArgs(CommentData user) {
        tagUser(user);
    }

    private void tagUser(CommentData user) {
        // Inserts at the cursor when the box is focused and at the end otherwise. A space is added
        // before the name when the previous character is not a space, and one after it at the end
        // of the text or before a non-space. For example, "hi" unfocused with "Ann" gives "hi Ann
        // " with the span on 3..6.
        int start = viewBinding.commentEditText.isFocused() ?
                viewBinding.commentEditText.getSelectionEnd() :
                viewBinding.commentEditText.length();

        int span_color = getResources().getColor(R.color.colorAccent);
        Editable content = viewBinding.commentEditText.getText();
        if (start > 0 && content.charAt(start - 1) != ' ') {
            content.insert(start++, " ");
        }

        if (start >= content.length() - 1 ||
                content.charAt(start) != ' ') {
            content.insert(start, " ");
        }

        content.insert(start, user.userNickname);

        int end = start + user.userNickname.length();
        MentionData data = new MentionData(user.userId, start, end);
        // The span covers only the name, not the padding spaces, and carries the author id plus
        // the same bounds for the mention watcher and publishReply.
        content.setSpan(new MentionSpan(data, span_color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void replyStatusChanged(int position, RequestStatus status) {
        if (RequestStatus.PREPARED == status) {
            // The notification flag is read before handleFromNotification clears it, so the
            // replies are loaded in notification mode once.
            setCommentReplies(position,
                    commentViewModel.isFromNotification());
            handleFromNotification();
        }
    }

    // Static entry points used by the item click listener and the callback classes.

    public static VideoCommentDetailAdapter getAdapter(VideoCommentDetailFragment fragment) {
        return fragment.adapter;
    }

    public static BahamutAccount getBahamut(VideoCommentDetailFragment fragment) {
        return fragment.bahamut;
    }

    public static ProfileViewModel getProfileViewModel(VideoCommentDetailFragment fragment) {
        return fragment.profileViewModel;
    }

    public static FragmentVideoCommentBinding getViewBinding(VideoCommentDetailFragment fragment) {
        return fragment.viewBinding;
    }

    /**
     * Like the other static methods below, this gives the item listener and the callback objects
     * access to private members.
     */
    public static void callDislikeComment(VideoCommentDetailFragment fragment, int position, CommentData commentData) {
        fragment.handleDislikeComment(position, commentData);
    }

    public static void callLikeComment(VideoCommentDetailFragment fragment, int position, CommentData commentData) {
        fragment.handleLikeComment(position, commentData);
    }

    public static void onReplyPublishedCallback(VideoCommentDetailFragment fragment, String comment,
                                                boolean isSuccess, Object responseObj) {
        fragment.handleReplyPublished(comment, isSuccess, responseObj);
    }

    public static void callUndoDislikeComment(VideoCommentDetailFragment fragment, int position, CommentData commentData) {
        fragment.handleUndoDislikeComment(position, commentData);
    }

    public static void callUndoLikeComment(VideoCommentDetailFragment fragment, int position, CommentData commentData) {
        fragment.handleUndoLikeComment(position, commentData);
    }

    public static void showCommentMenu(VideoCommentDetailFragment fragment, int position) {
        fragment.showCommentBottomSheetDialog(position);
    }

    public static void showUnfoldDialog(VideoCommentDetailFragment fragment, int position) {
        fragment.showUnfoldConfirmDialog(position);
    }

    public static void tagUserFromReply(VideoCommentDetailFragment fragment, CommentData user) {
        fragment.tagUser(user);
    }

    public static void updateItemAt(VideoCommentDetailFragment fragment, int position, CommentData modifiedItem) {
        fragment.updateItemRepository(position, modifiedItem);
    }

    public static void dispatchUnfoldConfirmed(VideoCommentDetailFragment fragment, int position,
                                               DialogInterface dialog, int which) {
        fragment.unfoldConfirmed(position, dialog, which);
    }

    public static void dispatchImageGuideClicked(VideoCommentDetailFragment fragment, DialogInterface dialog, int which) {
        fragment.imageGuideClicked(dialog, which);
    }

    public static void dispatchVerifyMobileConfirmed(VideoCommentDetailFragment fragment, DialogInterface dialog, int which) {
        fragment.verifyMobileConfirmed(dialog, which);
    }

    public static void dispatchDialogShown(VideoCommentDetailFragment fragment, View view, DialogInterface dialog) {
        fragment.dialogShown(view, dialog);
    }

    public static void dispatchDeleteConfirmed(VideoCommentDetailFragment fragment, int position,
                                               DialogInterface dialog, int which) {
        fragment.deleteConfirmed(position, dialog, which);
    }

    public static boolean dispatchDialogTouch(VideoCommentDetailFragment fragment, View view, MotionEvent motionEvent) {
        return fragment.dialogTouch(view, motionEvent);
    }

    public static void dispatchCommentGuideConfirmed(VideoCommentDetailFragment fragment,
                                                     LayoutCommentGuideBinding guidelineBinding,
                                                     DialogInterface dialog, int which) {
        fragment.commentGuideConfirmed(guidelineBinding, dialog, which);
    }

    public static void dispatchEditFocusChanged(VideoCommentDetailFragment fragment, View view, boolean hasFocus) {
        fragment.editFocusChanged(view, hasFocus);
    }

    public static void dispatchImagePicked(VideoCommentDetailFragment fragment, File imageFile) {
        fragment.imagePicked(imageFile);
    }

    /**
     * Takes a raw List; its elements are read as CommentData.
     */
    public static void dispatchShowNotifiedComment(VideoCommentDetailFragment fragment, int position, List dataList) {
        fragment.showNotifiedComment(position, dataList);
    }

    public static boolean dispatchListenerTouchDown(VideoCommentDetailFragment fragment, View view,
                                                    MotionEvent motionEvent) {
        return fragment.listenerTouchDown(view, motionEvent);
    }

    public static boolean dispatchListenerTouchReset(VideoCommentDetailFragment fragment, View view,
                                                     MotionEvent motionEvent) {
        return fragment.listenerTouchReset(view, motionEvent);
    }

    public static void dispatchUndoDislikeResult(VideoCommentDetailFragment fragment, CommentData commentData,
                                                 int position, boolean isSuccess, Object responseObj) {
        fragment.undoDislikeResult(commentData, position, isSuccess, responseObj);
    }

    public static void dispatchScrollToLastItem(VideoCommentDetailFragment fragment, List replyDataList) {
        fragment.scrollToLastItem(replyDataList);
    }

    public static void dispatchNotifiedUnfoldDecision(VideoCommentDetailFragment fragment, int position,
                                                      DialogInterface dialog, int which) {
        fragment.notifiedUnfoldDecision(position, dialog, which);
    }

    public static void dispatchFocusCommentEditText(VideoCommentDetailFragment fragment) {
        fragment.focusCommentEditText();
    }

    public static void dispatchCommentFragmentHidden(VideoCommentFragment commentFragment) {
        setCommentFragmentHidden(commentFragment);
    }

    public static void dispatchImagePickErrorClicked(VideoCommentDetailFragment fragment, DialogInterface dialog,
                                                     int which) {
        fragment.imagePickErrorClicked(dialog, which);
    }

    public static void callReturnToVideoComments(VideoCommentDetailFragment fragment) {
        fragment.returnToVideoComments();
    }

    public static void dispatchTagUserFromArgs(VideoCommentDetailFragment fragment, CommentData user) {
        fragment.tagUserFromArgs(user);
    }

    public static void dispatchUndoLikeResult(VideoCommentDetailFragment fragment, CommentData commentData,
                                              int position, boolean isSuccess, Object responseObj) {
        fragment.undoLikeResult(commentData, position, isSuccess, responseObj);
    }

    public static void dispatchCommentStatusChanged(VideoCommentDetailFragment fragment, RequestStatus status) {
        fragment.commentStatusChanged(status);
    }

    /**
     * Takes a raw ArrayList, which must hold the filtered SimpleBottomSheetListItem list built for
     * the menu.
     */
    public static void dispatchBottomSheetItemSelected(VideoCommentDetailFragment fragment, ArrayList items,
                                                       int position, SimpleBottomSheetList dialog, int which) {
        fragment.bottomSheetItemSelected(items, position, dialog, which);
    }

    public static void dispatchDislikeResult(VideoCommentDetailFragment fragment, CommentData commentData,
                                             int position, boolean isSuccess, Object responseObj) {
        fragment.dislikeResult(commentData, position, isSuccess, responseObj);
    }

    public static void dispatchLikeResult(VideoCommentDetailFragment fragment, CommentData commentData,
                                          int position, boolean isSuccess, Object responseObj) {
        fragment.likeResult(commentData, position, isSuccess, responseObj);
    }

    public static void dispatchTopBarTouch(VideoCommentDetailFragment fragment, View view, MotionEvent motionEvent) {
        fragment.topBarTouch(view, motionEvent);
    }

    public static void dispatchCompressImage(VideoCommentDetailFragment fragment) {
        fragment.compressImageInBackground();
    }

    public static void dispatchBackTouch(VideoCommentDetailFragment fragment, View view, MotionEvent motionEvent) {
        fragment.backTouch(view, motionEvent);
    }

    public static void dispatchRemoveCommentResult(VideoCommentDetailFragment fragment, CommentData commentData,
                                                   int position, boolean isSuccess, Object responseObj) {
        fragment.removeCommentResult(commentData, position, isSuccess, responseObj);
    }

    public static void callLaunchImagePickerCompat(VideoCommentDetailFragment fragment) {
        fragment.launchImagePickerCompat();
    }

    public static void dispatchPublishResult(VideoCommentDetailFragment fragment, String comment,
                                             boolean isSuccess, Object responseObj) {
        fragment.publishResult(comment, isSuccess, responseObj);
    }
}
