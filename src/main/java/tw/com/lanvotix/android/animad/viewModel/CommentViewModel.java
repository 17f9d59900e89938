/*
 * Backs the video comment screens by forwarding fetching, posting, liking, deleting and list edits
 * to a CommentRepository obtained for the account of this context, while screen-local state stays
 * here. That state covers the sort mode, saved in default shared preferences, plus the current
 * page, unsent comment and reply text, preview image URIs, the top comment, notification target
 * ids and display flags. Fetch methods start a request and return a status LiveData to observe;
 * the lists are then read through getVideoComments or getCommentReplies. Guide flags live only in
 * preferences and default to true.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.repository.CommentRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

import androidx.preference.PreferenceManager;
import unnamed.ComposeHelpers;

public class CommentViewModel extends AndroidViewModel {

    /**
     * Board display states numbered 0 to 3 for callers; nothing in this class sets or reads them.
     */
    public static final int BOARD_TYPE_DEFAULT = 0;
    public static final int BOARD_TYPE_EMPTY = 1;
    public static final int BOARD_TYPE_ERROR = 2;
    public static final int BOARD_TYPE_NOT_FOUND = 3;

    /**
     * Limits published for the comment UI; this class applies neither of them.
     */
    public static final int COMMENT_IMAGE_MAX_SIZE = 250000;
    public static final int COMMENT_MAX_LINES = 4;

    /**
     * Error codes for callers to match against API results; this class does not produce them.
     */
    public static final int ERROR_ACCOUNT_NOT_VERIFIED = 399;
    public static final int ERROR_BOARD_NOT_FOUND = 2001;
    public static final int ERROR_UNAVAILABLE = 502;

    /**
     * Like type codes sent to the repository: GP (1) for like and undo-like, BP (2) for dislike
     * and undo-dislike.
     */
    public static final int LIKE_TYPE_GP = 1;
    public static final int LIKE_TYPE_BP = 2;

    /**
     * Sort modes; SORT_BY_RECOMMEND is used when no sort mode has been saved.
     */
    public static final int SORT_BY_TIME = 0;
    public static final int SORT_BY_RECOMMEND = 1;

    private CommentRepository repository;
    private SharedPreferences prefs;

    /**
     * Image MIME types accepted for attachments. getSupportedImageTypes returns this same array,
     * so a caller writing into it changes it here.
     */
    private String[] supportedImageTypes = new String[]{
            "image/jpeg",
            "image/png",
            "image/webp"
    };

    private CommentData topComment;
    /**
     * Preview URIs start as empty strings rather than null.
     */
    private String commentPreviewImageUriString = "";
    private String replyPreviewImageUriString = "";
    private int sortMode;
    private int currentPage;
    /**
     * Unsent comment and reply text; each starts as an empty builder, so the getters return a
     * non-null Editable until a caller saves something else.
     */
    private Editable commentInputCache = new SpannableStringBuilder();
    private Editable replyInputCache = new SpannableStringBuilder();
    /**
     * Targets carried in when the screen opens from a notification; they start at 0 and false
     * until set.
     */
    private long notificationCommentId;
    private long notificationReplyId;
    private boolean fromNotification;
    /**
     * In-memory flag for this view model only; the persisted guide setting is read by
     * shouldShowCommentGuide.
     */
    private boolean hasShownCommentGuide = false;
    private boolean detailFragmentShown = false;

    public CommentViewModel(Application application) {
        super(application);
        init(application);
    }

    private void init(Context context) {
        // The repository is obtained for the BahamutAccount instance of this context, so comment
        // actions go through that account.
        repository = CommentRepository.getInstance(BahamutAccount.getInstance(context));
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Restores the sort mode saved by setSortMode under the same key, falling back to
        // recommend order.
        sortMode = prefs.getInt("prefs_video_comment_sort_mode", SORT_BY_RECOMMEND);
        topComment = new CommentData();
        // Pages are counted from 1.
        currentPage = 1;
    }

    public void addCommentReplies(@NonNull List<CommentData> commentReplies) {
        repository.addCommentReplies(commentReplies);
    }

    public void addVideoComments(int currentPage, @NonNull List<CommentData> videoComments) {
        repository.addVideoComments(currentPage, videoComments);
    }

    public void deleteComment(long cid, @NonNull SimpleApiCallback callback) {
        repository.deleteComment(cid, callback);
    }

    public void dislikeComment(long cid, @NonNull SimpleApiCallback callback) {
        // Dislike is a like post of type BP, so one repository method serves both directions.
        repository.postLike(cid, LIKE_TYPE_BP, callback);
    }

    /**
     * Returns the reply request status, which is the same LiveData that
     * getReplyRequestStatusLiveData returns.
     */
    public LiveData<RequestStatus> fetchCommentReplies(long cid) {
        // Starts the request, then returns the reply status LiveData; the replies themselves are
        // read through getCommentReplies.
        repository.fetchCommentReplies(cid);
        return getReplyRequestStatusLiveData();
    }

    public void fetchTopComment(long topCid, @Nullable SimpleApiCallback callback) {
        repository.fetchTopComment(topCid, callback);
        // The local top comment is reset to an empty CommentData after the request starts; a
        // fetched comment is kept here only when passed to setTopComment.
        topComment = new CommentData();
    }

    public LiveData<RequestStatus> fetchVideoComments(long sn) {
        // Uses the stored sort mode, which starts from the saved preference.
        return fetchVideoComments(sn, sortMode);
    }

    public LiveData<RequestStatus> fetchVideoComments(long sn, int sortMode) {
        // This sortMode applies to this fetch only and is not saved; setSortMode is what keeps it.
        repository.fetchVideoComments(sn, sortMode);
        return getCommentRequestStatusLiveData();
    }

    public int getCommentCount() {
        return repository.getCommentCount();
    }

    public String getCommentPreviewImageUriString() {
        return commentPreviewImageUriString;
    }

    public List<CommentData> getCommentReplies() {
        return repository.getCommentReplies();
    }

    public RequestStatus getCommentRequestStatus() {
        // Current value, which may be null if the LiveData holds none yet.
        return repository.getCommentRequestStatusLiveData().getValue();
    }

    public LiveData<RequestStatus> getCommentRequestStatusLiveData() {
        return repository.getCommentRequestStatusLiveData();
    }

    public long getCurrentCommentId() {
        return repository.getCurrentCommentId();
    }

    public long getCurrentMessageId() {
        return repository.getCurrentMessageId();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public long getCurrentVideoSn() {
        return repository.getCurrentVideoSn();
    }

    public List<SimpleBottomSheetListItem> getMoreButtonBottomSheetItems() {
        return repository.getMoreButtonBottomSheetItems();
    }

    public long getNotificationCommentId() {
        return notificationCommentId;
    }

    public long getNotificationReplyId() {
        return notificationReplyId;
    }

    public String getReplyPreviewImageUriString() {
        return replyPreviewImageUriString;
    }

    public RequestStatus getReplyRequestStatus() {
        return repository.getReplyRequestStatusLiveData().getValue();
    }

    public LiveData<RequestStatus> getReplyRequestStatusLiveData() {
        return repository.getReplyRequestStatusLiveData();
    }

    // Read back input to comment/reply cache

    @NonNull
    public Editable getSavedCommentInput() {
        // Returns the cached object itself, so edits to it change the cache directly.
        return commentInputCache;
    }

    @NonNull
    public Editable getSavedReplyInput() {
        return replyInputCache;
    }

    public int getSortMode() {
        return sortMode;
    }

    public String[] getSupportedImageTypes() {
        return supportedImageTypes;
    }

    public CommentData getTopComment() {
        return topComment;
    }

    public List<CommentData> getVideoComments() {
        return repository.getVideoComments();
    }

    public boolean hasShownCommentGuide() {
        return hasShownCommentGuide;
    }

    public boolean isDetailFragmentShown() {
        return detailFragmentShown;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void likeComment(long cid, @NonNull SimpleApiCallback callback) {
        repository.postLike(cid, LIKE_TYPE_GP, callback);
    }

    public void publishComment(String message, String uriString, @NonNull SimpleApiCallback callback) {
        repository.publishComment(message, uriString, callback);
    }

    public void publishReply(String message, String uriString, List<MentionData> mentionList, @NonNull SimpleApiCallback callback) {
        repository.publishReply(message, uriString, mentionList, callback);
    }

    public void refreshData() {
        // Reloads with the stored sort mode; currentPage here is left unchanged.
        repository.refreshData(sortMode);
    }

    public void removeCommentReply(CommentData comment) {
        repository.removeCommentReply(comment);
    }

    public void removeVideoComment(CommentData comment) {
        repository.removeVideoComment(comment);
    }

    public void saveCommentInput(Editable cache) {
        // Stores the caller's Editable by reference, not a copy.
        this.commentInputCache = cache;
    }

    public void saveReplyInput(Editable cache) {
        this.replyInputCache = cache;
    }

    public void saveShouldShowCommentGuide(boolean shouldShow) {
        // Writes the flag that shouldShowCommentGuide reads; storing false keeps the guide hidden
        // on later checks.
        ComposeHelpers.putBooleanPreference(prefs, "prefs_video_comment_should_show_guide", shouldShow);
    }

    public void saveShouldShowImageGuide(boolean shouldShow) {
        ComposeHelpers.putBooleanPreference(prefs, "prefs_video_comment_should_show_image_guide", shouldShow);
    }

    public void setCommentCount(int count) {
        repository.setCommentCount(count);
    }

    public void setCommentDetailFragmentShown(boolean shown) {
        detailFragmentShown = shown;
    }

    public void setCommentPreviewImageUriString(String uriString) {
        commentPreviewImageUriString = uriString;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public void setHasShownCommentGuide(boolean hasShownCommentGuide) {
        this.hasShownCommentGuide = hasShownCommentGuide;
    }

    public void setNotificationCommentId(long notificationCommentId) {
        this.notificationCommentId = notificationCommentId;
    }

    public void setNotificationReplyId(long notificationReplyId) {
        this.notificationReplyId = notificationReplyId;
    }

    public void setReplyPreviewImageUriString(String uriString) {
        replyPreviewImageUriString = uriString;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        // The field is set first so getSortMode reflects the new value at once; apply() then
        // writes the preference in the background.
        prefs.edit().putInt("prefs_video_comment_sort_mode", this.sortMode).apply();
    }

    public void setTopComment(CommentData topComment) {
        this.topComment = topComment;
    }

    public boolean shouldShowCommentGuide() {
        // Defaults to true, so the guide shows until saveShouldShowCommentGuide stores false.
        return prefs.getBoolean("prefs_video_comment_should_show_guide", true);
    }

    public boolean shouldShowImageGuide() {
        // Same default of true, cleared through saveShouldShowImageGuide.
        return prefs.getBoolean("prefs_video_comment_should_show_image_guide", true);
    }

    public void undoDislikeComment(long cid, @NonNull SimpleApiCallback callback) {
        // Undo uses the same type code as the post it reverses, here BP.
        repository.undoPostLike(cid, LIKE_TYPE_BP, callback);
    }

    public void undoLikeComment(long cid, @NonNull SimpleApiCallback callback) {
        repository.undoPostLike(cid, LIKE_TYPE_GP, callback);
    }

    public void updateCommentReply(int index, CommentData comment) {
        // The index and comment are passed as given; no index range check happens here.
        repository.updateCommentReply(index, comment);
    }

    public void updateVideoComment(int index, CommentData comment) {
        repository.updateVideoComment(index, comment);
    }
}
