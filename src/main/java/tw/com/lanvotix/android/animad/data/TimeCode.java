/*
 * Pairs a time string with its value in milliseconds and two int positions, start and end, and
 * parcels them in that order. toTimeMs converts "mm:ss" or "hh:mm:ss" text into milliseconds.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeCode implements Parcelable {

  public String timeString;
  public int timeMs;
  public int start;
  public int end;

  public TimeCode(String timeString, int timeMs, int start, int end) {
    this.timeString = timeString;
    this.timeMs = timeMs;
    this.start = start;
    this.end = end;
  }

  /**
   * split treats the separator as a regular expression. "01:02:03" with ":" gives (3600 + 120 + 3)
   * * 1000 = 3723000. A part count other than 2 or 3 returns 0, and a non-numeric part throws
   * NumberFormatException.
   */
  public static int toTimeMs(String time, String split) {
    String[] t = time.split(split);
    if (t.length == 2) {
      //00:29
      return (Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1])) * 1000;
    } else if (t.length == 3) {
      //00:00:29
      return (Integer.parseInt(t[0]) * 60 * 60 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2])) * 1000;
    }

    return 0;
  }

  @Override
  public int describeContents() {
    //no special content
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.timeString);
    out.writeInt(this.timeMs);
    out.writeInt(this.start);
    out.writeInt(this.end);
  }

  public TimeCode(Parcel in) {
      this.timeString = in.readString();
      this.timeMs = in.readInt();
      this.start = in.readInt();
      this.end = in.readInt();
  }

  public static final Creator<TimeCode> CREATOR = new Creator<TimeCode>() {
    @Override
    public TimeCode createFromParcel(Parcel source) {
        return new TimeCode(source);
    }

    @Override
    public TimeCode[] newArray(int size) {
        return new TimeCode[size];
    }
  };
}
