/*
 * Groups a titled list of anime entries with a "more" link, read from JSON and made parcelable.
 * Every element of the JSON "list" array becomes an AnimeListData, but it is stored as
 * BaseListData. The Parcel constructor rebuilds the elements with AnimeListData.CREATOR.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AnimeCategoryListData implements Parcelable {

    public String title;
    public String moreUrl;
    public List<BaseListData> animeList;

    /**
     * "intro" is read into moreUrl. A missing title, intro or list key throws a
     * NullPointerException.
     */
    public AnimeCategoryListData(JsonObject jsonObject) {
        title = jsonObject.get("title").getAsString();
        moreUrl = jsonObject.get("intro").getAsString();
        animeList = new ArrayList<>();
        for (JsonElement ele : jsonObject.get("list").getAsJsonArray())
            animeList.add(new AnimeListData(ele.getAsJsonObject()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(moreUrl);
        // The reading side rebuilds every element with AnimeListData.CREATOR, so a round trip only
        // works while every element is an AnimeListData.
        dest.writeTypedList(animeList);
    }

    public static final Parcelable.Creator<AnimeCategoryListData> CREATOR = new Parcelable.Creator<AnimeCategoryListData>() {
        @Override
        public AnimeCategoryListData createFromParcel(Parcel in) {
            return new AnimeCategoryListData(in);
        }

        @Override
        public AnimeCategoryListData[] newArray(int size) {
            return new AnimeCategoryListData[size];
        }
    };

    public AnimeCategoryListData(Parcel in) {
        title = in.readString();
        moreUrl = in.readString();
        animeList = new ArrayList<>();
        // createTypedArrayList returns a list of AnimeListData. It is copied into a new list
        // because a List<AnimeListData> cannot be assigned to a List<BaseListData>.
        for (AnimeListData data : in.createTypedArrayList(AnimeListData.CREATOR))
            animeList.add(data);
    }
}
