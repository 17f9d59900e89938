/*
 * Handles the response to a danmaku fetch for a party video view. On success it passes the
 * returned danmu array and the reload flag to the view's loader, and on failure it shows a
 * refetch-failed toast. On finish it hides the loading hint one second later. Each callback first
 * returns early if the view has no context or is detached.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.util.ToastCompat;

class PartyVideoView$14 extends BahamutResponseHandler {
    final boolean isReload;
    final PartyVideoView videoView;

    public PartyVideoView$14(PartyVideoView videoView, boolean z) {
        this.videoView = videoView;
        isReload = z;
    }

    /**
     * Static entry used by UiAndVideoTask type 1, so the same hide step can run from a posted
     * Runnable.
     */
    public static void hideLoadingTask(PartyVideoView$14 handler) {
        handler.hideDanmakuLoading();
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        if (videoView.getContext() == null || PartyVideoView.isDetached(videoView)) {
            return;
        }

        // Throws if the response has no danmu key or if its value is not an array.
        JsonArray danmuArray = jsonObject.get("danmu").getAsJsonArray();
        PartyVideoView.callLoadDanmaku(videoView, danmuArray, isReload);
    }

    @Override
    public void onError(int errorCode, String errorMessage, List<?> parameter) {
        if (videoView.getContext() == null || PartyVideoView.isDetached(videoView)) {
            return;
        }
        // 再次點取彈幕錯誤 toast
        ToastCompat.makeText(videoView.getContext(), R.string.player_controller_danmaku_refetch_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        if (videoView.getContext() == null || PartyVideoView.isDetached(videoView)) {
            return;
        }

        // 延遲 1 秒後隱藏彈幕讀取提示
        PartyVideoView.getAnimeControllerOf(videoView).getRootView().postDelayed(() -> hideDanmakuLoading(), 1000);
    }

    private void hideDanmakuLoading() {
        PartyVideoView.getAnimeControllerOf(videoView).hideDanmakuLoading();
    }
}
