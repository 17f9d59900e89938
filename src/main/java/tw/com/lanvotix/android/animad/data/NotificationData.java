/*
 * Holds one notification item from JSON: an image, an icon code, styled text, a click target, a
 * time, a display date, and an on/off switch with its id. Every key is required, including the
 * nested "switch" object with its "id" and "onoff". A missing key makes the Gson lookup return
 * null and the getter throw. All eight fields are parceled and read back in declaration order.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class NotificationData implements Parcelable {

    public String imageUrl;
    public int icon;
    public String content;
    public String clickUrl;
    public long timestamp;
    public String dateString;

    public String onOffId;
    public int onOff;

    public NotificationData(JsonObject itemObj) {
        imageUrl = itemObj.get("image").getAsString();
        icon = itemObj.get("icon").getAsInt();
        // The text is read from the "styledText" key, not a key named content.
        content = itemObj.get("styledText").getAsString();
        clickUrl = itemObj.get("url").getAsString();
        // The raw value is multiplied by 1000 in long arithmetic, so 90 becomes 90000 without int
        // overflow.
        timestamp = itemObj.get("time").getAsLong() * 1000;
        dateString = itemObj.get("dateString").getAsString();
        // The switch settings are read from a nested object, not from the top level. A non-object
        // value under "switch" makes getAsJsonObject throw.
        JsonObject switchObj = itemObj.get("switch").getAsJsonObject();
        onOffId = switchObj.get("id").getAsString();
        onOff = switchObj.get("onoff").getAsInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeInt(this.icon);
        dest.writeString(this.content);
        dest.writeString(this.clickUrl);
        dest.writeLong(this.timestamp);
        dest.writeString(this.dateString);
        dest.writeString(this.onOffId);
        dest.writeInt(this.onOff);
    }

    public NotificationData(Parcel in) {
        this.imageUrl = in.readString();
        this.icon = in.readInt();
        this.content = in.readString();
        this.clickUrl = in.readString();
        this.timestamp = in.readLong();
        this.dateString = in.readString();
        this.onOffId = in.readString();
        this.onOff = in.readInt();
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };
}
