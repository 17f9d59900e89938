/*
 * Handles the response to a party video's stream request. On success it picks the playlist URL and
 * stores the device id in preferences. It then reattaches the controller and the optional
 * watermark to the player root, applies orientation and scale, starts playback at zero and sets up
 * both danmaku layers from the user and party settings. On error, code 1011 shows an IP-blocked
 * dialog, while code 1015 hides the player surfaces and plays an ad from the current priority
 * position. All shared state is read and written through PartyVideoView's static accessors.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.util.NetworkHelper;

class PartyVideoView$6 extends BahamutResponseHandler {
    final PartyVideoView videoView;

    public PartyVideoView$6(PartyVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Static entry used by UiAndVideoTask's default type to seek danmaku to time zero from a
     * posted Runnable.
     */
    public static void seekDanmakuToStart(PartyVideoView$6 handler) {
        handler.seekDanmakuTo(0L);
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        if (videoView.getContext() == null || PartyVideoView.isDetached(videoView)) {
            return;
        }

        NetworkHelper.updateCurrentIp();
        JsonArray sourceArray = jsonObject.getAsJsonArray("srcUseCases");

        // Stays empty if no source has deviceType 2, and play then receives an empty URL.
        String hlsVideoUrl = "";

        for (JsonElement sourceElement : sourceArray) {
            JsonObject sourceObject = sourceElement.getAsJsonObject();

            // Each source must have a src object holding a playlist string, or this throws.
            String deviceSrc = sourceObject.getAsJsonObject("src")
                    .getAsJsonObject()
                    .get("playlist")
                    .getAsString();
            int videoType = sourceObject.get("deviceType").getAsInt();
            // Later matches overwrite earlier ones, so the last type-2 entry wins; for sources of
            // types 1, 2, 2, the third one's playlist is used.
            if (videoType == 2) {
                hlsVideoUrl = deviceSrc;
            }
        }

        String deviceId = jsonObject.get("deviceid").getAsString();

        //  儲存 deviceID
        SharedPreferences prefs = PartyVideoView.getPrefs(videoView);
        prefs.edit().putString("device_id", deviceId).apply();


        // Detach comes before attach so the controller is attached to playerRootView afresh.
        PartyVideoView.getAnimeControllerOf(videoView).detach();
        PartyVideoView.getAnimeControllerOf(videoView).attachTo(PartyVideoView.getViewBinding(videoView).playerRootView);

        // 更新 video scale button
        PartyVideoView.getAnimeControllerOf(videoView).updateVideoScaleButton(PartyVideoView.getVideoScaleMode(videoView));

        // add watermark view if necessary
        if (PartyVideoView.isShowWaterMark(videoView)) {
            PartyVideoView.getAnimeControllerOf(videoView).setWatermarkView(PartyVideoView.getWatermarkView(videoView));
            PartyVideoView.getWatermarkView(videoView).attachTo(PartyVideoView.getViewBinding(videoView).playerRootView);
        }

        // Orientation is stored first because both the scale update and the controller update read
        // it back through getOrientation.
        PartyVideoView.setOrientation(videoView, Static.getScreenOrientation(PartyVideoView.getActivity(videoView)));
        videoView.updateVideoScaleMode(PartyVideoView.getOrientation(videoView));
        PartyVideoView.getAnimeControllerOf(videoView).updateController(PartyVideoView.getOrientation(videoView));

        videoView.play(hlsVideoUrl, 0);
        Static.postPlayEvent("animad.event.PLAY_ANIME_START");

        //  更新派對房間資訊
        PartyVideoView.callUpdatePartyInfo(videoView);

        PartyVideoView.getViewBinding(videoView).danmakuView.setVisibility(View.VISIBLE);
        PartyVideoView.getViewBinding(videoView).chatDanmakuView.setVisibility(View.VISIBLE);

        //  檢查使用者是否有關閉彈幕
        boolean playerDanmakuEnabled = PartyVideoView.getChatDanmakuViewModel(videoView).isShowDanmaku() && PartyVideoView.getPartyViewModel(videoView).isDanmakuEnabled();

        PartyVideoView.callSetDanmakuVisibility(videoView, playerDanmakuEnabled);
        PartyVideoView.callSetChatDanmakuVisibility(videoView, playerDanmakuEnabled);

        // If the danmaku view is not prepared yet, it is not started here; a
        // DanmakuDrawHandlerCallback with argument 0 is set on it instead.
        if (PartyVideoView.getViewBinding(videoView).danmakuView.isPrepared()) {
            PartyVideoView.getViewBinding(videoView).danmakuView.start(0);

            //  如果有顯示彈幕的話...
            if ( playerDanmakuEnabled ) {
                //  判斷是否暫停
                if ( PartyVideoView.getPlayer(videoView).getPlayWhenReady() ) {
                    PartyVideoView.getViewBinding(videoView).danmakuView.resume();
                } else {
                    PartyVideoView.getViewBinding(videoView).danmakuView.pause();
                }
            }

            // 有啟用 Chromecast
            if (PartyVideoView.getPlayer(videoView) != null && PartyVideoView.getPlayer(videoView).isCastSessionConnected()) {
                // With a connected cast session, the seek to zero is posted to the danmaku view's
                // queue instead of running inline.
                PartyVideoView.getViewBinding(videoView).danmakuView.post(() -> seekDanmakuTo(0L));

            }
        } else {
            PartyVideoView.getViewBinding(videoView).danmakuView.setCallback(videoView.new DanmakuDrawHandlerCallback(0));
        }

        //  判斷聊天彈幕是否顯示
        if (playerDanmakuEnabled) {
            if (PartyVideoView.getViewBinding(videoView).chatDanmakuView.isPrepared()) {
                PartyVideoView.getViewBinding(videoView).chatDanmakuView.resume();
            }
        }
    }

    // 將彈幕跳至指定時間
    private void seekDanmakuTo(long position) {
        PartyVideoView.getAnimeControllerOf(videoView).seekDanmakuTo(position);
    }

    @Override
    public void onError(int errorCode, String errorMessage, List<?> parameter) {
        if (videoView.getContext() == null) {
            return;
        }

        // Error codes other than 1011 and 1015 pass through both checks and are ignored.
        if (errorCode == 1011) {
            //  IP 遭封鎖
            PartyVideoView.callShowIpForbiddenDialog(videoView);
            return;
        }

        if (errorCode == 1015) {
            Analytics.debugLog("M3U8 - 資格不符");
            // Ad data and the priority position are both reset before the ad at the current
            // position is taken from priority list 2.
            PartyVideoView.setAdData(videoView, PartyVideoView.getDefaultAdData(videoView));
            PartyVideoView.resetAdPriorityPosition(videoView);
            PartyVideoView.getAnimeControllerOf(videoView).detach();
            PartyVideoView.getViewBinding(videoView).surfaceView.setVisibility(View.GONE);
            PartyVideoView.getViewBinding(videoView).danmakuView.setVisibility(View.GONE);
            PartyVideoView.getViewBinding(videoView).chatDanmakuView.setVisibility(View.GONE);
            PartyVideoView.callPlayAd(videoView, (AdType) PartyVideoView.getAdPriorityList2(videoView).get(PartyVideoView.getCurrentAdPriorityPosition(videoView)));
        }
    }
}
