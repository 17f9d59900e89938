/*
 * A scored anime entry returned by search, carrying the keyword and token that came with it. Both
 * fall back to an empty string when their key is missing, and both are parceled after the score.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;

import com.google.gson.JsonObject;

public class SearchAnimeListData extends ScoreAnimeListData {

    public String keyword;
    public String token;

    public SearchAnimeListData(JsonObject itemData) {
        super(itemData);

        keyword = itemData.has("kw") ? itemData.get("kw").getAsString() : "";
        // Only key presence is checked, so a JSON null under "kw" or "token" still makes
        // getAsString throw.
        token = itemData.has("token") ? itemData.get("token").getAsString() : "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.keyword);
        dest.writeString(this.token);
    }



    /**
     * Reads the inherited fields and the score first, then keyword and token, matching
     * writeToParcel.
     */
    public SearchAnimeListData(Parcel in) {
        super(in);
        this.keyword = in.readString();
        this.token = in.readString();
    }

    public static final Creator<SearchAnimeListData> CREATOR = new Creator<SearchAnimeListData>() {
        @Override
        public SearchAnimeListData createFromParcel(Parcel source) {
            return new SearchAnimeListData(source);
        }

        @Override
        public SearchAnimeListData[] newArray(int size) {
            return new SearchAnimeListData[size];
        }
    };
}
