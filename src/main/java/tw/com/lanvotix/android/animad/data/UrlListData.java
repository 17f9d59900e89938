/*
 * Holds a link entry of a list: its URL, title and picture URL, read from the JSON keys "url",
 * "title" and "pic" and parcelled in that order.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class UrlListData extends BaseListData {

  public String url;
  public String title;
  public String imageUrl;

  public UrlListData(JsonObject data) {
    this.url = data.get("url").getAsString();
    this.title = data.get("title").getAsString();
    this.imageUrl = data.get("pic").getAsString();
  }

  /**
   * Equality rests on the title alone, so two entries with the same title but different URLs are
   * equal. A null title on this object throws NullPointerException.
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof UrlListData &&
        this.title.equals(((UrlListData) obj).title);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.url);
    out.writeString(this.title);
    out.writeString(this.imageUrl);
  }

  /**
   * Reads url, title and imageUrl in the order writeToParcel writes them.
   */
  public UrlListData(Parcel in) {
    this.url = in.readString();
    this.title = in.readString();
    this.imageUrl = in.readString();
  }

  public static final Parcelable.Creator<UrlListData> CREATOR = new Parcelable.Creator<UrlListData>() {

    @Override
    public UrlListData createFromParcel(Parcel in) {
      return new UrlListData(in);
    }

    @Override
    public UrlListData[] newArray(int size) {
      return new UrlListData[size];
    }
  };
}
