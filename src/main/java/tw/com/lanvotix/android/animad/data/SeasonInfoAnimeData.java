/*
 * Holds one anime entry of a season listing. It is built either from a JSON object or from a
 * Parcel, and written back to a Parcel so it can be passed between Android components. The JSON
 * constructor renames several server keys, for example the cover URL into imageUrl and the HTML
 * content into summary. It also flattens the area array into one string, so the parcel form
 * carries only the flattened text. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SeasonInfoAnimeData implements Parcelable {

  public long acgSn;
  public String title;
  public String imageUrl;
  public String summary;
  public String production;
  public String authorizedAreas;
  public String referenceUrl;
  public String subscribes;
  public Boolean subscribed;
  public List<String> tags;

  /**
   * Every key read here must be present: JsonObject.get returns null for a missing key, so the
   * getAs call that follows throws and construction fails.
   */
  public SeasonInfoAnimeData(JsonObject data) {
    this.acgSn = data.get("acgSn").getAsLong();
    this.title = data.get("title").getAsString();
    this.imageUrl = data.get("coverUrl").getAsString();
    this.summary = data.get("contentHtml").getAsString();
    this.production = data.get("maker").getAsString();
    this.referenceUrl = data.get("website").getAsString();
    this.subscribes = data.get("gathersText").getAsString();
    this.subscribed = data.get("isGather").getAsBoolean();

    // Tags are copied into a new list in the array's order, so an empty array gives an empty list,
    // never null.
    this.tags = new ArrayList<String>();
    JsonArray tagsArray = data.get("tags").getAsJsonArray();
    for (JsonElement tagItem : tagsArray) {
      this.tags.add(tagItem.getAsString());
    }

    JsonArray areasArray = data.get("geos").getAsJsonArray();
    // Areas are joined with "、": ["A","B"] first builds "A、B、", which the trim below turns into
    // "A、B". An empty array leaves "".
    this.authorizedAreas = "";
    for (JsonElement areaItem : areasArray) {
      this.authorizedAreas = this.authorizedAreas.concat(areaItem.getAsString()).concat("、");
    }
    // drop the trailing separator
    if (!this.authorizedAreas.isEmpty()) {
      this.authorizedAreas = this.authorizedAreas.substring(0, this.authorizedAreas.length() - 1);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeLong(this.acgSn);
    out.writeString(this.title);
    out.writeString(this.imageUrl);
    out.writeString(this.summary);
    out.writeString(this.production);
    out.writeString(this.authorizedAreas);
    out.writeString(this.referenceUrl);
    out.writeString(this.subscribes);
    // subscribed is packed as one byte, 1 or 0, and the Parcel constructor restores it as true for
    // any non-zero byte.
    out.writeByte((byte) (this.subscribed ? 1 : 0));
    out.writeStringList(this.tags);
  }

  public SeasonInfoAnimeData(Parcel in) {
    this.acgSn = in.readLong();
    this.title = in.readString();
    this.imageUrl = in.readString();
    this.summary = in.readString();
    this.production = in.readString();
    this.authorizedAreas = in.readString();
    this.referenceUrl = in.readString();
    this.subscribes = in.readString();
    this.subscribed = in.readByte() != 0;
    // writeStringList and createStringArrayList pair up, so tags come back as an ArrayList in the
    // same order.
    this.tags = in.createStringArrayList();
  }

  public static final Creator<SeasonInfoAnimeData> CREATOR = new Creator<SeasonInfoAnimeData>() {

    @Override
    public SeasonInfoAnimeData createFromParcel(Parcel in) {
      return new SeasonInfoAnimeData(in);
    }

    @Override
    public SeasonInfoAnimeData[] newArray(int size) {
      return new SeasonInfoAnimeData[size];
    }
  };
}
