/*
 * Holds one resume-watching entry parsed from a JSON object: the video id, display text, duration,
 * the stopped position and the next video id. It passes the entry between components as a
 * Parcelable.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;

import com.google.gson.JsonObject;

public class ContinueWatchData extends BaseListData {
    public long videoSn;
    public String title;
    public String imageUrl;
    public String episodeString;
    public int duration;
    public int breakpoint;
    public long nextSn;

    /**
     * Only "videoSn" and "title" are required. A missing cover or episode becomes "", and a
     * missing duration, breakPoint or nextVideoSn becomes 0.
     */
    public ContinueWatchData(JsonObject jsonObject) {
        videoSn = jsonObject.get("videoSn").getAsLong();
        title = jsonObject.get("title").getAsString();
        imageUrl = jsonObject.has("cover") ? jsonObject.get("cover").getAsString() : "";
        episodeString = jsonObject.has("episode") ? jsonObject.get("episode").getAsString() : "";
        duration = jsonObject.has("duration") ? jsonObject.get("duration").getAsInt() : 0;
        breakpoint = jsonObject.has("breakPoint") ? jsonObject.get("breakPoint").getAsInt() : 0;
        nextSn = jsonObject.has("nextVideoSn") ? jsonObject.get("nextVideoSn").getAsLong() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ContinueWatchData) {
            ContinueWatchData data = (ContinueWatchData) obj;
            // The stopped position counts too, so the same video saved at two different
            // breakpoints compares unequal. For example, videoSn 10 at breakpoint 120 is not equal
            // to videoSn 10 at breakpoint 300.
            return videoSn == data.videoSn && breakpoint == data.breakpoint;
        }

        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoSn);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(episodeString);
        dest.writeInt(duration);
        dest.writeInt(breakpoint);
        dest.writeLong(nextSn);
    }

    public static final Creator<ContinueWatchData> CREATOR = new Creator<ContinueWatchData>() {
        @Override
        public ContinueWatchData createFromParcel(Parcel source) {
            return new ContinueWatchData(source);
        }

        @Override
        public ContinueWatchData[] newArray(int size) {
            return new ContinueWatchData[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side shifts
     * every later long, int and string.
     */
    public ContinueWatchData(Parcel in) {
        videoSn = in.readLong();
        title = in.readString();
        imageUrl = in.readString();
        episodeString = in.readString();
        duration = in.readInt();
        breakpoint = in.readInt();
        nextSn = in.readLong();
    }
}
