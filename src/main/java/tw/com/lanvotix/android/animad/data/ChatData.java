/*
 * Holds one chat message parsed from a JSON object and moves it between components as a Parcelable
 * or as an independent copy. The JSON constructor fills the scalar fields and collects image
 * values. The copy and Parcel constructors rebuild the same fields into new lists. Equality
 * combines the message id, author id and publish time.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class ChatData implements Parcelable {
    /**
     * Display kinds stored in viewType; the JSON may override the default of VIEW_TYPE_COMMENT.
     */
    public static final int VIEW_TYPE_COMMENT = 0;
    public static final int VIEW_TYPE_REPLY = 1;
    public static final int VIEW_TYPE_FOLDED = 2;
    public long chatId;
    public String profileImageUrl;
    public String userId;
    public String userNickname;
    public String content;
    public ArrayList<String> images;
    public ArrayList<String> mentions;
    public ArrayList<String> tags;
    public String publishTime;
    public String publishCTime;
    public boolean isEditable;
    public boolean isDeletable;
    public int viewType = VIEW_TYPE_COMMENT;

    /**
     * Every scalar key read here is required; only "image" and "viewType" are optional.
     */
    public ChatData(JsonObject jsonObject) {
        chatId = jsonObject.get("id").getAsLong();
        profileImageUrl = jsonObject.get("propic").getAsString();
        userId = jsonObject.get("userid").getAsString();
        userNickname = jsonObject.get("name").getAsString();
        content = jsonObject.get("text").getAsString();
        isEditable = jsonObject.get("editable").getAsBoolean();
        isDeletable = jsonObject.get("deletable").getAsBoolean();
        publishTime = jsonObject.get("time").getAsString();
        publishCTime = jsonObject.get("ctime").getAsString();

        // Lists are always allocated, so callers get empty lists rather than null. On this path,
        // mentions and tags stay empty.
        images = new ArrayList<>();
        mentions = new ArrayList<>();
        tags = new ArrayList<>();

        // Reads "image" only when it is a JSON object. Its keys are ignored, and each non-null
        // value is added in entry order, so {"a":"x","b":null} yields ["x"].
        if (jsonObject.has("image") && !jsonObject.get("image").isJsonNull() && jsonObject.get("image") instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : jsonObject.get("image").getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    images.add(entry.getValue().getAsString());
                }
            }
        }

        if (jsonObject.has("viewType")) {
            viewType = jsonObject.get("viewType").getAsInt();
        }
    }

    /**
     * Returns a new instance with its own lists, so adding or removing images on the copy leaves
     * the source unchanged.
     */
    public ChatData copy() {
        return new ChatData(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatData)) {
            return false;
        }

        ChatData data = (ChatData) obj;
        // chatId, userId and publishTime must all match. userId and publishTime are dereferenced
        // on this object, so they must be non-null here.
        return chatId == data.chatId && userId.equals(data.userId) && publishTime.equals(data.publishTime);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(chatId);
        dest.writeString(profileImageUrl);
        dest.writeString(userId);
        dest.writeString(userNickname);
        dest.writeString(content);
        dest.writeByte(isEditable ? (byte) 1 : 0);
        dest.writeByte(isDeletable ? (byte) 1 : 0);
        dest.writeString(publishTime);
        dest.writeString(publishCTime);
        // String lists are written with their lengths, and createStringArrayList in the Parcel
        // constructor reads them back in the same order.
        dest.writeStringList(images);
        dest.writeStringList(mentions);
        dest.writeStringList(tags);
        dest.writeInt(viewType);
    }

    public static final Creator<ChatData> CREATOR = new Creator<ChatData>() {
        @Override
        public ChatData createFromParcel(Parcel source) {
            return new ChatData(source);
        }

        @Override
        public ChatData[] newArray(int size) {
            return new ChatData[size];
        }
    };

    public ChatData(ChatData data) {
        chatId = data.chatId;
        profileImageUrl = data.profileImageUrl;
        userId = data.userId;
        userNickname = data.userNickname;
        content = data.content;
        isEditable = data.isEditable;
        isDeletable = data.isDeletable;
        publishTime = data.publishTime;
        publishCTime = data.publishCTime;

        images = new ArrayList<>(data.images);

        mentions = new ArrayList<>(data.mentions);

        tags = new ArrayList<>(data.tags);

        viewType = data.viewType;
    }

    public ChatData() {
        images = new ArrayList<>();
        mentions = new ArrayList<>();
        tags = new ArrayList<>();
    }

    /**
     * Reads in the order writeToParcel writes. The three string lists come back as new ArrayLists.
     */
    public ChatData(Parcel in) {
        chatId = in.readLong();
        profileImageUrl = in.readString();
        userId = in.readString();
        userNickname = in.readString();
        content = in.readString();
        isEditable = in.readByte() != 0;
        isDeletable = in.readByte() != 0;
        publishTime = in.readString();
        publishCTime = in.readString();
        images = in.createStringArrayList();
        mentions = in.createStringArrayList();
        tags = in.createStringArrayList();
        viewType = in.readInt();
    }
}
