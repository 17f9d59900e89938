/*
 * Loads app-wide constants from one request and keeps them: search ranking keywords, video types,
 * ad priority order, anime tag choices and the portrait video list. fetchConstant hands the
 * response to parseResponseData, which sends each section that is present to its own parser. The
 * anime tags fall back to built-in defaults when that section is missing or not an object. The
 * search ranking is published through LiveData and the rest through plain getters. initialized
 * turns true once a response has been parsed, and one shared instance is built from the first
 * Context passed in.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.AnimeTags;
import tw.com.lanvotix.android.animad.data.CategoryData;
import tw.com.lanvotix.android.animad.data.SearchTagListData;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.data.VideoTypeData;
import tw.com.lanvotix.android.api.RequestParams;

public class ConstantRepository {

    /**
     * Called after a successful response has been parsed.
     */
    public interface ApiCallback {
        void onFinish();
    }

    private static volatile ConstantRepository instance;
    private List<CategoryData> categoryList;
    // animeTagsList: {tags, category, target}
    private List<List<TagData>> animeTagsList;
    /**
     * Default limits. Only maxTagsSelectable is replaced, by tagsMaxCount in the response.
     */
    private int maxTagsSelectable = 5;
    private int maxCategoriesSelectable = 1;
    private int maxTargetsSelectable = 1;
    private List<VideoTypeData> videoTypeList;
    private List<AdType> adPriorityList;
    /**
     * Replaced as a whole each time the response carries videoVerticalList.
     */
    private List<Long> portraitVideoSnList;
    private MutableLiveData<List<SearchTagListData>> searchRankingListLiveData;

    private BahamutAccount bahamut;
    private boolean initialized = false;

    /**
     * Double-checked locking on the volatile instance. The context is used only by the first call.
     */
    public static ConstantRepository getInstance(final Context context) {
        if (instance == null) {
            synchronized (ConstantRepository.class) {
                if (instance == null) {
                    instance = new ConstantRepository(context);
                }
            }
        }
        return instance;
    }

    private ConstantRepository(final Context context) {
        bahamut = BahamutAccount.getInstance(context);
        categoryList = new ArrayList<>();
        animeTagsList = new ArrayList<>();
        videoTypeList = new ArrayList<>();
        adPriorityList = new ArrayList<>();
        portraitVideoSnList = new ArrayList<>();
        searchRankingListLiveData = new MutableLiveData<>();
    }

    /**
     * Appends every object element to videoTypeList, skipping other element kinds, then sorts the
     * whole list by priority in ascending order. Each object must contain name, sn and sort.
     */
    private void parseVideoTypeListData(final JsonArray jsonArray) {
        for (final JsonElement e : jsonArray) {
            if (e instanceof JsonObject) {
                final JsonObject obj = e.getAsJsonObject();
                final String name = obj.get("name").getAsString();
                final int sn = obj.get("sn").getAsInt();
                final int sort = obj.get("sort").getAsInt();
                videoTypeList.add(new VideoTypeData(
                        name,
                        sn,
                        sort
                ));
            }
        }
        Collections.sort(videoTypeList, (v1, v2) -> comparePriority(v1, v2));
    }

    /**
     * Keeps at most the first 10 keywords, ranked 0 to 9 by position, and publishes them with
     * setValue, which must run on the main thread. Without a kw key, the LiveData keeps its
     * previous value.
     */
    private void parseSearchRankingData(final JsonObject object) {
        if (object.has("kw")) {
            final JsonArray arr = object.get("kw").getAsJsonArray();
            final ArrayList<SearchTagListData> searchTagList = new ArrayList<>();
            for (int i = 0; i < arr.size() && i < 10; i++) {
                final String kw = arr.get(i).getAsString();
                final SearchTagListData searchTagListData = new SearchTagListData(kw, i);
                searchTagList.add(searchTagListData);
            }
            searchRankingListLiveData.setValue(searchTagList);
        }
    }


    /**
     * Subtraction comparator: the result is negative when v1 has the smaller priority, so smaller
     * values sort first.
     */
    private static int comparePriority(final VideoTypeData v1, final VideoTypeData v2) {
        return v1.priority - v2.priority;
    }

    /**
     * Each section is optional, and a missing one leaves its field as it was. The one exception is
     * anime tags, which always get either the server lists or the defaults.
     */
    private void parseResponseData(JsonObject response) {
        if (response.has("searchRanking")) {
            parseSearchRankingData(response.get("searchRanking").getAsJsonObject());
        }
        if (response.has("videoTypeList")) {
            parseVideoTypeListData(response.get("videoTypeList").getAsJsonArray());
        }
        if (response.has("adPriority")) {
            parseAdPriorityData(response.get("adPriority").getAsJsonObject());
        }
        if (response.has("animeCategories") && response.get("animeCategories").isJsonObject()) {
            parseAnimeTagData(response.get("animeCategories").getAsJsonObject());
        } else {
            parseDefaultAnimeTagData();
        }
        if (response.has("videoVerticalList")) {
            parsePortraitVideoData(response.get("videoVerticalList").getAsJsonArray());
        }
    }

    /**
     * Non-primitive entries, such as nested arrays or objects, are skipped.
     */
    private void parsePortraitVideoData(JsonArray jsonArray) {
        portraitVideoSnList = new ArrayList<>();
        for (JsonElement e : jsonArray) {
            if (!e.isJsonPrimitive()) {
                continue;
            }
            portraitVideoSnList.add(e.getAsLong());
        }
    }

    /**
     * contains boxes videoSn and compares with Long.equals, so matching is by value.
     */
    public boolean isPortraitVideo(long videoSn) {
        return portraitVideoSnList.contains(videoSn);
    }

    /**
     * Expects the defaults as three lists in the order tags, category, target, and fills
     * animeTagsList in that same order. Each TagData id is its position in its own list.
     */
    private void parseDefaultAnimeTagData() {

        final List<List<String>> tagsList = AnimeTags.INSTANCE.getDefaultAnimeTags();
        final List<String> tags = tagsList.get(0);
        final List<String> categories = tagsList.get(1);
        final List<String> targets = tagsList.get(2);

        final ArrayList<TagData> tagDatas = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            final TagData tag = new TagData(i, tags.get(i));
            tagDatas.add(tag);
        }
        animeTagsList.add(tagDatas);
        final ArrayList<TagData> categoryDatas = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            final TagData category = new TagData(i, categories.get(i));
            categoryDatas.add(category);
        }
        animeTagsList.add(categoryDatas);
        final ArrayList<TagData> targetDatas = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            final TagData target = new TagData(i, targets.get(i));
            targetDatas.add(target);
        }
        animeTagsList.add(targetDatas);
    }

    /**
     * Appends exactly three lists, using an empty one for a missing or null key, so animeTagsList
     * keeps the tags, category, target order whatever the server sends.
     */
    private void parseAnimeTagData(final JsonObject object) {
        final ArrayList<TagData> tagDatas = new ArrayList<>();
        if (object.has("tags") && !object.get("tags").isJsonNull()) {
            final JsonArray arr = object.get("tags").getAsJsonArray();
            for (int i = 0; i < arr.size(); i++) {
                final TagData tag = new TagData(i, arr.get(i).getAsString());
                tagDatas.add(tag);
            }
        }
        animeTagsList.add(tagDatas);
        final ArrayList<TagData> categoryDatas = new ArrayList<>();
        if (object.has("category") && !object.get("category").isJsonNull()) {
            final JsonArray arr = object.get("category").getAsJsonArray();
            for (int i = 0; i < arr.size(); i++) {
                final TagData category = new TagData(i, arr.get(i).getAsString());
                categoryDatas.add(category);
            }
        }
        animeTagsList.add(categoryDatas);
        final ArrayList<TagData> targetDatas = new ArrayList<>();
        if (object.has("target") && !object.get("target").isJsonNull()) {
            final JsonArray arr = object.get("target").getAsJsonArray();
            for (int i = 0; i < arr.size(); i++) {
                final TagData target = new TagData(i, arr.get(i).getAsString());
                targetDatas.add(target);
            }
        }
        animeTagsList.add(targetDatas);
        // Overrides the default of 5 only when the key is present.
        if (object.has("tagsMaxCount")) {
            maxTagsSelectable = object.get("tagsMaxCount").getAsInt();
        }
    }

    /**
     * Each value is a rank starting at 1, and the position of its key in the object picks the
     * AdType by ordinal. For values in the order 2, 1, 3: rank 1 is at position 1, rank 2 at 0 and
     * rank 3 at 2, giving AdType.values() entries 1, 0 and 2.
     */
    private void parseAdPriorityData(JsonObject obj) {
        List<Integer> tmpList = new ArrayList<>();
        for (String key : obj.keySet()) {
            tmpList.add(obj.get(key).getAsInt());
        }

        adPriorityList = new ArrayList<>();
        // A rank that is missing, or whose position has no matching AdType, is skipped; a repeated
        // rank uses its first position.
        for (int i = 1; i <= tmpList.size(); i++) {
            int p = tmpList.indexOf(i);
            if (p >= 0 && p < AdType.values().length) {
                adPriorityList.add(AdType.values()[tmpList.indexOf(i)]);
            }
        }
    }

    /**
     * Sends no parameters. initialized is set after parsing and before the callback, so the
     * callback already sees isInitialized as true. A null callback is allowed.
     */
    public void fetchConstant(final ApiCallback callback) {
        final RequestParams params = new RequestParams();
        bahamut.get(
                "https://api.forum-site.example/mobile_app/anime/v3/constants.php",
                params,
                new BahamutResponseHandler() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        parseResponseData(response);
                        initialized = true;
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                }
        );
    }

    public List<AdType> getAdPriorityList() {
        return adPriorityList;
    }

    public List<CategoryData> getAnimeCategoryList() {
        return categoryList;
    }

    /**
     * Holds the parsed lists in tags, category, target order.
     */
    public List<List<TagData>> getAnimeTagsList() {
        return animeTagsList;
    }

    public LiveData<List<SearchTagListData>> getSearchRankingListLiveData() {
        return searchRankingListLiveData;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getMaxTagsSelectable() {
        return maxTagsSelectable;
    }

    public int getMaxCategoriesSelectable() {
        return maxCategoriesSelectable;
    }

    public int getMaxTargetsSelectable() {
        return maxTargetsSelectable;
    }

    public List<VideoTypeData> getVideoTypeList() {
        return videoTypeList;
    }

    public List<Long> getPortraitVideoSnList() {
        return portraitVideoSnList;
    }
}
