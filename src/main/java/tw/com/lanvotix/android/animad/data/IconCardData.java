/*
 * Pairs a drawable resource id with a text label and parcels them as an int followed by a string.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IconCardData implements Parcelable {

    public int imgResId;
    public String label;

    public IconCardData(int imgResId, String label) {
        this.imgResId = imgResId;
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imgResId);
        dest.writeString(this.label);
    }

    /**
     * This constructor is private, so instances built from a Parcel come only through CREATOR.
     * Reads must keep the int-then-string order of writeToParcel.
     */
    private IconCardData(Parcel in) {
        this.imgResId = in.readInt();
        this.label = in.readString();
    }

    public static final Creator<IconCardData> CREATOR = new Creator<IconCardData>() {
        @Override
        public IconCardData createFromParcel(Parcel in) {
            return new IconCardData(in);
        }

        @Override
        public IconCardData[] newArray(int size) {
            return new IconCardData[size];
        }
    };
}
