/*
 * Holds one episode's playback metadata. This covers ids for the video, its anime and the previous
 * and next videos, along with rating, duration, title, cover and availability dates, plus the
 * resume point and flags for full HD and parental checks. The JSON constructor reads most keys
 * directly and treats JSON null in breakpoint, quality and sponsorText as a default. The Parcel
 * constructor reads all 17 fields in the order writeToParcel writes them.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class VideoData implements Parcelable {

  /**
   * Codes 1 to 6 for the rating field. The number in a name is not the stored value, so RATING_18
   * is 5.
   */
  public static final int RATING_0 = 1;
  public static final int RATING_6 = 2;
  public static final int RATING_12 = 3;
  public static final int RATING_15 = 4;
  public static final int RATING_18 = 5;
  public static final int RATING_18_AGE_AUTH = 6;

  public long sn;
  public long animeSn;
  public int rating;
  public String ratingDesc;
  public int type;
  public int duration;
  public String title;
  public String imageUrl;
  public String sponsorText;
  public String arriveDate;
  public String leavingDate;
  public long prevSn;
  public long nextSn;
  public long breakpoint;
  public String breakpointTimeStamp;
  public boolean has1080p;  // quality is "fhd"
  public boolean shouldVerifyParentMode;

  public VideoData(JsonObject data) {
    this.sn = data.get("videoSn").getAsLong();
    this.animeSn = data.get("animeSn").getAsLong();
    this.rating = data.get("rating").getAsInt();
    this.ratingDesc = data.get("ratingDesc").getAsString();
    this.type = data.get("type").getAsInt();
    this.duration = data.get("duration").getAsInt();
    this.title = data.get("title").getAsString();
    this.imageUrl = data.get("cover").getAsString();
    this.arriveDate = data.get("upTime").getAsString();
    this.leavingDate = data.get("downTime").getAsString();
    this.prevSn = data.get("prevVideoSn").getAsLong();
    this.nextSn = data.get("nextVideoSn").getAsLong();
    this.shouldVerifyParentMode = data.get("requestParentPassword").getAsBoolean();
    // Defaults for a video with no breakpoint object. Each inner key is also optional, and a JSON
    // null counts as absent.
    this.breakpoint = 0;
    this.breakpointTimeStamp = "";
    if( data.has("breakpoint") ) {
      JsonObject breakpointData = data.get("breakpoint").getAsJsonObject();
      // A "breakPoint" of 90 becomes 90 * 1000L = 90000. The long literal makes the product a
      // long.
      this.breakpoint = breakpointData.has("breakPoint") &&
          !breakpointData.get("breakPoint").isJsonNull() ? breakpointData.get("breakPoint").getAsInt() * 1000L : 0L;
      this.breakpointTimeStamp = breakpointData.has("watchTime") &&
          !breakpointData.get("watchTime").isJsonNull() ? breakpointData.get("watchTime").getAsString() : "";
    }

    // NOTE: quality can be null, so we must check isJsonNull.
    this.has1080p = data.has("quality") &&
        !data.get("quality").isJsonNull() && data.get("quality").getAsString().equalsIgnoreCase("fhd");
    // sponsorText is set only when it is not JSON null. Otherwise it stays null, which Parcel's
    // writeString and readString carry through.
    if( !data.get("sponsorText").isJsonNull() ) {
      this.sponsorText = data.get("sponsorText").getAsString();
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Any field added here must be read at the same position in the Parcel constructor, or every
    // later field shifts.
    out.writeLong(this.sn);
    out.writeLong(this.animeSn);
    out.writeInt(this.rating);
    out.writeString(this.ratingDesc);
    out.writeInt(this.type);
    out.writeInt(this.duration);
    out.writeString(this.title);
    out.writeString(this.imageUrl);
    out.writeString(this.sponsorText);
    out.writeString(this.arriveDate);
    out.writeString(this.leavingDate);
    out.writeLong(this.prevSn);
    out.writeLong(this.nextSn);
    out.writeLong(this.breakpoint);
    out.writeString(this.breakpointTimeStamp);
    // The two booleans travel as single bytes, 1 for true, and read back as true for any non-zero
    // byte.
    out.writeByte((byte) (this.has1080p ? 1 : 0));
    out.writeByte((byte) (this.shouldVerifyParentMode ? 1 : 0));
  }

  public VideoData(Parcel in) {
    this.sn = in.readLong();
    this.animeSn = in.readLong();
    this.rating = in.readInt();
    this.ratingDesc = in.readString();
    this.type = in.readInt();
    this.duration = in.readInt();
    this.title = in.readString();
    this.imageUrl = in.readString();
    this.sponsorText= in.readString();
    this.arriveDate = in.readString();
    this.leavingDate = in.readString();
    this.prevSn = in.readLong();
    this.nextSn = in.readLong();
    this.breakpoint = in.readLong();
    this.breakpointTimeStamp = in.readString();
    this.has1080p = in.readByte() != 0;
    this.shouldVerifyParentMode = in.readByte() != 0;
  }

  public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {

    @Override
    public VideoData createFromParcel(Parcel in) {
      return new VideoData(in);
    }

    @Override
    public VideoData[] newArray(int size) {
      return new VideoData[size];
    }
  };
}
