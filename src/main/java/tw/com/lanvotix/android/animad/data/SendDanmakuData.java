/*
 * Collects a comment to be sent over a playing video, with its text, colour, size, screen position
 * and playback time, and turns it into request parameters. The three setters map incoming string
 * tags onto hex colours and int codes. Unknown tags fall back to white, medium size and the top
 * position, the same values reset restores. getRequestParams sends those mapped values, not the
 * tags, and the object round-trips through a Parcel that is read in the order it is written.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.api.RequestParams;

public class SendDanmakuData implements Parcelable {

  public static final String COLOR_WHITE  = "#FFFFFF";  //白
  public static final String COLOR_PINK   = "#FF9496";  //粉
  public static final String COLOR_RED    = "#FF0026";  //紅
  public static final String COLOR_ORANGE = "#FF9625";  //橘
  public static final String COLOR_YELLOW = "#FDE53D";  //黃
  public static final String COLOR_LIME   = "#A7FE39";  //萊姆綠
  public static final String COLOR_GREEN  = "#00FF91";  //螢光綠
  public static final String COLOR_INDIGO = "#0036FA";  //靛藍
  public static final String COLOR_PURPLE = "#B538FA";  //紫
  public static final String COLOR_PEACH  = "#FF02D3";  //水蜜桃
  public static final String COLOR_BLUE   = "#00C3FC";  //天空藍
  public static final String COLOR_GRAY   = "#BEBEBE";  //灰

  /**
   * Tag strings as received by setColor. Each maps to the hex colour of the same name above, so
   * "6" selects COLOR_RED "#FF0026".
   */
  public static final String COLOR_TAG_WHITE  = "1";    //白
  public static final String COLOR_TAG_PINK   = "3";    //粉
  public static final String COLOR_TAG_RED    = "6";    //紅
  public static final String COLOR_TAG_ORANGE = "12";   //橘
  public static final String COLOR_TAG_YELLOW = "11";   //黃
  public static final String COLOR_TAG_LIME   = "10";   //萊姆綠
  public static final String COLOR_TAG_GREEN  = "9";    //螢光綠
  public static final String COLOR_TAG_INDIGO = "7";    //靛藍
  public static final String COLOR_TAG_PURPLE = "4";    //紫
  public static final String COLOR_TAG_PEACH  = "5";    //水蜜桃
  public static final String COLOR_TAG_BLUE   = "8";    //天空藍
  public static final String COLOR_TAG_GRAY   = "2";    //灰

  public static final String SIZE_TAG_SMALL   = "1";
  public static final String SIZE_TAG_MEDIUM  = "2";
  public static final String SIZE_TAG_LARGE   = "3";

  /**
   * Int codes stored in position and sent as they are. setPosition maps the POSITION_TAG strings
   * onto them.
   */
  public static final int POSITION_RIGHT_TO_LEFT = 0;
  public static final int POSITION_TOP = 1;
  public static final int POSITION_BOTTOM = 2;

  public static final String POSITION_TAG_SCROLL_RTL = "1";
  public static final String POSITION_TAG_FIXED_TOP = "2";
  public static final String POSITION_TAG_FIXED_BOTTOM = "3";

  /**
   * Int codes stored in size. setSize maps SIZE_TAG "1" to "3" onto 0 to 2, so "3" gives SIZE_BIG.
   */
  public static final int SIZE_SMALL = 0;
  public static final int SIZE_MEDIUM = 1;
  public static final int SIZE_BIG = 2;

  public long videoSn;
  public String content;
  public String color;
  public int size;
  public long time;
  public int position;

  /**
   * Leaves every field at its Java default: size 0 and position 0 mean SIZE_SMALL and
   * POSITION_RIGHT_TO_LEFT, and color and content are null, unlike the state reset sets.
   */
  public SendDanmakuData() {

  }

  /**
   * Builds a fresh parameter set on each call. The verification code is derived from the given
   * account, and color, size and position go out as the hex string and int codes held in the
   * fields.
   */
  public RequestParams getRequestParams(BahamutAccount account) {

    RequestParams params = new RequestParams();
    params.put("vcode", Static.getCsrfVerifyCode(account));
    params.put("sn", this.videoSn);
    params.put("content", this.content);
    params.put("color", this.color);
    params.put("size", this.size);
    params.put("time", this.time);
    params.put("position", this.position);

    return params;
  }

  /**
   * Restores the send defaults: medium size, top position, white, empty text, and 0 for both time
   * and video.
   */
  public void reset() {
    this.size = SIZE_MEDIUM;
    this.position = POSITION_TOP;
    this.color = COLOR_WHITE;
    this.time = 0;
    this.content = "";
    this.videoSn = 0;
  }

  /**
   * A null tag throws NullPointerException from the string switch. Any other unmatched tag selects
   * white.
   */
  public void setColor(String colorTag) {
    switch(colorTag) {
      case COLOR_TAG_WHITE:
        this.color = COLOR_WHITE;
        break;
      case COLOR_TAG_PINK:
        this.color = COLOR_PINK;
        break;
      case COLOR_TAG_RED:
        this.color = COLOR_RED;
        break;
      case COLOR_TAG_ORANGE:
        this.color = COLOR_ORANGE;
        break;
      case COLOR_TAG_YELLOW:
        this.color = COLOR_YELLOW;
        break;
      case COLOR_TAG_LIME:
        this.color = COLOR_LIME;
        break;
      case COLOR_TAG_GREEN:
        this.color = COLOR_GREEN;
        break;
      case COLOR_TAG_INDIGO:
        this.color = COLOR_INDIGO;
        break;
      case COLOR_TAG_PURPLE:
        this.color = COLOR_PURPLE;
        break;
      case COLOR_TAG_PEACH:
        this.color = COLOR_PEACH;
        break;
      case COLOR_TAG_BLUE:
        this.color = COLOR_BLUE;
        break;
      case COLOR_TAG_GRAY:
        this.color = COLOR_GRAY;
        break;
      default:
        this.color = COLOR_WHITE;
        break;
    }
  }

  /**
   * An unmatched tag gives SIZE_MEDIUM. As with the other setters, a null tag throws.
   */
  public void setSize(String sizeTag) {
    switch(sizeTag) {
      case SIZE_TAG_SMALL:
        this.size = SIZE_SMALL;
        break;
      case SIZE_TAG_MEDIUM:
        this.size = SIZE_MEDIUM;
        break;
      case SIZE_TAG_LARGE:
        this.size = SIZE_BIG;
        break;
      default:
        this.size = SIZE_MEDIUM;
        break;
    }
  }

  /**
   * Tag "1" maps to the scrolling right-to-left code 0. An unmatched tag gives POSITION_TOP.
   */
  public void setPosition(String positionTag) {
    switch(positionTag) {
      case POSITION_TAG_SCROLL_RTL:
        this.position = POSITION_RIGHT_TO_LEFT;
        break;
      case POSITION_TAG_FIXED_TOP:
        this.position = POSITION_TOP;
        break;
      case POSITION_TAG_FIXED_BOTTOM:
        this.position = POSITION_BOTTOM;
        break;
      default:
        this.position = POSITION_TOP;
        break;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The order here is color, position, videoSn, size, time, content. The Parcel constructor
    // reads in the same order and must change with it.
    out.writeString(this.color);
    out.writeInt(this.position);
    out.writeLong(this.videoSn);
    out.writeInt(this.size);
    out.writeLong(this.time);
    out.writeString(this.content);
  }

  public SendDanmakuData(Parcel in) {
    this.color = in.readString();
    this.position = in.readInt();
    this.videoSn = in.readLong();
    this.size = in.readInt();
    this.time = in.readLong();
    this.content = in.readString();
  }

  public static final Creator<SendDanmakuData> CREATOR = new Creator<SendDanmakuData>() {

    @Override
    public SendDanmakuData createFromParcel(Parcel in) {
      return new SendDanmakuData(in);
    }

    @Override
    public SendDanmakuData[] newArray(int size) {
      return new SendDanmakuData[size];
    }
  };
}
