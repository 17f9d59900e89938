/*
 * Carries a season's URL code and last update time. It is built from JSON, from explicit values or
 * empty, and passed between components as a Parcel in the order seasonCode, then lastUpdateTime.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class SeasonInfoData implements Parcelable {

  public String seasonCode;
  public long lastUpdateTime;

  public SeasonInfoData(JsonObject data) {
    this.seasonCode = data.get("urlCode").getAsString();
    // The server value is multiplied by 1000 here, so 5 becomes 5000. The two-argument constructor
    // stores its value unscaled.
    this.lastUpdateTime =  data.get("lastUpdateTime").getAsLong() * 1000;
  }

  public SeasonInfoData(String seasonCode, long lastUpdateTime) {
    this.seasonCode = seasonCode;
    this.lastUpdateTime = lastUpdateTime;
  }

  /**
   * Empty placeholder: an empty code and a time of 0.
   */
  public SeasonInfoData() {
    this.seasonCode = "";
    this.lastUpdateTime = 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.seasonCode);
    out.writeLong(this.lastUpdateTime);
  }

  public SeasonInfoData(Parcel in) {
    this.seasonCode = in.readString();
    this.lastUpdateTime = in.readLong();
  }

  public static final Creator<SeasonInfoData> CREATOR = new Creator<SeasonInfoData>() {

    @Override
    public SeasonInfoData createFromParcel(Parcel in) {
      return new SeasonInfoData(in);
    }

    @Override
    public SeasonInfoData[] newArray(int size) {
      return new SeasonInfoData[size];
    }
  };
}
