/*
 * Holds one comment or reply parsed from a JSON object, together with display state, such as
 * expansion flags and page indexes, that the JSON never sets. Parsing fills in counts, like state,
 * images and mentions, then scans the text for time stamps and stores them in timeCodes. The copy
 * constructor and the Parcel pair carry the full state, display flags included, so a comment can
 * be duplicated or passed between components without losing its expanded or paging state.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class CommentData implements Parcelable {
    /**
     * Display kinds stored in viewType; the JSON may override the default of VIEW_TYPE_COMMENT.
     */
    public static final int VIEW_TYPE_COMMENT = 0;
    public static final int VIEW_TYPE_REPLY = 1;
    public static final int VIEW_TYPE_FOLDED = 2;
    public long commentId;
    public String profileImageUrl;
    public String userId;
    public String userNickname;
    public String content;
    public int children;
    public int commentCount;
    public int likeCount;
    public int dislikeCount;
    public boolean isLiked;
    public boolean isDisliked;
    public ArrayList<String> images;
    public ArrayList<MentionData> mentions;
    public ArrayList<String> tags;
    public ArrayList<TimeCode> timeCodes;
    public String publishTime;
    public String publishCTime;
    public boolean isEditable;
    public boolean isDeletable;
    public boolean isFolded;
    public boolean isCommentExpanded;
    public boolean isReplyExpanded;
    public boolean isShowContentImage;
    public boolean isShowMoreReply;
    public boolean isShowReplyGroup;
    public int viewType = VIEW_TYPE_COMMENT;
    /**
     * Paging positions for nested comments and replies. They are not read from JSON; they are only
     * carried through copies and Parcels.
     */
    public int commentPageIndex = 0;
    public int replyPageIndex = 0;
    /**
     * Stays 0 unless the JSON carries "parentId".
     */
    public long parentCommentId;

    public CommentData(JsonObject jsonObject) {
        commentId = jsonObject.get("id").getAsLong();
        profileImageUrl = jsonObject.get("propic").getAsString();
        userId = jsonObject.get("userid").getAsString();
        userNickname = jsonObject.get("name").getAsString();
        content = jsonObject.get("text").getAsString();
        children = jsonObject.get("children").getAsInt();
        commentCount = jsonObject.get("commentCount").getAsInt();
        likeCount = jsonObject.get("likeCount").getAsInt();
        dislikeCount = jsonObject.get("dislikeCount").getAsInt();
        // "isLike" is a three-way value: 1 sets isLiked, -1 sets isDisliked, and any other value,
        // such as 0, leaves both false. After parsing, the two flags are never both true.
        isLiked = jsonObject.get("isLike").getAsInt() == 1;
        isDisliked = jsonObject.get("isLike").getAsInt() == -1;
        isEditable = jsonObject.get("editable").getAsBoolean();
        isDeletable = jsonObject.get("deletable").getAsBoolean();
        // A missing "isFolded" means not folded, and the five display flags below always start
        // false for freshly parsed data.
        isFolded = jsonObject.has("isFolded") && jsonObject.get("isFolded").getAsBoolean();

        isCommentExpanded = false;
        isReplyExpanded = false;
        isShowContentImage = false;
        isShowMoreReply = false;
        isShowReplyGroup = false;
        publishTime = jsonObject.get("time").getAsString();
        publishCTime = jsonObject.get("ctime").getAsString();

        // All four lists are allocated before parseTimeCode runs, because that method appends to
        // timeCodes.
        images = new ArrayList<>();
        mentions = new ArrayList<>();
        tags = new ArrayList<>();
        timeCodes = new ArrayList<>();

        // Reads "image" only when it is a JSON object. Keys are ignored, and non-null values are
        // kept in entry order.
        if (jsonObject.has("image") && !jsonObject.get("image").isJsonNull() && jsonObject.get("image") instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : jsonObject.get("image").getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    images.add(entry.getValue().getAsString());
                }
            }
        }

        // Each element of a "mentions" array must itself be a JSON object, which is handed to
        // MentionData.
        if (jsonObject.has("mentions") && !jsonObject.get("mentions").isJsonNull() && jsonObject.get("mentions") instanceof JsonArray) {
            for (JsonElement jsonElement : jsonObject.get("mentions").getAsJsonArray()) {
                mentions.add(new MentionData(jsonElement.getAsJsonObject()));
            }
        }

        // Runs after content is set and timeCodes is allocated, since it needs both.
        parseTimeCode();

        if (jsonObject.has("viewType")) {
            viewType = jsonObject.get("viewType").getAsInt();
        }

        if (jsonObject.has("parentId")) {
            parentCommentId = jsonObject.get("parentId").getAsLong();
        }
    }

    public CommentData copy() {
        return new CommentData(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 將影片時間轉換為時間點輸出內容
     *
     * <u>原始資料用此正規表達式去擷取資料 : (?:[0-9]?[0-9]:)?[0-5]?[0-9]:[0-5][0-9]</u>
     */
    public void parseTimeCode() {
        // Works on a copy of the text, so masking mentions leaves content unchanged.
        StringBuffer stringBuffer = new StringBuffer(content);

        // Matches one or more @ or # characters followed by a run of characters that are not @, #
        // or whitespace, such as "@user" or "#tag".
        Matcher mentionFilterMather = Pattern.compile("[@#]+[^@#\\s]+").matcher(content);

        while (mentionFilterMather.find()) {
            int len = mentionFilterMather.end() - mentionFilterMather.start();
            // Replaces each mention with the same number of spaces. Digits inside a name like
            // "@ep12:30" then cannot be read as a time stamp, and every offset still lines up with
            // content. For example, "@ab 1:05" becomes "    1:05", and its match keeps start 4 and
            // end 8.
            stringBuffer.replace(mentionFilterMather.start(), mentionFilterMather.end(), String.format("%1$" + len + "s", " "));
        }

        // Hours of one or two digits are optional, minutes may drop a leading digit, and seconds
        // need two digits. "5:07", "05:07" and "1:05:07" all match, but "5:7" does not.
        Matcher timeCodeMatcher = Pattern.compile("(?:[0-9]?[0-9]:)?[0-5]?[0-9]:[0-5][0-9]").matcher(stringBuffer);

        // Appends without clearing timeCodes, so calling this again on the same object adds each
        // stamp a second time.
        while (timeCodeMatcher.find()) {
            String time = timeCodeMatcher.group();
            // Each TimeCode keeps the matched text, the value from TimeCode.toTimeMs with ":" as
            // the separator, and the start and end offsets in content.
            TimeCode timeCode = new TimeCode(time, TimeCode.toTimeMs(time, ":"), timeCodeMatcher.start(), timeCodeMatcher.end());
            timeCodes.add(timeCode);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commentId);
        dest.writeString(profileImageUrl);
        dest.writeString(userId);
        dest.writeString(userNickname);
        dest.writeString(content);
        dest.writeInt(children);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeInt(dislikeCount);
        dest.writeByte(isLiked ? (byte) 1 : 0);
        dest.writeByte(isDisliked ? (byte) 1 : 0);
        dest.writeByte(isEditable ? (byte) 1 : 0);
        dest.writeByte(isDeletable ? (byte) 1 : 0);
        dest.writeByte(isFolded ? (byte) 1 : 0);
        dest.writeByte(isCommentExpanded ? (byte) 1 : 0);
        dest.writeByte(isReplyExpanded ? (byte) 1 : 0);
        dest.writeByte(isShowContentImage ? (byte) 1 : 0);
        dest.writeByte(isShowMoreReply ? (byte) 1 : 0);
        dest.writeByte(isShowReplyGroup ? (byte) 1 : 0);
        dest.writeString(publishTime);
        dest.writeString(publishCTime);
        dest.writeStringList(images);
        // Lists are written as images, tags, then mentions and timeCodes, which is not their
        // declaration order. The Parcel constructor reads them in this same sequence.
        dest.writeStringList(tags);
        // Typed lists are written through each element's own writeToParcel and read back through
        // MentionData.CREATOR and TimeCode.CREATOR.
        dest.writeTypedList(mentions);
        dest.writeTypedList(timeCodes);
        dest.writeInt(viewType);
        dest.writeInt(commentPageIndex);
        dest.writeInt(replyPageIndex);
        dest.writeLong(parentCommentId);
    }

    public static final Parcelable.Creator<CommentData> CREATOR = new Parcelable.Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel source) {
            return new CommentData(source);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };

    /**
     * Copies every field, including display flags and page indexes. The lists are new, but the
     * MentionData and TimeCode elements in them are the same objects as in the source.
     */
    public CommentData(CommentData comment) {
        commentId = comment.commentId;
        profileImageUrl = comment.profileImageUrl;
        userId = comment.userId;
        userNickname = comment.userNickname;
        content = comment.content;
        children = comment.children;
        commentCount = comment.commentCount;
        likeCount = comment.likeCount;
        dislikeCount = comment.dislikeCount;
        isLiked = comment.isLiked;
        isDisliked = comment.isDisliked;
        isEditable = comment.isEditable;
        isDeletable = comment.isDeletable;
        isFolded = comment.isFolded;
        isCommentExpanded = comment.isCommentExpanded;
        isReplyExpanded = comment.isReplyExpanded;
        isShowContentImage = comment.isShowContentImage;
        isShowMoreReply = comment.isShowMoreReply;
        isShowReplyGroup = comment.isShowReplyGroup;
        publishTime = comment.publishTime;
        publishCTime = comment.publishCTime;

        images = new ArrayList<>();
        mentions = new ArrayList<>();
        tags = new ArrayList<>();
        timeCodes = new ArrayList<>();
        images.addAll(comment.images);
        mentions.addAll(comment.mentions);
        tags.addAll(comment.tags);
        timeCodes.addAll(comment.timeCodes);

        viewType = comment.viewType;
        parentCommentId = comment.parentCommentId;

        commentPageIndex = comment.commentPageIndex;
        replyPageIndex = comment.replyPageIndex;
    }

    /**
     * Creates an empty comment with non-null lists and zero ids and counts.
     */
    public CommentData() {
        images = new ArrayList<>();
        mentions = new ArrayList<>();
        tags = new ArrayList<>();
        timeCodes = new ArrayList<>();
    }

    public CommentData(Parcel in) {
        commentId = in.readLong();
        profileImageUrl = in.readString();
        userId = in.readString();
        userNickname = in.readString();
        content = in.readString();
        children = in.readInt();
        commentCount = in.readInt();
        likeCount = in.readInt();
        dislikeCount = in.readInt();
        isLiked = in.readByte() != 0;
        isDisliked = in.readByte() != 0;
        isEditable = in.readByte() != 0;
        isDeletable = in.readByte() != 0;
        isFolded = in.readByte() != 0;
        isCommentExpanded = in.readByte() != 0;
        isReplyExpanded = in.readByte() != 0;
        isShowContentImage = in.readByte() != 0;
        isShowMoreReply = in.readByte() != 0;
        isShowReplyGroup = in.readByte() != 0;
        publishTime = in.readString();
        publishCTime = in.readString();
        images = in.createStringArrayList();
        tags = in.createStringArrayList();
        // Typed lists are read into fresh ArrayLists, following the writeTypedList order of
        // mentions, then timeCodes.
        mentions = new ArrayList<>();
        timeCodes = new ArrayList<>();
        ArrayList<MentionData> mentionList = in.createTypedArrayList(MentionData.CREATOR);
        mentions.addAll(mentionList);
        ArrayList<TimeCode> timeCodeList = in.createTypedArrayList(TimeCode.CREATOR);
        timeCodes.addAll(timeCodeList);
        viewType = in.readInt();

        commentPageIndex = in.readInt();
        replyPageIndex = in.readInt();
        parentCommentId = in.readLong();
    }
}
