/*
 * Holds a user's profile fields as strings and parcels all seven in field order. The no-argument
 * constructor sets every field to an empty string, so none starts null. The JSON constructor
 * requires avatar, userid, nickname, gold and gp, but lets avatar_s and lastSign be absent or JSON
 * null, in which case they fall back to the same empty value. Because gold and gp are read with
 * getAsString, numeric JSON values are kept as their text form.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class ProfileData implements Parcelable {

    public String avatar;
    public String avatarIcon;
    public String userId;
    public String nickname;
    public String gold;
    public String gp;
    public String lastSign;

    public ProfileData() {
        avatar = "";
        avatarIcon = "";
        userId = "";
        nickname = "";
        gold = "";
        gp = "";
        lastSign = "";
    }

    public ProfileData(JsonObject itemObj) {

        avatar = itemObj.get("avatar").getAsString();
        // Both has() and isJsonNull() are checked, because a key that is present but holds JSON
        // null would make getAsString throw.
        avatarIcon = itemObj.has("avatar_s") && !itemObj.get("avatar_s").isJsonNull() ? itemObj.get("avatar_s").getAsString() : "";
        userId = itemObj.get("userid").getAsString();
        nickname = itemObj.get("nickname").getAsString();
        // For a JSON number, getAsString returns its text, so gold keeps the server's formatting
        // rather than a parsed value.
        gold = itemObj.get("gold").getAsString();
        gp = itemObj.get("gp").getAsString();
        lastSign = itemObj.has("lastSign") && !itemObj.get("lastSign").isJsonNull() ? itemObj.get("lastSign").getAsString() : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.avatarIcon);
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.gold);
        dest.writeString(this.gp);
        dest.writeString(this.lastSign);
    }

    /**
     * This constructor is private, so parceled instances come only through CREATOR. It reads the
     * seven strings in the exact order writeToParcel writes them.
     */
    private ProfileData(Parcel in) {
        this.avatar = in.readString();
        this.avatarIcon = in.readString();
        this.userId = in.readString();
        this.nickname = in.readString();
        this.gold = in.readString();
        this.gp = in.readString();
        this.lastSign = in.readString();
    }

    public static final Creator<ProfileData> CREATOR = new Creator<ProfileData>() {
        @Override
        public ProfileData createFromParcel(Parcel in) {
            return new ProfileData(in);
        }

        @Override
        public ProfileData[] newArray(int size) {
            return new ProfileData[size];
        }
    };
}
