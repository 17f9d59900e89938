/*
 * Holds one broadcast-schedule row built from a JSON object plus a weekday supplied by the caller,
 * and passes it between components as a Parcelable. Identity is the video id alone.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;

import com.google.gson.JsonObject;

public class BangumiScheduleData extends BaseListData {
    public long videoSn;
    public String title;
    public String scheduleTime;
    public String volumeString;
    public int dayOfWeek;

    /**
     * All four JSON keys are required. dayOfWeek comes from the caller, not from the JSON, so a
     * row only knows its day if the caller passes it in.
     */
    public BangumiScheduleData(JsonObject jsonObject, int dayOfWeek) {
        videoSn = jsonObject.get("videoSn").getAsLong();
        title = jsonObject.get("title").getAsString();
        scheduleTime = jsonObject.get("scheduleTime").getAsString();
        volumeString = jsonObject.get("volumeString").getAsString();
        this.dayOfWeek = dayOfWeek;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BangumiScheduleData)) {
            return false;
        }

        // dayOfWeek is not compared, so the same video listed under two weekdays counts as equal.
        BangumiScheduleData data = (BangumiScheduleData) obj;
        return videoSn == data.videoSn;
    }

    public long getId() {
        return videoSn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoSn);
        dest.writeString(title);
        dest.writeString(scheduleTime);
        dest.writeString(volumeString);
        dest.writeInt(dayOfWeek);
    }

    public static final Creator<BangumiScheduleData> CREATOR = new Creator<BangumiScheduleData>() {
        @Override
        public BangumiScheduleData createFromParcel(Parcel source) {
            return new BangumiScheduleData(source);
        }

        @Override
        public BangumiScheduleData[] newArray(int size) {
            return new BangumiScheduleData[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    public BangumiScheduleData(Parcel in) {
        videoSn = in.readLong();
        title = in.readString();
        scheduleTime = in.readString();
        volumeString = in.readString();
        dayOfWeek = in.readInt();
    }
}
