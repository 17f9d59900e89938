/*
 * A selectable tag with a numeric id and a label, built directly or from JSON id and name keys,
 * and carried through a Parcel together with its selection flag.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class TagData implements Parcelable {

    public int id;
    public String label;
    public boolean selected;

    public TagData(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * The JSON form never sets selected, so a parsed tag starts unselected.
     */
    public TagData(JsonObject data) {
        this.id = data.get("id").getAsInt();
        this.label = data.get("name").getAsString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.label);
        // The flag travels as one byte, 1 for selected and 0 otherwise; reading treats any
        // non-zero byte as selected.
        out.writeByte((byte) (this.selected ? 1 : 0));
    }

    public TagData(Parcel in) {
        this.id = in.readInt();
        this.label = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<TagData> CREATOR = new Creator<TagData>() {

        @Override
        public TagData createFromParcel(Parcel in) {
            return new TagData(in);
        }

        @Override
        public TagData[] newArray(int size) {
            return new TagData[size];
        }
    };
}
