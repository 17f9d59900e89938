/*
 * Extends the scored anime list entry with a flag read from the "is_new" JSON field. The flag is
 * parceled after everything ScoreAnimeListData writes, so the Parcel constructor reads the
 * superclass part first.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;

import com.google.gson.JsonObject;

public class FavoriteAnimeListData extends ScoreAnimeListData {

    public boolean newTag;

    public FavoriteAnimeListData(JsonObject videoItemObj) {
        super(videoItemObj);

        // "is_new" is required: a missing key makes get return null, and getAsBoolean then throws.
        newTag = videoItemObj.get("is_new").getAsBoolean();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.newTag ? (byte) 1 : (byte) 0);
    }

    public FavoriteAnimeListData(Parcel in) {
        super(in);
        this.newTag = in.readByte() != 0;
    }

    public static final Creator<FavoriteAnimeListData> CREATOR = new Creator<FavoriteAnimeListData>() {
        @Override
        public FavoriteAnimeListData createFromParcel(Parcel in) {
            return new FavoriteAnimeListData(in);
        }

        @Override
        public FavoriteAnimeListData[] newArray(int size) {
            return new FavoriteAnimeListData[size];
        }
    };
}
