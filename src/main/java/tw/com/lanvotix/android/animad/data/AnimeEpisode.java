/*
 * Holds one episode entry (label, image URL, video serial number and state code), built by
 * AnimeData from JSON or rebuilt from a Parcel. Both constructors store values without checking
 * them. writeToParcel and the Parcel constructor use the same field order.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AnimeEpisode implements Parcelable {

    /**
     * These are named state codes. The constructor stores any int without comparing it to them.
     */
    public static final int STATE_CURRENT = 1;
    public static final int STATE_LAST_WATCHED = 2;

    public String label;
    public String imageUrl;
    public long videoSn;
    //動畫播放狀態
    public int state;

    /**
     * imageUrl may be an empty string when the JSON gave no cover.
     */
    public AnimeEpisode(String label, String imageUrl, long videoSn, int state) {
        this.label = label;
        this.imageUrl = imageUrl;
        this.videoSn = videoSn;
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the label is wrapped in quotes; the image URL is printed bare.
        return "AnimeEpisode{" +
                "label='" + label + '\'' +
                ", imageUrl=" + imageUrl +
                ", videoSn=" + videoSn +
                ", state=" + state +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This order has to match the reads in the Parcel constructor.
        dest.writeString(label);
        dest.writeString(imageUrl);
        dest.writeLong(videoSn);
        dest.writeInt(state);
    }

    public static final Parcelable.Creator<AnimeEpisode> CREATOR = new Parcelable.Creator<AnimeEpisode>() {
        @Override
        public AnimeEpisode createFromParcel(Parcel in) {
            return new AnimeEpisode(in);
        }

        @Override
        public AnimeEpisode[] newArray(int size) {
            return new AnimeEpisode[size];
        }
    };

    /**
     * The fields are read in the order writeToParcel wrote them.
     */
    public AnimeEpisode(Parcel in) {
        label = in.readString();
        imageUrl = in.readString();
        videoSn = in.readLong();
        state = in.readInt();
    }
}
