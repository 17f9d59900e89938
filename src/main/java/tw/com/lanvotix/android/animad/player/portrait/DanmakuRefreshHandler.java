/*
 * Handles the reply to a danmaku fetch for a portrait video view. On success it passes the
 * response's "danmu" array to the view together with the isReload flag. On error it shows a short
 * failure toast. On finish it waits one second, then hides the controller's loading indicator and
 * refreshes its danmaku list.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.util.ToastCompat;

class DanmakuRefreshHandler extends BahamutResponseHandler {

    final PortraitAnimadVideoView videoView;
    /**
     * Passed unchanged to invokeLoadDanmaku, which receives the flag on every successful fetch.
     */
    final boolean isReload;

    public DanmakuRefreshHandler(final PortraitAnimadVideoView videoView, final boolean isReload) {

        super();
        this.videoView = videoView;
        this.isReload = isReload;
    }

    private void onFinishRefresh() {

        // Hide loading view after refresh.
        PortraitAnimadVideoView.getController(videoView).hideDanmakuLoading();
        PortraitAnimadVideoView.getController(videoView).updateDanmakuList();
    }

    @Override
    public void onError(final int errorCode, final String error, final List<?> data) {

        // Returns early without a context, since the toast below needs one.
        if (null == videoView.getContext()) {
            return;
        }

        ToastCompat.makeText(videoView.getContext(), R.string.player_controller_danmaku_refetch_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {

        if (null == videoView.getContext()) {
            return;
        }

        // The delay is 1000 ms. It is posted on the controller's root view, so onFinishRefresh
        // runs on that view's UI thread.
        PortraitAnimadVideoView.getController(videoView).getRootView().postDelayed(() -> onFinishRefresh(), 1000L);
    }

    @Override
    public void onSuccess(final JsonObject response) {

        // A detached view also skips loading. A reply that arrives after the view is gone is
        // dropped here.
        if (null == videoView.getContext() || PortraitAnimadVideoView.isDetached(videoView)) {
            return;
        }

        // Load danmaku list.
        PortraitAnimadVideoView.invokeLoadDanmaku(videoView, response.get("danmu").getAsJsonArray(), isReload);
    }

}
