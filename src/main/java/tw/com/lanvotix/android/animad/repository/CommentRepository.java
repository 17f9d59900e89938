/*
 * Keeps comment and reply state for one video at a time and calls the forum wall endpoints that
 * read, publish, like and delete comments. fetchVideoComments loads a video's comment list and
 * records its messageId, which publishComment and publishReply send back. fetchCommentReplies
 * records currentCommentId, which publishReply uses to attach a reply. Both fetches report
 * progress through RequestStatus LiveData and skip a repeat request for the same id while it is
 * loading or loaded; refreshData resets that state to force a reload. The write calls report
 * through a SimpleApiCallback, with either the server response or a Bundle holding code and
 * message.
 */
package tw.com.lanvotix.android.animad.repository;

import static tw.com.lanvotix.android.animad.status.RequestStatus.FAILED;
import static tw.com.lanvotix.android.animad.status.RequestStatus.NOT_PREPARED;
import static tw.com.lanvotix.android.animad.status.RequestStatus.PREPARED;
import static tw.com.lanvotix.android.animad.status.RequestStatus.PREPARING;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;
import tw.com.lanvotix.android.api.RequestParams;

public class CommentRepository {

    /**
     * Sent as the page value by the two-argument fetchVideoComments, which gives no page of its
     * own.
     */
    private static final int API_PARAMS_FETCH_ALL = -2;
    /**
     * Value sent as the service parameter on both comment_detail requests.
     */
    private static final int API_PARAMS_SERVICE_ANIMAD = 4;

    /**
     * Entries of the more-button bottom sheet. The constructor turns each one into a
     * SimpleBottomSheetListItem in declaration order, so REPORT comes before DELETE.
     */
    public enum CommentMoreButtonBottomSheetItems {
        REPORT(CommentMoreButtonBottomSheetItems.INDEX_REPORT, 0, "檢舉"),
        DELETE(CommentMoreButtonBottomSheetItems.INDEX_DELETE, 0, "刪除");

        /**
         * These are compile-time constants, so the enum constants above may use them before this
         * declaration. They are the index values carried into each SimpleBottomSheetListItem.
         */
        public static final int INDEX_REPORT = 0;
        public static final int INDEX_DELETE = 1;

        public final int index;
        /**
         * Both entries pass 0 here.
         */
        public final int iconRes;
        public final String label;

        CommentMoreButtonBottomSheetItems(
                final int index,
                final int iconRes,
                final String label
        ) {
            this.index = index;
            this.iconRes = iconRes;
            this.label = label;
        }

    }

    /**
     * Set once by getInstance. It is volatile so the double-checked locking there publishes a
     * fully built object.
     */
    private static volatile CommentRepository instance;
    private BahamutAccount bahamut;
    private MutableLiveData<RequestStatus> commentRequestStatus;
    private MutableLiveData<RequestStatus> replyRequestStatus;
    /**
     * Video whose comments were last requested. Together with commentRequestStatus, it decides
     * whether fetchVideoComments skips a call.
     */
    private long currentVideoSn;
    /**
     * messageId taken from the last comment list response, or 0 when it was absent. Publishing
     * sends it as messageId.
     */
    private long currentMessageId;
    /**
     * Comment whose replies were last requested. publishReply sends it as commentId when it is
     * above 0.
     */
    private long currentCommentId;

    private ArrayList<SimpleBottomSheetListItem> moreButtonBottomSheetItems;

    /**
     * Set from commentCount by fetchVideoComments and by fetchTopComment, cleared by refreshData,
     * and writable through setCommentCount.
     */
    private int commentCount;

    /**
     * Replaced wholesale on each successful fetch, so a list obtained earlier from
     * getVideoComments is no longer the one held here after a reload.
     */
    private ArrayList<CommentData> comments;
    private ArrayList<CommentData> replies;

    private CommentRepository(final BahamutAccount bahamut) {
        this.bahamut = bahamut;
        commentRequestStatus = new MutableLiveData<>(NOT_PREPARED);
        replyRequestStatus = new MutableLiveData<>(NOT_PREPARED);
        this.moreButtonBottomSheetItems = new ArrayList<>();
        this.comments = new ArrayList<>();
        this.replies = new ArrayList<>();
        for (final CommentMoreButtonBottomSheetItems e : CommentMoreButtonBottomSheetItems.values()) {
            this.moreButtonBottomSheetItems.add(new SimpleBottomSheetListItem(e.index, e.iconRes, e.label));
        }
    }

    /**
     * Turns mentions into a JSON array of id, offset and length objects. Length is endPos minus
     * startPos, so a mention from 4 to 9 gives offset 4 and length 5. An empty list gives an empty
     * array.
     */
    private String buildMentionsJsonString(final List<MentionData> mentions) {
        final JsonArray mentionsJsonArray = new JsonArray();
        for (final MentionData mention : mentions) {
            final JsonObject mentionJsonObj = new JsonObject();
            mentionJsonObj.addProperty("id", mention.mentionedId);
            mentionJsonObj.addProperty("offset", mention.startPos);
            mentionJsonObj.addProperty("length", mention.endPos - mention.startPos);
            mentionsJsonArray.add(mentionJsonObj);
        }
        return mentionsJsonArray.toString();
    }

    /**
     * Error payload handed to callbacks. It holds the code plus the message, and a null or empty
     * message is stored as an empty string.
     */
    private Bundle createErrorBundle(final int code, final String message) {
        final Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", TextUtils.isEmpty(message) ? "" : message);
        return bundle;
    }

    /**
     * Shared by publishComment and publishReply. The image is added only for a non-empty path and
     * mentions only when the list has entries. commentId is sent only when above 0, so
     * publishComment's -1 and a currentCommentId of 0 both leave it out.
     */
    private void handlePublish(
            final String message,
            final String imgPath,
            final List<MentionData> mentions,
            final long messageId,
            final long commentId,
            final SimpleApiCallback callback
    ) {
        final RequestParams params = new RequestParams();
        params.put("messageId", messageId);
        params.put("message", message);
        // The account's CSRF token is sent with every POST in this class.
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        if (!TextUtils.isEmpty(imgPath)) {
            params.put("images", new File(imgPath));
        }
        if (!mentions.isEmpty()) {
            final String mentionsJson = buildMentionsJsonString(mentions);
            params.put("mentions", mentionsJson);
        }
        if (commentId > 0) {
            params.put("commentId", commentId);
        }
        bahamut.post(
                "https://wall.forum-site.example/app/v1/comment_new.php",
                params,
                new BahamutResponseHandler() {
                    @Override
                    public void onError(int code, String message) {
                        callback.onResult(false, createErrorBundle(code, message));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A null exception or a null message is reported as an empty string with
                        // code 0.
                        String errMsg = (e != null && e.getMessage() != null) ? e.getMessage() : "";
                        callback.onResult(false, createErrorBundle(0, errMsg));
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        // Success passes the raw response object rather than a Bundle.
                        callback.onResult(true, response);
                    }
                }
        );
    }

    /**
     * The unsynchronized check avoids the lock once the instance exists, and the second check
     * stops two threads from both constructing it. The account is used only on the first call;
     * later arguments are ignored.
     */
    public static CommentRepository getInstance(final BahamutAccount bahamut) {
        if (instance == null) {
            synchronized (CommentRepository.class) {
                if (instance == null) {
                    instance = new CommentRepository(bahamut);
                }
            }
        }
        return instance;
    }

    public void fetchVideoComments(long videoSn, int order) {
        fetchVideoComments(videoSn, order, API_PARAMS_FETCH_ALL);
    }

    /**
     * Uses ArrayList.set, so pos must be within the current replies list or
     * IndexOutOfBoundsException is thrown.
     */
    public void updateCommentReply(int pos, CommentData commentData) {
        replies.set(pos, commentData);
    }

    /**
     * Removes the first element equal to commentData; nothing happens if none matches.
     */
    public void removeCommentReply(CommentData commentData) {
        replies.remove(commentData);
    }

    public void updateVideoComment(int pos, CommentData commentData) {
        comments.set(pos, commentData);
    }

    public void removeVideoComment(CommentData commentData) {
        comments.remove(commentData);
    }

    /**
     * An index above 0 is moved one past, so the new items land after the element at that index,
     * while 0 inserts at the front. For example, index 3 inserts starting at position 4. The
     * shifted index must not exceed the list size, or addAll throws.
     */
    public void addVideoComments(int index, List<CommentData> newItems) {
        if (index > 0) {
            index += 1;
        }
        comments.addAll(index, newItems);
    }

    public void addCommentReplies(List<CommentData> newItems) {
        // Copies into a new list before appending, so a list returned earlier by getCommentReplies
        // keeps its old contents.
        replies = new ArrayList<>(replies);
        replies.addAll(newItems);
    }

    public long getCurrentVideoSn() {
        return currentVideoSn;
    }

    /**
     * Returns the held list itself, not a copy. Updates and removals made through this class show
     * in it until a fetch replaces it.
     */
    public List<CommentData> getVideoComments() {
        return comments;
    }

    public List<CommentData> getCommentReplies() {
        return replies;
    }


    public List<SimpleBottomSheetListItem> getMoreButtonBottomSheetItems() {
        return moreButtonBottomSheetItems;
    }


    /**
     * The new status holders start at NOT_PREPARED, which clears the early return in
     * fetchVideoComments, so the fetch below runs even for the same currentVideoSn. The status
     * getters return the new holders from here on.
     */
    public void refreshData(int order) {
        commentRequestStatus = new MutableLiveData<>(NOT_PREPARED);
        replyRequestStatus = new MutableLiveData<>(NOT_PREPARED);
        comments = new ArrayList<>();
        replies = new ArrayList<>();
        currentMessageId = 0;
        currentCommentId = 0;
        commentCount = 0;
        // Goes through the two-argument overload, so the reload asks for API_PARAMS_FETCH_ALL.
        fetchVideoComments(currentVideoSn, order);
    }

    /**
     * A call for the same video is dropped while the status is PREPARING or PREPARED.
     * NOT_PREPARED, FAILED or a different videoSn sends a new request.
     */
    public void fetchVideoComments(long videoSn, int order, int page) {
        if (currentVideoSn == videoSn) {
            final RequestStatus status = commentRequestStatus.getValue();
            if (PREPARED == status
                    || PREPARING == status) {
                return;
            }
        }
        // LiveData.setValue must be called on the main thread, so this method must be as well.
        commentRequestStatus.setValue(PREPARING);
        // Recorded before the reply arrives, so a second call for the same video made meanwhile
        // sees PREPARING and returns.
        currentVideoSn = videoSn;
        final RequestParams params = new RequestParams();
        params.put("service", API_PARAMS_SERVICE_ANIMAD);
        params.put("serviceId", videoSn);
        params.put("page", page);
        params.put("order", order);
        bahamut.get(
                "https://wall.forum-site.example/app/v3/comment_detail.php",
                params,
                new BahamutResponseHandler(true) {
                    @Override
                    public void onError(int code, String message) {
                        commentRequestStatus.setValue(FAILED);
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response == null) {
                            return;
                        }
                        final ArrayList<CommentData> commentDataArr = new ArrayList<>();
                        JsonArray jsonArray;

                        // A missing or JSON-null field falls back to 0; commentCount below is
                        // handled the same way.
                        currentMessageId = response.has("messageId") && !response.get("messageId").isJsonNull()
                                ? response.get("messageId").getAsLong()
                                : 0;

                        commentCount = response.has("commentCount") && !response.get("commentCount").isJsonNull()
                                ? response.get("commentCount").getAsInt()
                                : 0;
                        if (response.has("comments") && !response.get("comments").isJsonNull()) {
                            jsonArray = response.get("comments").getAsJsonArray();
                        } else {
                            jsonArray = new JsonArray();
                        }
                        // Each comment object gets viewType 0 and the current messageId added to
                        // its JSON before CommentData reads it, so every parsed item carries both.
                        for (final JsonElement jsonElement : jsonArray) {
                            final JsonObject jsonObject = jsonElement.getAsJsonObject();
                            jsonObject.addProperty("viewType", 0);
                            jsonObject.addProperty("messageId", currentMessageId);
                            commentDataArr.add(new CommentData(jsonObject));
                        }
                        // The list is swapped only after every item is parsed, and PREPARED is set
                        // afterwards, so the status changes only once the data is in place.
                        comments = commentDataArr;
                        commentRequestStatus.setValue(PREPARED);
                    }
                }
        );
    }

    /**
     * Hands a single comment to the callback without touching comments or the status LiveData,
     * though it does overwrite commentCount. It sends order 1 and no page parameter.
     */
    public void fetchTopComment(long serviceSn, final SimpleApiCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("service", API_PARAMS_SERVICE_ANIMAD);
        params.put("serviceId", serviceSn);
        params.put("order", 1);
        bahamut.get(
                "https://wall.forum-site.example/app/v3/comment_detail.php",
                params,
                new BahamutResponseHandler(true) {
                    @Override
                    public void onError(int code, String message) {
                        callback.onResult(false, createErrorBundle(code, message));
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response == null) {
                            return;
                        }
                        long messageId = 0;
                        JsonArray jsonArray;

                        messageId = response.has("messageId") && !response.get("messageId").isJsonNull()
                                ? response.get("messageId").getAsLong()
                                : 0;

                        commentCount = response.has("commentCount") && !response.get("commentCount").isJsonNull()
                                ? response.get("commentCount").getAsInt()
                                : 0;
                        if (response.has("comments") && !response.get("comments").isJsonNull()) {
                            jsonArray = response.get("comments").getAsJsonArray();
                        } else {
                            jsonArray = new JsonArray();
                        }
                        // When there are no comments, the callback gets success with an empty
                        // CommentData instead of an error.
                        if (jsonArray.isEmpty()) {
                            // return empty data
                            callback.onResult(true, new CommentData());
                            return;
                        }
                        // Takes the first comment whose isFolded is false. If all are folded, the
                        // empty CommentData after the loop is returned. viewType and
                        // parentCommentId are set on the object here, not in the JSON.
                        for (final JsonElement jsonElement : jsonArray) {
                            CommentData comment = new CommentData(jsonElement.getAsJsonObject());
                            if (comment.isFolded) {
                                continue;
                            }
                            comment.viewType = 0;
                            comment.parentCommentId = messageId;
                            callback.onResult(true, comment);
                            return;
                        }
                        // return empty data
                        callback.onResult(true, new CommentData());
                    }
                }
        );
    }

    /**
     * Follows the same pattern as fetchVideoComments for one comment's replies, with its own
     * status holder and a guard on currentCommentId.
     */
    public void fetchCommentReplies(long commentId) {
        if (currentCommentId == commentId) {
            final RequestStatus status = replyRequestStatus.getValue();
            if (PREPARED == status
                    || PREPARING == status) {
                return;
            }
        }
        replyRequestStatus.setValue(PREPARING);
        currentCommentId = commentId;
        final RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        bahamut.get(
                "https://wall.forum-site.example/app/v1/reply_detail.php",
                params,
                new BahamutResponseHandler(true) {
                    @Override
                    public void onError(int code, String message) {
                        replyRequestStatus.setValue(FAILED);
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response == null) {
                            return;
                        }
                        final ArrayList<CommentData> commentDataArr = new ArrayList<>();
                        // Every reply is tagged with viewType 1 and the response's parentId, while
                        // top-level comments get viewType 0.
                        final long parentId = response.get("parentId").getAsLong();
                        for (final JsonElement jsonElement : response.get("comments").getAsJsonArray()) {
                            final JsonObject jsonObject = jsonElement.getAsJsonObject();
                            jsonObject.addProperty("viewType", 1);
                            jsonObject.addProperty("parentId", parentId);
                            commentDataArr.add(new CommentData(jsonObject));
                        }
                        replies = commentDataArr;
                        replyRequestStatus.setValue(PREPARED);
                    }
                }
        );
    }

    /**
     * Sends the comment id, the type and the token to the unlike endpoint. On success the callback
     * receives a null payload.
     */
    public void undoPostLike(
            long id,
            int type,
            final SimpleApiCallback callback
    ) {
        RequestParams params = new RequestParams();
        params.put("commentId", id);
        params.put("type", type);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());

        bahamut.post(
                "https://wall.forum-site.example/app/v1/comment_like_del.php",
                params,
                new BahamutResponseHandler() {

                    @Override
                    public void onError(int code, String message) {
                        commentRequestStatus.setValue(FAILED);
                        callback.onResult(false, createErrorBundle(code, message));
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        callback.onResult(true, null);
                    }
                }
        );
    }

    /**
     * Same request shape as undoPostLike, posted to the like endpoint.
     */
    public void postLike(
            long id,
            int type,
            final SimpleApiCallback callback
    ) {
        RequestParams params = new RequestParams();
        params.put("commentId", id);
        params.put("type", type);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());

        bahamut.post(
                "https://wall.forum-site.example/app/v1/comment_like.php",
                params,
                new BahamutResponseHandler() {

                    @Override
                    public void onError(int code, String message) {
                        commentRequestStatus.setValue(FAILED);
                        callback.onResult(false, createErrorBundle(code, message));
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        callback.onResult(true, null);
                    }
                }
        );
    }

    /**
     * Passes the server's response object to the callback on success.
     */
    public void deleteComment(final long commentId, final SimpleApiCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        bahamut.post(
                "https://wall.forum-site.example/app/v1/comment_del.php",
                params,
                new BahamutResponseHandler() {

                    @Override
                    public void onError(int code, String message) {
                        callback.onResult(false, createErrorBundle(code, message));
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        callback.onResult(true, data);
                    }
                }
        );
    }

    /**
     * No mentions are sent, and commentId is -1, so handlePublish sends no commentId. messageId is
     * whatever the last comment fetch recorded, or 0 if none has succeeded.
     */
    public void publishComment(
            final String message,
            final String imgPath,
            final SimpleApiCallback callback
    ) {
        handlePublish(
                message,
                imgPath,
                new ArrayList<MentionData>(),
                currentMessageId,
                -1,
                callback
        );
    }

    /**
     * Sends currentCommentId, so fetchCommentReplies must have run for the target comment first.
     * With currentCommentId at 0, commentId is left out of the request.
     */
    public void publishReply(
            final String message,
            final String imgPath,
            final List<MentionData> mentions,
            final SimpleApiCallback callback
    ) {
        handlePublish(
                message,
                imgPath,
                mentions,
                currentMessageId,
                currentCommentId,
                callback
        );
    }

    /**
     * Returns the current holder, which refreshData replaces.
     */
    public MutableLiveData<RequestStatus> getCommentRequestStatusLiveData() {
        return commentRequestStatus;
    }

    public MutableLiveData<RequestStatus> getReplyRequestStatusLiveData() {
        return replyRequestStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int count) {
        commentCount = count;
    }

    public long getCurrentMessageId() {
        return currentMessageId;
    }

    public long getCurrentCommentId() {
        return currentCommentId;
    }

}
