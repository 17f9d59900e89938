/*
 * Holds the process-wide danmaku state: one instance, built from the application context, reads
 * persisted preferences, builds the AnimadDanmakuContext and creates the parser that loads a JSON
 * array into the library's danmaku collection. buildDanmakuContext must run before
 * createDanmakuParser and before the context setters, because they dereference danmakuContext. The
 * parser getters in turn need createDanmakuParser to have run. The set* methods change only the
 * live context, while the save* methods only write preferences, so callers pair them to persist a
 * change. Source toggles and the show flag are cached in fields and written through on change;
 * keyword filter values are kept in memory only.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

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
import tw.com.lanvotix.android.animad.util.DeviceHelper;

import unnamed.ComposeHelpers;

public class DanmakuRepository {
    /**
     * Base factor that mapDanmakuScrollSpeed scales by play speed.
     */
    private static final float DANMAKU_DEFAULT_SCROLL_SPEED = 1.2f;
    /**
     * Sentinel stored under "danmaku_refresh_rate" meaning the display's maximum refresh rate is
     * used instead.
     */
    public static final int DANMAKU_REFRESH_RATE_AUTO = -1;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile DanmakuRepository instance;

    private AnimadDanmakuContext danmakuContext;
    private AnimadDanmakuParser danmakuParser;
    private final SharedPreferences sharedPreferences;
    /**
     * Read once at construction and used only when the refresh-rate preference is the auto
     * sentinel.
     */
    private float displayMaxRefreshRate;

    private List<KeywordData> keywordFilterData;
    private boolean keywordFilterEnabled;
    /**
     * Only stored and returned here; nothing in this class enforces it against keywordFilterData.
     */
    private int maxFilterCount;

    private boolean isShowDanmaku;
    private boolean danmakuSourceTwEnabled;
    private boolean danmakuSourceHkEnabled;

    /**
     * The three flags are read once with a default of true; afterwards their setters keep the
     * field and the preference in step.
     */
    private DanmakuRepository(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        displayMaxRefreshRate = DeviceHelper.getDisplayMaxRefreshRate(context);
        keywordFilterData = new ArrayList<>();
        isShowDanmaku = sharedPreferences.getBoolean("show_danmaku", true);
        danmakuSourceTwEnabled = sharedPreferences.getBoolean("prefs_danmaku_source_tw", true);
        danmakuSourceHkEnabled = sharedPreferences.getBoolean("prefs_danmaku_source_hk", true);
    }

    public static DanmakuRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (DanmakuRepository.class) {
                // Second check inside the lock stops two threads that both passed the first check
                // from each creating an instance.
                if (instance == null) {
                    // The application context is used so the singleton does not keep a reference
                    // to the shorter-lived context passed in.
                    instance = new DanmakuRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Averages 1 and 1/playSpeed, then scales by 1.2: speed 1 gives 1.2, speed 2 gives
     * 1.2*(0.5+1)/2 = 0.9, and speed 0.5 gives 1.2*(2+1)/2 = 1.8.
     */
    private float mapDanmakuScrollSpeed(float playSpeed) {
        return (DANMAKU_DEFAULT_SCROLL_SPEED * (1f / playSpeed + 1f) / 2);
    }

    public void buildDanmakuContext(Context context) {
        // Only right-to-left scrolling danmaku are capped, at 8 lines; other types get no entry in
        // this map.
        HashMap<Integer, Integer> maximumLine = new HashMap<>();
        maximumLine.put(BaseDanmaku.TYPE_SCROLL_RL, 8);
        // Overlap prevention is switched on for scrolling, fixed-top and fixed-bottom types.
        HashMap<Integer, Boolean> overlappingEnable = new HashMap<Integer, Boolean>();
        overlappingEnable.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnable.put(BaseDanmaku.TYPE_FIX_TOP, true);
        overlappingEnable.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        final float alpha = getDanmakuTransparency();
        final float size = getDanmakuSize();
        final float playSpeed = sharedPreferences.getFloat("play_speed", 1f);
        final int refreshRate = sharedPreferences.getInt("danmaku_refresh_rate", DANMAKU_REFRESH_RATE_AUTO);
        // Frame period below is derived from this: 60 Hz gives (int)(1000/60) = 16 ms and 120 Hz
        // gives 8 ms.
        final float refreshRateVal = refreshRate == DANMAKU_REFRESH_RATE_AUTO ? displayMaxRefreshRate : refreshRate;

        // Replaces any earlier context, so a parser created before this call still holds the old
        // one. Stroke width is 4 on TV devices and 2 elsewhere, and type visibility is read from
        // the same keys getDanmakuTypeVisibility(String) uses.
        danmakuContext = AnimadDanmakuContext.create()
                .setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, DeviceHelper.isTVDevice(context) ? 4f : 2f)
                .setDuplicateMergingEnabled(false)
                .setDanmakuTransparency(alpha)
                .setScaleTextSize(size)
                .setFBDanmakuVisibility(getDanmakuTypeVisibility("fixed_bottom_danmaku_visibility"))
                .setFTDanmakuVisibility(getDanmakuTypeVisibility("fixed_top_danmaku_visibility"))
                .setR2LDanmakuVisibility(getDanmakuTypeVisibility("scroll_danmaku_visibility"))
                .setScrollSpeedFactor(mapDanmakuScrollSpeed(playSpeed))
                .setFrameUpdateRate((int) (1000f / refreshRateVal))
                .setMaximumLines(maximumLine)
                .setCacheStuffer(new SpannedCacheStuffer(), null)
                .preventOverlapping(overlappingEnable);
    }

    /**
     * Each call replaces the stored parser and builds it against the current danmakuContext, so
     * buildDanmakuContext has to come first; the later getters read danmakus from whichever parser
     * was created last.
     */
    public BaseDanmakuParser createDanmakuParser(JsonArray danmakuArray) {
        float playSpeed = sharedPreferences.getFloat("play_speed", 1f);
        danmakuParser = new AnimadDanmakuParser(danmakuContext, playSpeed);
        danmakuParser.setConfig(danmakuContext);
        final DanmakuJsonSource dataSource = new DanmakuJsonSource(danmakuArray);
        danmakuParser.load(dataSource);
        return danmakuParser;
    }

    public AnimadDanmakuContext getDanmakuContext() {
        return danmakuContext;
    }

    public int getDanmakuFilterMaximumKeywords() {
        return maxFilterCount;
    }

    /**
     * Copies the parser's current collection into a fresh LiveData on every call; that LiveData is
     * not updated when the collection changes later.
     */
    public MutableLiveData<List<DanmakuData>> getDanmakuLiveData() {
        final IDanmakus danmakus = danmakuParser.getDanmakus();
        final List<DanmakuData> list = new ArrayList<>();

        for (BaseDanmaku danmaku : danmakus.getCollection()) {
            final DanmakuData danmakuData = new DanmakuData(danmaku);
            list.add(danmakuData);
        }

        MutableLiveData<List<DanmakuData>> danmakuDataMutableLiveData = new MutableLiveData<>();
        danmakuDataMutableLiveData.setValue(list);
        return danmakuDataMutableLiveData;
    }

    public BaseDanmakuParser getDanmakuParser() {
        return danmakuParser;
    }

    public float getDanmakuSize() {
        return sharedPreferences.getFloat("danmaku_size", 1f);
    }

    public boolean getDanmakuSourceHkEnabled() {
        return danmakuSourceHkEnabled;
    }

    public boolean getDanmakuSourceTwEnabled() {
        return danmakuSourceTwEnabled;
    }

    public float getDanmakuTransparency() {
        return sharedPreferences.getFloat("danmaku_transparency", 1f);
    }

    /**
     * Maps a danmaku type constant to its preference key; any type other than fixed-bottom or
     * fixed-top falls through to the scrolling key.
     */
    public boolean getDanmakuTypeVisibility(int position) {
        switch (position) {
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                return getDanmakuTypeVisibility("fixed_bottom_danmaku_visibility");
            case BaseDanmaku.TYPE_FIX_TOP:
                return getDanmakuTypeVisibility("fixed_top_danmaku_visibility");
            default:
                return getDanmakuTypeVisibility("scroll_danmaku_visibility");
        }
    }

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
     * Converts the library's sub-range of danmakus into DanmakuData. An empty collection skips
     * subnew, and a null sub-range also leaves the result empty rather than null.
     */
    public List<DanmakuData> getSubDanmakuList(long startTime, long endTime) {
        final List<DanmakuData> list = new ArrayList<>();
        final IDanmakus danmakus = danmakuParser.getDanmakus();

        if (!danmakus.isEmpty()) {
            IDanmakus subList = danmakus.subnew(startTime, endTime);

            if (subList != null) {
                for (BaseDanmaku danmaku : subList.getCollection()) {
                    final DanmakuData danmakuData = new DanmakuData(danmaku);
                    list.add(danmakuData);
                }
            }
        }

        return list;
    }

    public boolean isKeywordFilterEnabled() {
        return keywordFilterEnabled;
    }

    public boolean isShowDanmaku() {
        return isShowDanmaku;
    }

    public void saveDanmakuSizePreference(float danmakuSize) {
        sharedPreferences.edit()
                .putFloat("danmaku_size", danmakuSize)
                .apply();
    }

    /**
     * Shared writer for the source toggles; the key decides which source is stored.
     */
    public void saveDanmakuSourceEnabled(String key, boolean enabled) {
        ComposeHelpers.putBooleanPreference(sharedPreferences, key, enabled);
    }

    public void saveDanmakuTransparencyPreference(float danmakuTransparency) {
        sharedPreferences.edit()
                .putFloat("danmaku_transparency", danmakuTransparency)
                .apply();
    }

    /**
     * Type constants other than the three handled here write nothing.
     */
    public void saveDanmakuVisibilityPreference(int position, boolean visible) {
        switch (position) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                ComposeHelpers.putBooleanPreference(sharedPreferences, "scroll_danmaku_visibility", visible);
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
                ComposeHelpers.putBooleanPreference(sharedPreferences, "fixed_top_danmaku_visibility", visible);
                break;
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                ComposeHelpers.putBooleanPreference(sharedPreferences, "fixed_bottom_danmaku_visibility", visible);
                break;
        }
    }

    /**
     * The cached field is set first so isShowDanmaku reflects the change immediately, then it is
     * persisted.
     */
    public void saveIsShowDanmaku(boolean isShowDanmaku) {
        this.isShowDanmaku = isShowDanmaku;
        ComposeHelpers.putBooleanPreference(sharedPreferences, "show_danmaku", isShowDanmaku);
    }

    public void setDanmakuFilterMaximumKeywords(int maximum) {
        this.maxFilterCount = maximum;
    }

    /**
     * Changes only the live context; the stored play speed that buildDanmakuContext reads is not
     * touched here.
     */
    public void setDanmakuScrollSpeed(float playSpeed) {
        danmakuContext.setScrollSpeedFactor(mapDanmakuScrollSpeed(playSpeed));
    }

    public void setDanmakuSize(float danmakuSize) {
        danmakuContext.setScaleTextSize(danmakuSize);
    }

    public void setDanmakuSourceHkEnabled(boolean danmakuSourceHkEnabled) {
        this.danmakuSourceHkEnabled = danmakuSourceHkEnabled;
        saveDanmakuSourceEnabled("prefs_danmaku_source_hk", danmakuSourceHkEnabled);
    }

    public void setDanmakuSourceTwEnabled(boolean danmakuSourceTwEnabled) {
        this.danmakuSourceTwEnabled = danmakuSourceTwEnabled;
        saveDanmakuSourceEnabled("prefs_danmaku_source_tw", danmakuSourceTwEnabled);
    }

    public void setDanmakuTransparency(float danmakuTransparency) {
        danmakuContext.setDanmakuTransparency(danmakuTransparency);
    }

    /**
     * Affects only the live context; types other than the three cases are ignored.
     */
    public void setDanmakuTypeVisibility(int position, boolean visible) {
        switch (position) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                danmakuContext.setR2LDanmakuVisibility(visible);
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
                danmakuContext.setFTDanmakuVisibility(visible);
                break;
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                danmakuContext.setFBDanmakuVisibility(visible);
                break;
        }
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to it are seen
     * here.
     */
    public void setKeywordFilterData(List<KeywordData> keywordFilterData) {
        this.keywordFilterData = keywordFilterData;
    }

    public void setKeywordFilterEnabled(boolean keywordFilterEnabled) {
        this.keywordFilterEnabled = keywordFilterEnabled;
    }

    /**
     * Multiplies every stored time in place, so factors compound across calls: scaling by 0.5 then
     * by 2 brings a 10001 ms danmaku to 5000 and then 10000, because each step truncates to long.
     * Does nothing until both context and parser exist.
     */
    public void setSpeededDanmakuTime(float danmakuSpeedFactor) {
        if (danmakuContext != null && danmakuParser != null) {
            final IDanmakus danmakus = danmakuParser.getDanmakus();

            for (BaseDanmaku danmaku : danmakus.getCollection()) {
                danmaku.setTime((long) (danmaku.getTime() * danmakuSpeedFactor));
            }
        }
    }

    /**
     * A key that was never saved counts as visible.
     */
    public boolean getDanmakuTypeVisibility(String key) {
        return sharedPreferences.getBoolean(key, true);
    }
}
