/*
 * Holds one anime volume entry (label, cover image URL, video serial number and a state flag) so
 * it can be passed between Android components as a Parcelable. `writeToParcel` and the Parcel
 * constructor must keep the same field order for the copy to read back correctly.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimeVolume implements Parcelable {
    /**
     * The state values are 1 for the volume now shown and 2 for the one last watched; the
     * constructor accepts any int without checking it.
     */
    public static final int STATE_CURRENT = 1;
    public static final int STATE_LAST_WATCHED = 2;

    public String label;
    public String imageUrl;
    public long videoSn;
    public int state;

    /**
     * The cover argument is stored as imageUrl.
     */
    public AnimeVolume(String label, String cover, long videoSn, int state) {
        this.label = label;
        this.imageUrl = cover;
        this.videoSn = videoSn;
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is label, imageUrl, videoSn, state. The Parcel constructor reads in exactly
        // this order, so adding a field means changing both places.
        dest.writeString(this.label);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.videoSn);
        dest.writeInt(this.state);
    }

    protected AnimeVolume(Parcel in) {
        this.label = in.readString();
        this.imageUrl = in.readString();
        this.videoSn = in.readLong();
        this.state = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild AnimeVolume objects from a Parcel.
     */
    public static final Parcelable.Creator<AnimeVolume> CREATOR = new Parcelable.Creator<AnimeVolume>() {
        @Override
        public AnimeVolume createFromParcel(Parcel source) {
            return new AnimeVolume(source);
        }

        @Override
        public AnimeVolume[] newArray(int size) {
            return new AnimeVolume[size];
        }
    };

    @Override
    public String toString() {
        return "AnimeVolume{" +
                "label='" + label + '\'' +
                ", imageUrl=" + imageUrl +
                ", videoSn=" + videoSn +
                ", state=" + state +
                '}';
    }
}
