/*
 * Records one mention inside a piece of text: the mentioned id and the character span it covers.
 * It can be built from JSON, from explicit values or from a Parcel.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class MentionData implements Parcelable {

    public String mentionedId;
    public int startPos;
    public int endPos;

    public MentionData(JsonObject dataObj) {
        mentionedId = dataObj.get("id").getAsString();
        startPos = dataObj.get("offset").getAsInt();
        // The JSON gives an offset and a length, but an end position is stored. For example,
        // offset 4 and length 6 give startPos 4 and endPos 10, so endPos minus startPos is always
        // the length.
        endPos = startPos + dataObj.get("length").getAsInt();
    }


    /**
     * This constructor takes an end position, not a length, which is the same form the JSON
     * constructor derives.
     */
    public MentionData(String mentionedId, int startPos, int endPos) {
        this.mentionedId = mentionedId;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mentionedId);
        dest.writeInt(this.startPos);
        dest.writeInt(this.endPos);
    }

    /**
     * Reads the id, then start, then end, matching writeToParcel.
     */
    public MentionData(Parcel in) {
        this.mentionedId = in.readString();
        this.startPos = in.readInt();
        this.endPos = in.readInt();

    }

    public static final Creator<MentionData> CREATOR = new Creator<MentionData>() {
        @Override
        public MentionData createFromParcel(Parcel in) {
            return new MentionData(in);
        }

        @Override
        public MentionData[] newArray(int size) {
            return new MentionData[size];
        }
    };
}
