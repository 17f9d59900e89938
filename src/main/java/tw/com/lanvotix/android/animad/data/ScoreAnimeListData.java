/*
 * Adds a float score to the anime list entry. The JSON constructor requires "score", while the
 * videoSn constructor leaves the score at 0. In a Parcel the score comes right after the
 * superclass fields, and subclasses append their own fields after it.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;

import com.google.gson.JsonObject;

public class ScoreAnimeListData extends AnimeListData {

    public float score;

    public ScoreAnimeListData(JsonObject itemData) {
        super(itemData);

        // A missing "score" key makes get return null and getAsFloat throw.
        score = itemData.get("score").getAsFloat();
    }

    public ScoreAnimeListData(long videoSn) {
        super(videoSn);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first, because the reading side calls super(in) before
        // readFloat. Subclasses rely on the score being the last field written here.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.score);
    }

    public ScoreAnimeListData(Parcel in) {
        super(in);
        this.score = in.readFloat();
    }

    public static final Creator<ScoreAnimeListData> CREATOR = new Creator<ScoreAnimeListData>() {
        @Override
        public ScoreAnimeListData createFromParcel(Parcel source) {
            return new ScoreAnimeListData(source);
        }

        @Override
        public ScoreAnimeListData[] newArray(int size) {
            return new ScoreAnimeListData[size];
        }
    };
}
