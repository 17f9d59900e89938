/*
 * A search tag made of a label and a serial number, extending BaseListData. Equality uses only the
 * label, so two tags with the same text but different serial numbers are equal.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;

public class SearchTagListData extends BaseListData {

    public String label;

    public long sn;

    public SearchTagListData(Parcel in) {
        label = in.readString();
        sn = in.readLong();
    }

    /**
     * Stores the label and serial number as given and does no checking, so a null label is
     * accepted here.
     */
    public SearchTagListData(String labelName, long tagSn) {
        label = labelName;
        sn = tagSn;
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof SearchTagListData)) {
            return false;
        }

        // The call is made on this object's label, so that label must be non-null. A null label on
        // the other tag simply gives false.
        return this.label.equals(((SearchTagListData) obj).label);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.label);
        dest.writeLong(this.sn);
    }

    public static final Creator<SearchTagListData> CREATOR = new Creator<SearchTagListData>() {
        @Override
        public SearchTagListData createFromParcel(Parcel source) {
            return new SearchTagListData(source);
        }

        @Override
        public SearchTagListData[] newArray(int size) {
            return new SearchTagListData[size];
        }
    };
}
