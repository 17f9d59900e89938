/*
 * Keeps the scrolling-comment setup for party chat in an app-wide singleton. buildDanmakuContext
 * creates the display context from saved preferences, and createDanmakuParser loads a JSON array
 * into a parser bound to that context. The remaining methods read or adjust the live context, the
 * parsed comments or the saved preferences. Order matters: the context must exist before parsing
 * or any set* call, and getters that reach the parser need createDanmakuParser first. Keyword
 * filter settings are only stored here for other code to read.
 */
package tw.com.lanvotix.android.animad.party.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import androidx.preference.PreferenceManager;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.KeywordData;
import tw.com.lanvotix.android.animad.party.danmaku.PartyChatDanmakuParser;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuContext;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuJsonSource;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

import unnamed.ComposeHelpers;

public class PartyChatDanmakuRepository {
    /**
     * Scroll factor at normal play speed, also used as the starting text scale.
     */
    private static final float DANMAKU_DEFAULT_SCROLL_SPEED = 1.2f;
    /**
     * Stored refresh-rate value that means the display's own maximum rate is used.
     */
    public static final int DANMAKU_REFRESH_RATE_AUTO = -1;

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile PartyChatDanmakuRepository instance;
    private AnimadDanmakuContext danmakuContext;
    private PartyChatDanmakuParser danmakuParser;
    private boolean keywordFilterEnabled;
    private List<KeywordData> keywordFilterData;

    private SharedPreferences sharedPreferences;
    private float displayMaxRefreshRate;

    private PartyChatDanmakuRepository(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        displayMaxRefreshRate = DeviceHelper.getDisplayMaxRefreshRate(context);
        keywordFilterData = new ArrayList<>();
    }

    public static PartyChatDanmakuRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (PartyChatDanmakuRepository.class) {
                if (instance == null) {
                    // Built from the application context rather than the caller's.
                    instance = new PartyChatDanmakuRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Averages the inverse of the play speed with 1 and scales the result by 1.2, so faster
     * playback slows comments less than proportionally. A speed of 1 gives 1.2, 2 gives 1.2*1.5/2
     * = 0.9, and 0.5 gives 1.8. A speed of 0 gives infinity through float division.
     */
    private float mapDanmakuScrollSpeed(float value) {
        return (float) (DANMAKU_DEFAULT_SCROLL_SPEED * ((1 / value) + 1) / 2);
    }

    /**
     * Replaces any previous context. A parser created earlier keeps the old context, so
     * createDanmakuParser must run again afterwards.
     */
    public void buildDanmakuContext(Context context) {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Allows at most 8 lines of right-to-left comments.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        // Scroll speed follows the saved playback speed, which defaults to 1.
        float playSpeed = sharedPreferences.getFloat("play_speed", 1f);
        int setRefreshRate = sharedPreferences.getInt("danmaku_refresh_rate", DANMAKU_REFRESH_RATE_AUTO);
        // Fixed top and bottom comments start hidden whatever their saved preferences say, and
        // only right-to-left visibility is read from storage. Text scale starts at 1.2, not at the
        // saved danmaku_size. The frame interval is 1000 divided by the rate: auto on a 60 Hz
        // display gives 16 ms, and a saved rate of 30 gives 33 ms. Stroke width is 4 on TV devices
        // and 2 otherwise.
        danmakuContext = AnimadDanmakuContext.create()
                .setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, DeviceHelper.isTVDevice(context) ? 4f : 2f)
                .setDuplicateMergingEnabled(false)
                .setDanmakuTransparency(1)
                .setScaleTextSize(DANMAKU_DEFAULT_SCROLL_SPEED)
                .setFBDanmakuVisibility(false)
                .setFTDanmakuVisibility(false)
                .setR2LDanmakuVisibility(getDanmakuTypeVisibility("scroll_danmaku_visibility"))
                .setScrollSpeedFactor(mapDanmakuScrollSpeed(playSpeed))
                .setFrameUpdateRate((int) (1000 / (setRefreshRate == DANMAKU_REFRESH_RATE_AUTO ? displayMaxRefreshRate : setRefreshRate)))
                .setMaximumLines(maxLinesPair)
                .setCacheStuffer(new SpannedCacheStuffer(), null)
                .preventOverlapping(overlappingEnablePair);
    }


    /**
     * Needs buildDanmakuContext first, because the parser is constructed with danmakuContext and
     * configured from it. Each call replaces the stored parser that the getters below read.
     */
    public BaseDanmakuParser createDanmakuParser(JsonArray dataArray) {
        danmakuParser = new PartyChatDanmakuParser(danmakuContext);
        danmakuParser.setConfig(this.danmakuContext);
        DanmakuJsonSource danmakuJsonSource = new DanmakuJsonSource(dataArray);
        danmakuParser.load(danmakuJsonSource);
        return danmakuParser;
    }

    public AnimadDanmakuContext getDanmakuContext() {
        return danmakuContext;
    }

    /**
     * Each call returns a new LiveData holding a snapshot of the currently parsed comments. Later
     * parser changes are not pushed to it.
     */
    public MutableLiveData<List<DanmakuData>> getDanmakuLiveData() {
        IDanmakus danmakus = danmakuParser.getDanmakus();
        List<DanmakuData> list = new ArrayList<>();
        for (BaseDanmaku danmaku : danmakus.getCollection()) {
            list.add(new DanmakuData(danmaku));
        }

        MutableLiveData<List<DanmakuData>> danmakuLiveData = new MutableLiveData<>();
        danmakuLiveData.setValue(list);
        return danmakuLiveData;
    }

    public BaseDanmakuParser getDanmakuParser() {
        return danmakuParser;
    }

    public float getDanmakuSize() {
        return sharedPreferences.getFloat("danmaku_size", 1.0f);
    }

    public float getDanmakuTransparency() {
        return sharedPreferences.getFloat("danmaku_transparency", 1.0f);
    }

    /**
     * Fixed top and bottom types always report hidden here, even when
     * saveDanmakuVisibilityPreference stored true for them. Every other type falls back to the
     * scroll preference.
     */
    public boolean getDanmakuTypeVisibility(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_FIX_BOTTOM:
            case BaseDanmaku.TYPE_FIX_TOP:
                return false;
            case BaseDanmaku.TYPE_SCROLL_RL:
            default:
                return getDanmakuTypeVisibility("scroll_danmaku_visibility");
        }
    }

    /**
     * Like getLastDanmaku and the list getters, this needs createDanmakuParser to have run, or
     * danmakuParser is null.
     */
    public BaseDanmaku getFirstDanmaku() {
        return danmakuParser.getDanmakus().first();
    }

    public List<KeywordData> getKeywordFilterData() {
        return keywordFilterData;
    }

    public BaseDanmaku getLastDanmaku() {
        return danmakuParser.getDanmakus().last();
    }

    /**
     * An empty collection returns the empty list before subnew is reached. A null result from
     * subnew also yields an empty list.
     */
    public List<DanmakuData> getSubDanmakuList(long strartTime, long endTime) {
        List<DanmakuData> danmakuData = new ArrayList<>();
        IDanmakus danmakus = danmakuParser.getDanmakus();
        if (danmakus.isEmpty()) {
            return danmakuData;
        }

        danmakus = danmakus.subnew(strartTime, endTime);
        if (danmakus != null) {
            for (BaseDanmaku danmaku : danmakus.getCollection()) {
                danmakuData.add(new DanmakuData(danmaku));
            }
        }

        return danmakuData;
    }

    public boolean isKeywordFilterEnabled() {
        return keywordFilterEnabled;
    }

    public boolean isShowDanmaku() {
        return sharedPreferences.getBoolean("show_danmaku", true);
    }

    public void saveDanmakuSizePreference(float size) {
        sharedPreferences.edit().putFloat("danmaku_size", size).apply();
    }

    public void saveDanmakuTransparencyPreference(float transparency) {
        sharedPreferences.edit().putFloat("danmaku_transparency", transparency).apply();
    }

    /**
     * Unknown types are ignored and nothing is saved.
     */
    public void saveDanmakuVisibilityPreference(int danmakuType, boolean visibility) {
        switch (danmakuType) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                ComposeHelpers.putBooleanPreference(sharedPreferences, "scroll_danmaku_visibility", visibility);
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
                ComposeHelpers.putBooleanPreference(sharedPreferences, "fixed_top_danmaku_visibility", visibility);
                break;
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                ComposeHelpers.putBooleanPreference(sharedPreferences, "fixed_bottom_danmaku_visibility", visibility);
                break;
        }
    }

    public void saveIsShowDanmaku(boolean show) {
        ComposeHelpers.putBooleanPreference(sharedPreferences, "show_danmaku", show);
    }

    /**
     * Takes the raw play speed and maps it the same way buildDanmakuContext does, so 2 becomes
     * 0.9.
     */
    public void setDanmakuScrollSpeed(float scrollSpeedAdjustFactor) {
        float danmakuSpeed = mapDanmakuScrollSpeed(scrollSpeedAdjustFactor);
        danmakuContext.setScrollSpeedFactor(danmakuSpeed);
    }

    /**
     * These setters change only the live context. Saving a value to preferences is done separately
     * through the save methods.
     */
    public void setDanmakuSize(float size) {
        danmakuContext.setScaleTextSize(size);
    }

    public void setDanmakuTransparency(float transparency) {
        danmakuContext.setDanmakuTransparency(transparency);
    }

    public void setDanmakuTypeVisibility(int danmakuType, boolean visibility) {
        switch (danmakuType) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                danmakuContext.setR2LDanmakuVisibility(visibility);
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
                danmakuContext.setFTDanmakuVisibility(visibility);
                break;
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                danmakuContext.setFBDanmakuVisibility(visibility);
                break;
        }
    }

    public void setKeywordFilterData(List<KeywordData> keywordFilterData) {
        this.keywordFilterData = keywordFilterData;
    }

    public void setKeywordFilterEnabled(boolean shouldUsed) {
        this.keywordFilterEnabled = shouldUsed;
    }

    /**
     * Scales each parsed comment's time in place and truncates to whole milliseconds, so 10000 ms
     * at speed 1.5 becomes 15000. Times are not reset first, which means two calls with 2 multiply
     * the original time by 4. The method does nothing until both the context and the parser exist.
     */
    public void setSpeededDanmakuTime(float speed) {
        if (danmakuContext == null || danmakuParser == null) return;

        for (BaseDanmaku danmaku : danmakuParser.getDanmakus().getCollection()) {
            long time = (long) (danmaku.getTime() * speed);
            danmaku.setTime(time);
        }
    }

    /**
     * A missing key counts as visible.
     */
    public boolean getDanmakuTypeVisibility(String keyName) {
        return sharedPreferences.getBoolean(keyName, true);
    }
}
