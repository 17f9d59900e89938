/*
 * Exposes the party chat's danmaku state to the UI. Display settings, parsing, keyword filtering
 * and the danmaku list itself are delegated to a repository obtained in the constructor. Play
 * speed, a reload flag and two LiveData holders are kept here. Play speed is read at construction
 * from the "play_speed" default preference and drives all time arithmetic: getDanmakuList(long)
 * builds a window around the current time scaled by speed, and getDanmakuList(long, long) divides
 * that window by speed before querying the repository. updateDanmakuData installs the repository's
 * LiveData, so it must run before observers call getDanmakuLiveData.
 */
package tw.com.lanvotix.android.animad.party.viewmodel;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;

import java.util.List;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.KeywordData;
import tw.com.lanvotix.android.animad.party.repository.PartyChatDanmakuRepository;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuContext;

public class PartyChatDanmakuViewModel extends AndroidViewModel {
    private PartyChatDanmakuRepository danmakuRepository;

    private boolean isReloadingDanmaku;
    private MutableLiveData<List<DanmakuData>> danmakuLiveData;
    private MutableLiveData<Long> currentDanmakuTimeLiveData;
    /**
     * Speed multiplier that scales every time window below; it starts from the stored preference,
     * or 1 if none is stored.
     */
    private float currentPlaySpeed;

    /**
     * Half-width of the window built by getDanmakuList(long), before it is scaled by play speed.
     */
    private static final long DANMAKU_INTERVAL_MS = 5000;

    public PartyChatDanmakuViewModel(@NonNull Application application) {
        super(application);

        danmakuRepository = PartyChatDanmakuRepository.getInstance(application);
        // The danmaku context is built during construction, so getDanmakuContext can be used as
        // soon as the view model exists.
        danmakuRepository.buildDanmakuContext(application);

        danmakuLiveData = new MutableLiveData<>();
        // Starts at 0 so observers receive a defined time before updateCurrentDanmakuTime is first
        // called.
        currentDanmakuTimeLiveData = new MutableLiveData<>(0L);
        currentPlaySpeed = PreferenceManager.getDefaultSharedPreferences(application).getFloat("play_speed", 1f);
    }

    /**
     * Sends the old-to-new speed ratio to the repository before currentPlaySpeed is overwritten;
     * reversing the order would always send 1. Going from 1x to 2x sends 0.5 and sets the scroll
     * speed to 2.
     */
    public void adjustSpeededDanmakuTime(float newPlaySpeed) {
        danmakuRepository.setSpeededDanmakuTime(currentPlaySpeed / newPlaySpeed);
        danmakuRepository.setDanmakuScrollSpeed(newPlaySpeed);
        setPlaySpeed(newPlaySpeed);
    }

    public BaseDanmakuParser createDanmakuParser(JsonArray danmakuJSON) {
        return danmakuRepository.createDanmakuParser(danmakuJSON);
    }

    public LiveData<Long> getCurrentDanmakuTimeLiveData() {
        return currentDanmakuTimeLiveData;
    }

    public AnimadDanmakuContext getDanmakuContext() {
        return danmakuRepository.getDanmakuContext();
    }

    /**
     * Returns null when no danmaku is loaded, or when the window starts after the last danmaku.
     * Otherwise both bounds are divided by play speed, the start is clamped to 0 and the end to
     * the last danmaku's time. At speed 2 with bounds 10000 and 20000 and a last danmaku at 8000,
     * the repository is queried for 5000 to 8000.
     */
    public List<DanmakuData> getDanmakuList(long originalStartTimeMs, long originalEndTimeMs) {
        if (danmakuRepository.getLastDanmaku() == null) {
            return null;
        }

        long adjustedStartTimeMs = (long) (originalStartTimeMs / currentPlaySpeed);
        long adjustedEndTimeMs = (long) (originalEndTimeMs / currentPlaySpeed);

        if (adjustedStartTimeMs < 0) {
            adjustedStartTimeMs = 0;
        }

        long maxTimeMs = danmakuRepository.getLastDanmaku().getTime();
        if (maxTimeMs < adjustedStartTimeMs) {
            return null;
        }

        if (adjustedEndTimeMs > maxTimeMs) {
            adjustedEndTimeMs = maxTimeMs;
        }

        return danmakuRepository.getSubDanmakuList(adjustedStartTimeMs, adjustedEndTimeMs);
    }

    public LiveData<List<DanmakuData>> getDanmakuLiveData() {
        return danmakuLiveData;
    }

    public BaseDanmakuParser getDanmakuParser() {
        return danmakuRepository.getDanmakuParser();
    }

    /**
     * Widens the window by 5000 ms times play speed on each side, then delegates to the
     * two-argument overload. At 30000 ms and speed 1.5 the bounds are 22500 and 37500, which that
     * overload divides down to 15000 and 25000.
     */
    public List<DanmakuData> getDanmakuList(long currentDanmakuTime) {
        float currentTime = currentDanmakuTime;
        long startTime = (long) (currentTime - DANMAKU_INTERVAL_MS * currentPlaySpeed);
        long endTime = (long) (DANMAKU_INTERVAL_MS * currentPlaySpeed + currentTime);

        return getDanmakuList(startTime, endTime);
    }

    /**
     * Returns a snapshot of the held LiveData's value rather than observing it; this is null while
     * the constructor's empty LiveData is still installed.
     */
    public List<DanmakuData> getDanmakuList() {
        return danmakuLiveData.getValue();
    }

    public float getDanmakuSize() {
        return danmakuRepository.getDanmakuSize();
    }

    public float getDanmakuTransparency() {
        return danmakuRepository.getDanmakuTransparency();
    }

    public boolean getDanmakuTypeVisibility(int type) {
        return danmakuRepository.getDanmakuTypeVisibility(type);
    }

    public List<KeywordData> getKeywordFilterData() {
        return danmakuRepository.getKeywordFilterData();
    }

    public float getPlaySpeed() {
        return currentPlaySpeed;
    }

    public boolean isKeywordFilterEnabled() {
        return danmakuRepository.isKeywordFilterEnabled();
    }

    public boolean isReloadingDanmaku() {
        return isReloadingDanmaku;
    }

    public boolean isShowDanmaku() {
        return danmakuRepository.isShowDanmaku();
    }

    public void saveDanmakuSizePreference(float size) {
        danmakuRepository.saveDanmakuSizePreference(size);
    }

    public void saveDanmakuTransparencyPreference(float alpha) {
        danmakuRepository.saveDanmakuTransparencyPreference(alpha);
    }

    public void saveDanmakuVisibilityPreference(int type, boolean visible) {
        danmakuRepository.saveDanmakuVisibilityPreference(type, visible);
    }

    public void saveIsShowDanmaku(boolean isShowDanmaku) {
        danmakuRepository.saveIsShowDanmaku(isShowDanmaku);
    }

    /**
     * Applies the size to the repository at once and persists it only when asked; the one-argument
     * overload below always persists. Transparency and type visibility follow the same pattern.
     */
    public void setDanmakuSize(float size, boolean shouldSavePreference) {
        danmakuRepository.setDanmakuSize(size);
        if (shouldSavePreference) saveDanmakuSizePreference(size);
    }

    public void setDanmakuSize(float size) {
        setDanmakuSize(size, true);
    }

    public void setDanmakuTransparency(float alpha, boolean shouldSavePreference) {
        danmakuRepository.setDanmakuTransparency(alpha);
        if (shouldSavePreference) saveDanmakuTransparencyPreference(alpha);
    }

    public void setDanmakuTransparency(float alpha) {
        setDanmakuTransparency(alpha, true);
    }

    public void setDanmakuTypeVisibility(int type, boolean visible, boolean shouldSavePreference) {
        danmakuRepository.setDanmakuTypeVisibility(type, visible);
        if (shouldSavePreference) saveDanmakuVisibilityPreference(type, visible);
    }

    public void setDanmakuTypeVisibility(int type, boolean visible) {
        setDanmakuTypeVisibility(type, visible, true);
    }

    public void setIsReloadingDanmaku(boolean isReloadingDanmaku) {
        this.isReloadingDanmaku = isReloadingDanmaku;
    }

    public void setKeywordFilterData(List<KeywordData> keywordData) {
        danmakuRepository.setKeywordFilterData(keywordData);
    }

    public void setKeywordFilterEnabled(boolean isKeywordFilterEnabled) {
        danmakuRepository.setKeywordFilterEnabled(isKeywordFilterEnabled);
    }

    public void setPlaySpeed(float playSpeed) {
        currentPlaySpeed = playSpeed;
    }

    /**
     * LiveData.setValue must be called on the main thread.
     */
    public void updateCurrentDanmakuTime(long danmakuTimeMs) {
        currentDanmakuTimeLiveData.setValue(danmakuTimeMs);
    }

    /**
     * Replaces the field instead of setting a value, so observers attached to the earlier LiveData
     * keep watching that object; call this before getDanmakuLiveData.
     */
    public void updateDanmakuData() {
        danmakuLiveData = danmakuRepository.getDanmakuLiveData();
    }
}
