/*
 * Pairs a video type's label with its int type code and a priority. They are parcelled in the
 * order label, type, priority, with a readable toString.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoTypeData implements Parcelable {

  public String videoTypeLabel;
  public int videoType;
  public int priority;

  /**
   * The arguments are stored as given, without checks.
   */
  public VideoTypeData(String _videoTypeLabel, int _videoType, int _priority) {
    this.videoTypeLabel = _videoTypeLabel;
    this.videoType = _videoType;
    this.priority = _priority;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.videoTypeLabel);
    out.writeInt(this.videoType);
    out.writeInt(this.priority);
  }

  public VideoTypeData(Parcel in) {
    this.videoTypeLabel = in.readString();
    this.videoType = in.readInt();
    this.priority = in.readInt();
  }

  public static final Creator<VideoTypeData> CREATOR = new Creator<VideoTypeData>() {
    @Override
    public VideoTypeData createFromParcel(Parcel source) {
      return new VideoTypeData(source);
    }

    @Override
    public VideoTypeData[] newArray(int size) {
      return new VideoTypeData[size];
    }
  };

  /**
   * Produces, for example, VideoTypeData{videoTypeLabel='A', videoType=1, priority=2}. A null
   * label prints as null.
   */
  @Override
  public String toString() {
    return "VideoTypeData{" +
            "videoTypeLabel='" + videoTypeLabel + '\'' +
            ", videoType=" + videoType +
            ", priority=" + priority +
            '}';
  }
}
