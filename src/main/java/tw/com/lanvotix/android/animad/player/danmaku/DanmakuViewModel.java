/*
 * Bridges the player UI to the shared DanmakuRepository and maps playback positions onto danmaku
 * timestamps that have been rescaled for the current play speed. Construction fetches the
 * repository and rebuilds its context, so each new view model replaces the repository's context.
 * Most methods forward to the repository, and the set* overloads with a save flag change the live
 * context and optionally persist. Speed changes made through adjustSpeededDanmakuTime rescale
 * stored times and the divisor together, whereas setPlaySpeed alone changes only the divisor used
 * by the time queries.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.KeywordData;

public class DanmakuViewModel extends AndroidViewModel {
    /**
     * Half-width of the window that getDanmakuList(long) builds around a play position, before
     * scaling by speed.
     */
    private static final long DANMAKU_INTERVAL_MS = 5000L;

    private DanmakuRepository danmakuRepository;

    private MutableLiveData<List<DanmakuData>> danmakuLiveData;
    private MutableLiveData<Long> currentDanmakuTimeLiveData;
    private boolean isReloadingDanmaku;
    private float currentPlaySpeed;

    public DanmakuViewModel(@NonNull Application application) {
        super(application);
        danmakuRepository = DanmakuRepository.getInstance(application);
        danmakuRepository.buildDanmakuContext(application);
        danmakuLiveData = new MutableLiveData<>(new ArrayList<>());
        currentDanmakuTimeLiveData = new MutableLiveData<>(0L);
        // Starts from the same "play_speed" key and default that the repository reads when
        // building its context and parser.
        currentPlaySpeed = PreferenceManager.getDefaultSharedPreferences(application).getFloat("play_speed", 1f);
    }

    /**
     * Times are rescaled by old/new before currentPlaySpeed is overwritten, so the order matters:
     * going from speed 1 to 2 uses factor 0.5, moving a danmaku at 10000 ms to 5000 ms, and the
     * scroll factor becomes 0.9.
     */
    public void adjustSpeededDanmakuTime(float playSpeed) {
        danmakuRepository.setSpeededDanmakuTime(currentPlaySpeed / playSpeed);
        danmakuRepository.setDanmakuScrollSpeed(playSpeed);
        setPlaySpeed(playSpeed);
    }

    /**
     * Both sources enabled give "tw,hk", only Hong Kong gives "hk", and neither gives an empty
     * string.
     */
    public String buildDanmakuSourceParam() {
        String param = "";

        if (getDanmakuSourceTwEnabled()) {
            param += "tw";
        }

        if (getDanmakuSourceHkEnabled()) {
            param += param.isEmpty() ? "hk" : ",hk";
        }

        return param;
    }

    public BaseDanmakuParser createDanmakuParser(JsonArray danmakuArray) {
        return danmakuRepository.createDanmakuParser(danmakuArray);
    }

    public LiveData<Long> getCurrentDanmakuTimeLiveData() {
        return currentDanmakuTimeLiveData;
    }

    public AnimadDanmakuContext getDanmakuContext() {
        return danmakuRepository.getDanmakuContext();
    }

    public int getDanmakuFilterMaximumKeywords() {
        return danmakuRepository.getDanmakuFilterMaximumKeywords();
    }

    /**
     * Reads whatever danmakuLiveData currently holds, which updateDanmakuData replaces with a
     * fresh snapshot.
     */
    public List<DanmakuData> getDanmakuList() {
        return danmakuLiveData.getValue();
    }

    /**
     * Divides both ends by currentPlaySpeed to reach the stored time scale, clamps start to 0 and
     * end to the last danmaku's time, and returns null if there are no danmakus or the window
     * starts after the last one. For example, at speed 2 the range 20000–30000 becomes
     * 10000–15000, and with the last danmaku at 12000 it becomes 10000–12000.
     */
    public List<DanmakuData> getDanmakuList(long starTime, long endTime) {
        if (danmakuRepository.getLastDanmaku() == null) {
            return null;
        }

        final long startTimeVal = (long) (starTime / currentPlaySpeed);
        final long endTimeVal = (long) (endTime / currentPlaySpeed);
        final long lastPos = startTimeVal < 0 ? 0 : startTimeVal;
        final long lastDanmakuTime = danmakuRepository.getLastDanmaku().getTime();

        if (lastDanmakuTime < lastPos) {
            return null;
        }

        return danmakuRepository.getSubDanmakuList(lastPos, endTimeVal > lastDanmakuTime ? lastDanmakuTime : endTimeVal);
    }

    /**
     * At speed 2 and position 60000 the window is 50000–70000, which the overload above turns into
     * 25000–35000 in stored time.
     */
    public List<DanmakuData> getDanmakuList(long playPosition) {
        return getDanmakuList((long) (playPosition - (DANMAKU_INTERVAL_MS * currentPlaySpeed)),
                (long) (playPosition + (DANMAKU_INTERVAL_MS * currentPlaySpeed)));
    }

    public LiveData<List<DanmakuData>> getDanmakuLiveData() {
        return danmakuLiveData;
    }

    public BaseDanmakuParser getDanmakuParser() {
        return danmakuRepository.getDanmakuParser();
    }

    public float getDanmakuSize() {
        return danmakuRepository.getDanmakuSize();
    }

    public Boolean getDanmakuSourceHkEnabled() {
        return danmakuRepository.getDanmakuSourceHkEnabled();
    }

    public Boolean getDanmakuSourceTwEnabled() {
        return danmakuRepository.getDanmakuSourceTwEnabled();
    }

    public float getDanmakuTransparency() {
        return danmakuRepository.getDanmakuTransparency();
    }

    public boolean getDanmakuTypeVisibility(int position) {
        return danmakuRepository.getDanmakuTypeVisibility(position);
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

    /**
     * Only stored and read here; callers set and clear it around their reload work.
     */
    public boolean isReloadingDanmaku() {
        return isReloadingDanmaku;
    }

    public boolean isShowDanmaku() {
        return danmakuRepository.isShowDanmaku();
    }

    public void saveDanmakuSizePreference(float danmakuSize) {
        danmakuRepository.saveDanmakuSizePreference(danmakuSize);
    }

    public void saveDanmakuTransparencyPreference(float danmakuTransparency) {
        danmakuRepository.saveDanmakuTransparencyPreference(danmakuTransparency);
    }

    public void saveDanmakuVisibilityPreference(int position, boolean visible) {
        danmakuRepository.saveDanmakuVisibilityPreference(position, visible);
    }

    public void saveIsShowDanmaku(boolean isShow) {
        danmakuRepository.saveIsShowDanmaku(isShow);
    }

    public void setDanmakuFilterMaximumKeywords(int maximum) {
        danmakuRepository.setDanmakuFilterMaximumKeywords(maximum);
    }

    /**
     * Passing save as false previews a size on the live context without writing the preference.
     */
    public void setDanmakuSize(float danmakuSize, boolean save) {
        danmakuRepository.setDanmakuSize(danmakuSize);
        if (save) {
            saveDanmakuSizePreference(danmakuSize);
        }
    }

    public void setDanmakuSize(float danmakuSize) {
        setDanmakuSize(danmakuSize, true);
    }

    public void setDanmakuSourceHkEnabled(boolean enabled) {
        danmakuRepository.setDanmakuSourceHkEnabled(enabled);
    }

    public void setDanmakuSourceTwEnabled(boolean enabled) {
        danmakuRepository.setDanmakuSourceTwEnabled(enabled);
    }

    public void setDanmakuTransparency(float danmakuTransparency, boolean save) {
        danmakuRepository.setDanmakuTransparency(danmakuTransparency);
        if (save) {
            saveDanmakuTransparencyPreference(danmakuTransparency);
        }
    }

    public void setDanmakuTransparency(float danmakuTransparency) {
        setDanmakuTransparency(danmakuTransparency, true);
    }

    public void setDanmakuTypeVisibility(int position, boolean visible, boolean save) {
        danmakuRepository.setDanmakuTypeVisibility(position, visible);
        if (save) {
            saveDanmakuVisibilityPreference(position, visible);
        }
    }

    public void setDanmakuTypeVisibility(int position, boolean visible) {
        setDanmakuTypeVisibility(position, visible, true);
    }

    public void setIsReloadingDanmaku(boolean isReloadingDanmaku) {
        this.isReloadingDanmaku = isReloadingDanmaku;
    }

    public void setKeywordFilterData(List<KeywordData> data) {
        danmakuRepository.setKeywordFilterData(data);
    }

    public void setKeywordFilterEnabled(boolean keywordFilterEnabled) {
        danmakuRepository.setKeywordFilterEnabled(keywordFilterEnabled);
    }

    public void setPlaySpeed(float playSpeed) {
        this.currentPlaySpeed = playSpeed;
    }

    public void updateCurrentDanmakuTime(long currentTime) {
        currentDanmakuTimeLiveData.setValue(currentTime);
    }

    /**
     * Replaces the field with a new LiveData object, so observers registered on the one returned
     * earlier by getDanmakuLiveData are not notified.
     */
    public void updateDanmakuData() {
        danmakuLiveData = danmakuRepository.getDanmakuLiveData();
    }
}
