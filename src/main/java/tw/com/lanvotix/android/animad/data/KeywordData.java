/*
 * Holds a keyword and its serial number from a JSON item and parcels them as a long followed by a
 * string.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class KeywordData implements Parcelable {

    public long ksn;
    public String keyword;

    public KeywordData(JsonObject itemObj) {
        // The JSON key is "sn" but it is stored in ksn. Both keys are required, since a missing
        // key makes get return null and the getter throw.
        ksn = itemObj.get("sn").getAsLong();
        keyword = itemObj.get("keyword").getAsString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ksn);
        dest.writeString(keyword);
    }

    /**
     * Reads ksn before keyword, matching writeToParcel.
     */
    public KeywordData(Parcel in) {
        ksn = in.readLong();
        keyword = in.readString();
    }

    public static final Creator<KeywordData> CREATOR = new Creator<KeywordData>() {
        @Override
        public KeywordData createFromParcel(Parcel in) {
            return new KeywordData(in);
        }

        @Override
        public KeywordData[] newArray(int size) {
            return new KeywordData[size];
        }
    };
}
