/*
 * Holds one app-wide danmaku setup for the party video player: a display context, the parser that
 * owns the parsed danmaku list, and preference-backed settings. buildDanmakuContext must run
 * before createDanmakuParser, because the parser is built from the current danmakuContext. Every
 * method that reads danmakuParser needs createDanmakuParser to have run first;
 * setSpeededDanmakuTime is the only one that checks for null. The set* methods for scroll speed,
 * size, transparency and type visibility change only the live context, and the save* methods only
 * write preferences, so callers pair them. The source flags are both cached in fields and
 * persisted, while keyword filter state lives only in memory.
 */
package tw.com.lanvotix.android.animad.party.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import androidx.preference.PreferenceManager;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.KeywordData;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuContext;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuParser;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuJsonSource;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

import unnamed.ComposeHelpers;

public class PartyVideoDanmakuRepository
{
	/**
	 * volatile makes the double-checked locking in getInstance work, so other threads never see a
	 * partly built instance.
	 */
	private static volatile PartyVideoDanmakuRepository instance = null;
	/**
	 * Base scroll speed factor: a user speed of 1.0 maps to exactly this value.
	 */
	private static final float DANMAKU_DEFAULT_SCROLL_SPEED = 1.2F;
	/**
	 * Sentinel stored under "danmaku_refresh_rate" meaning "use the display's maximum refresh
	 * rate".
	 */
	public static final int DANMAKU_REFRESH_RATE_AUTO = -1;

	private float displayMaxRefreshRate;
	private AnimadDanmakuContext danmakuContext;
	private AnimadDanmakuParser danmakuParser;
	private SharedPreferences sharedPreferences;

	private boolean keywordFilterEnabled;
	private List<KeywordData> keywordFilterData;
	private boolean danmakuSourceTwEnabled;
	private boolean danmakuSourceHkEnabled;

	/**
	 * Source flags are read once here and default to true when unset; the keyword list starts
	 * empty and the keyword filter starts disabled.
	 */
	private PartyVideoDanmakuRepository(Context applicationContext)
	{
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		displayMaxRefreshRate = DeviceHelper.getDisplayMaxRefreshRate(applicationContext);
		keywordFilterData = new ArrayList<>();
		danmakuSourceTwEnabled = sharedPreferences.getBoolean("prefs_danmaku_source_tw", true);
		danmakuSourceHkEnabled = sharedPreferences.getBoolean("prefs_danmaku_source_hk", true);
	}

	/**
	 * Only the first call's context is used, and only its application context is kept, so the
	 * singleton never holds an Activity; later calls ignore the argument.
	 */
	public static PartyVideoDanmakuRepository getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (PartyVideoDanmakuRepository.class)
			{
				if (instance == null)
				{
					instance = new PartyVideoDanmakuRepository(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Computes ((1/s)+1)*1.2/2. For s=1.0 this gives (1+1)*0.6=1.2, and for s=2.0 it gives
	 * (0.5+1)*0.6=0.9, so a higher user speed yields a smaller factor. With s=0, float division
	 * gives Infinity rather than throwing.
	 */
	private float mapDanmakuScrollSpeed(float danmaku_scroll_speed)
	{
		return ((1.0F / danmaku_scroll_speed) + 1) * DANMAKU_DEFAULT_SCROLL_SPEED / 2;
	}

	/**
	 * Replaces any previous context. Scroll speed is reset to mapDanmakuScrollSpeed(1.0)=1.2, and
	 * size 0.9 and transparency 0.3 are fixed values rather than the saved "danmaku_size" and
	 * "danmaku_transparency". Only type visibility comes from preferences, and the stroke is 4 on
	 * TV devices and 2 otherwise.
	 */
	public void buildDanmakuContext(Context context)
	{
		// Right-to-left scrolling danmaku are capped at 8 lines; overlap prevention is enabled for
		// scrolling, fixed-top and fixed-bottom types.
		HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8);
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

		// The frame update period is 1000/rate, truncated to int. A stored 60 gives 16 ms, and
		// auto on a 120 Hz display gives 8 ms.
		final int refreshRate = sharedPreferences.getInt("danmaku_refresh_rate", DANMAKU_REFRESH_RATE_AUTO);

		danmakuContext = AnimadDanmakuContext.create()
				.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, DeviceHelper.isTVDevice(context)
						? 4
						: 2)
				.setDuplicateMergingEnabled(false)
				.setDanmakuTransparency(.3f)
				.setScaleTextSize(.9f)
				.setFBDanmakuVisibility(getDanmakuTypeVisibility("fixed_bottom_danmaku_visibility"))
				.setFTDanmakuVisibility(getDanmakuTypeVisibility("fixed_top_danmaku_visibility"))
				.setR2LDanmakuVisibility(getDanmakuTypeVisibility("scroll_danmaku_visibility"))
				.setScrollSpeedFactor(mapDanmakuScrollSpeed(1.0F))
				.setFrameUpdateRate((int) (1000 / (refreshRate == DANMAKU_REFRESH_RATE_AUTO
						? displayMaxRefreshRate
						: refreshRate)))
				.setMaximumLines(maxLinesPair)
				.setCacheStuffer(new SpannedCacheStuffer(), null)
				.preventOverlapping(overlappingEnablePair);
	}

	/**
	 * Each call replaces danmakuParser, so later reads see only the newest array. The parser must
	 * be loaded from the JSON source before it is returned.
	 */
	public BaseDanmakuParser createDanmakuParser(JsonArray danmakuArray)
	{
		danmakuParser = new AnimadDanmakuParser(danmakuContext, 1);
		danmakuParser.setConfig(danmakuContext);
		DanmakuJsonSource JsonSource = new DanmakuJsonSource(danmakuArray);
		danmakuParser.load(JsonSource);

		return danmakuParser;
	}

	public AnimadDanmakuContext getDanmakuContext()
	{
		return danmakuContext;
	}

	/**
	 * Each call builds a new LiveData holding a snapshot of the parsed danmakus, so observers of
	 * an earlier result never see updates. setValue must be called on the main thread, so this
	 * method must be too.
	 */
	public MutableLiveData<List<DanmakuData>> getDanmakuLiveData()
	{

		IDanmakus danmakuData = danmakuParser.getDanmakus();
		List<DanmakuData> allDanmakus = new ArrayList<>();
		for (BaseDanmaku danmaku : danmakuData.getCollection())
		{
			allDanmakus.add(new DanmakuData(danmaku));
		}
		MutableLiveData<List<DanmakuData>> danmakuListView = new MutableLiveData<>();
		danmakuListView.setValue(allDanmakus);
		return danmakuListView;
	}

	public BaseDanmakuParser getDanmakuParser()
	{
		return danmakuParser;
	}

	public float getDanmakuSize()
	{
		return sharedPreferences.getFloat("danmaku_size", 1.0f);
	}

	public boolean getDanmakuSourceHkEnabled()
	{
		return danmakuSourceHkEnabled;
	}

	public boolean getDanmakuSourceTwEnabled()
	{
		return danmakuSourceTwEnabled;
	}

	public float getDanmakuTransparency()
	{
		return sharedPreferences.getFloat("danmaku_transparency", 1.0f);
	}

	/**
	 * Fixed-bottom and fixed-top types read their own keys; every other type, scrolling included,
	 * reads the scroll key.
	 */
	public boolean getDanmakuTypeVisibility(int danmakuType)
	{
		switch (danmakuType)
		{
			default:
			{
				return getDanmakuTypeVisibility("scroll_danmaku_visibility");
			}
			case BaseDanmaku.TYPE_FIX_BOTTOM:
			{
				return getDanmakuTypeVisibility("fixed_bottom_danmaku_visibility");
			}
			case BaseDanmaku.TYPE_FIX_TOP:
			{
				return getDanmakuTypeVisibility("fixed_top_danmaku_visibility");
			}
		}
	}

	/**
	 * The argument is used as the whole preference key; a missing key counts as visible.
	 */
	public boolean getDanmakuTypeVisibility(String keySuffix)
	{
		return sharedPreferences.getBoolean(keySuffix, true);
	}

	public BaseDanmaku getFirstDanmaku()
	{
		return danmakuParser.getDanmakus().first();
	}

	public List<KeywordData> getKeywordFilterData()
	{
		return keywordFilterData;
	}

	public BaseDanmaku getLastDanmaku()
	{
		return danmakuParser.getDanmakus().last();
	}

	/**
	 * Wraps the danmakus that subnew selects for the time range. The result is empty when there
	 * are no danmakus or subnew returns null.
	 */
	public List<DanmakuData> getSubDanmakuList(long startTime, long endTime)
	{
		List<DanmakuData> subDanmakus = new ArrayList<>();
		IDanmakus danmakuList = danmakuParser.getDanmakus();
		if (!danmakuList.isEmpty())
		{
			IDanmakus targetList = danmakuList.subnew(startTime, endTime);
			if (targetList != null)
			{
				for (BaseDanmaku danmaku : targetList.getCollection())
				{
					subDanmakus.add(new DanmakuData(danmaku));
				}
			}
		}
		return subDanmakus;
	}

	public boolean isKeywordFilterEnabled()
	{
		return keywordFilterEnabled;
	}

	public boolean isShowDanmaku()
	{
		return sharedPreferences.getBoolean("show_danmaku", true);
	}

	public void saveDanmakuSizePreference(float danmakuSize)
	{
		sharedPreferences.edit().putFloat("danmaku_size", danmakuSize).apply();
	}

	/**
	 * Writes whatever key is passed; the two source setters pass "prefs_danmaku_source_hk" and
	 * "prefs_danmaku_source_tw".
	 */
	public void saveDanmakuSourceEnabled(String preferenceKey, boolean sourceEnabled)
	{
		ComposeHelpers.putBooleanPreference(sharedPreferences, preferenceKey, sourceEnabled);
	}

	public void saveDanmakuTransparencyPreference(float danmakuTransparency)
	{
		sharedPreferences.edit().putFloat("danmaku_transparency", danmakuTransparency).apply();
	}

	/**
	 * Types other than scrolling, fixed-bottom and fixed-top are ignored and nothing is written.
	 */
	public void saveDanmakuVisibilityPreference(int danmakuType, boolean isVisible)
	{
		switch (danmakuType)
		{
			case BaseDanmaku.TYPE_SCROLL_RL:
			{
				ComposeHelpers.putBooleanPreference(sharedPreferences, "scroll_danmaku_visibility", isVisible);
				return;
			}
			case BaseDanmaku.TYPE_FIX_BOTTOM:
			{
				ComposeHelpers.putBooleanPreference(sharedPreferences, "fixed_bottom_danmaku_visibility", isVisible);
				return;
			}
			case BaseDanmaku.TYPE_FIX_TOP:
			{
				ComposeHelpers.putBooleanPreference(sharedPreferences, "fixed_top_danmaku_visibility", isVisible);
				return;
			}
		}
	}

	public void saveIsShowDanmaku(boolean showDanmaku)
	{
		ComposeHelpers.putBooleanPreference(sharedPreferences, "show_danmaku", showDanmaku);
	}

	/**
	 * Affects the current context only and is not saved, and it throws if buildDanmakuContext has
	 * not run.
	 */
	public void setDanmakuScrollSpeed(float danmakuScrollSpeed)
	{
		danmakuContext.setScrollSpeedFactor(mapDanmakuScrollSpeed(danmakuScrollSpeed));
	}

	public void setDanmakuSize(float danmakuSize)
	{
		danmakuContext.setScaleTextSize(danmakuSize);
	}

	public void setDanmakuSourceHkEnabled(boolean danmakuSourceHkEnabled)
	{
		this.danmakuSourceHkEnabled = danmakuSourceHkEnabled;
		saveDanmakuSourceEnabled("prefs_danmaku_source_hk", danmakuSourceHkEnabled);
	}

	public void setDanmakuSourceTwEnabled(boolean danmakuSourceTwEnabled)
	{
		this.danmakuSourceTwEnabled = danmakuSourceTwEnabled;
		saveDanmakuSourceEnabled("prefs_danmaku_source_tw", danmakuSourceTwEnabled);
	}

	public void setDanmakuTransparency(float transparency)
	{
		danmakuContext.setDanmakuTransparency(transparency);
	}

	public void setDanmakuTypeVisibility(int danmakuType, boolean visibility)
	{
		switch (danmakuType)
		{
			case BaseDanmaku.TYPE_SCROLL_RL:
			{
				danmakuContext.setR2LDanmakuVisibility(visibility);
				return;
			}
			case BaseDanmaku.TYPE_FIX_BOTTOM:
			{
				danmakuContext.setFBDanmakuVisibility(visibility);
				return;
			}
			case BaseDanmaku.TYPE_FIX_TOP:
			{
				danmakuContext.setFTDanmakuVisibility(visibility);
				return;
			}
		}
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setKeywordFilterData(List<KeywordData> keywordData)
	{
		keywordFilterData = keywordData;
	}

	public void setKeywordFilterEnabled(boolean enabled)
	{
		keywordFilterEnabled = enabled;
	}

	/**
	 * Scales each danmaku's time in place, truncating to long. Calls compound: applying a ratio of
	 * 2 twice turns 1000 ms into 4000 ms. Nothing happens if either the context or the parser is
	 * not built.
	 */
	public void setSpeededDanmakuTime(float speedRatio)
	{
		if (danmakuContext != null && danmakuParser != null)
		{
			IDanmakus danmakuList = danmakuParser.getDanmakus();
			Collection<BaseDanmaku> danmakuCollection = danmakuList.getCollection();
			for (BaseDanmaku danmaku : danmakuCollection)
			{
				final long newTime = (long) (danmaku.getTime() * speedRatio);
				danmaku.setTime(newTime);
			}
		}
	}
}
