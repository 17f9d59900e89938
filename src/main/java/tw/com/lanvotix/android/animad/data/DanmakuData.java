/*
 * Copies one comment overlay item out of the danmaku library's BaseDanmaku, along with the serial
 * number, user id and reported flag carried in its Bundle tag, so it can be passed between Android
 * components as a Parcelable. The fields are written to a Parcel and read back from it in one
 * fixed order.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuData implements Parcelable {

    // scroll from right to left : 滾動，由右至左
    public static final int DANMAKU_TYPE_SCROLL = 1;
    // fixed at bottom : 底部固定
    public static final int DANMAKU_TYPE_FIXED_BOTTOM = 4;
    // fixed at top : 頂部固定
    public static final int DANMAKU_TYPE_FIXED_TOP = 5;

    public long index;
    public long sn;
    public long time;
    public String userId;
    public String content;

    public boolean isReported;

    /**
     * The item's tag must be a Bundle. Any other tag type throws ClassCastException, and a null
     * tag makes the first bundle lookup throw. Missing keys fall back to 0, null and false.
     */
    public DanmakuData(BaseDanmaku danmakuItem) {
        index = danmakuItem.index;
        time = danmakuItem.getTime();
        content = String.valueOf(danmakuItem.text);

        Bundle bundle = (Bundle) danmakuItem.tag;
        sn = bundle.getLong("sn");
        userId = bundle.getString("user_id");
        isReported = bundle.getBoolean("isReported");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is index, sn, time, userId, content, then the reported byte. It must
        // stay identical to the read order in the Parcel constructor, or every later field is read
        // from the wrong bytes.
        dest.writeLong(index);
        dest.writeLong(sn);
        dest.writeLong(time);
        dest.writeString(userId);
        dest.writeString(content);
        // The flag is stored as 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(isReported ? (byte) 1 : (byte) 0);

    }

    public DanmakuData(Parcel in) {
        index = in.readLong();
        sn = in.readLong();
        time = in.readLong();
        userId = in.readString();
        content = in.readString();
        isReported = in.readByte() != 0;
    }

    public static final Creator<DanmakuData> CREATOR = new Creator<DanmakuData>() {
        @Override
        public DanmakuData createFromParcel(Parcel in) {
            return new DanmakuData(in);
        }

        @Override
        public DanmakuData[] newArray(int size) {
            return new DanmakuData[size];
        }
    };
}
