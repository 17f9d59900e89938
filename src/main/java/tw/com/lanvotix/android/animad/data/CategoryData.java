/*
 * Pairs a display title with a value and carries the pair through a Parcel, writing and reading
 * title first and value second.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryData implements Parcelable {

    public String title;
    public String value;

    public CategoryData(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeString(this.value);
    }

    /**
     * Must read in the order writeToParcel writes; swapping either side would swap title and value
     * on the receiving end.
     */
    public CategoryData(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
    }

    public static final Creator<CategoryData> CREATOR = new Creator<CategoryData>() {

        @Override
        public CategoryData createFromParcel(Parcel in) {
            return new CategoryData(in);
        }

        @Override
        public CategoryData[] newArray(int size) {
            return new CategoryData[size];
        }
    };
}
