/*
 * Handles the response of a danmaku fetch for an AnimadVideoView, with every callback first
 * checking that the view still has a context and is not detached. Success passes the response's
 * "danmu" array, along with the reload flag, to the view for loading; an error shows a
 * refetch-failed toast; finishing, one second later, hides the danmaku loading indicator and
 * refreshes the danmaku list on the view's AnimeController.
 */
package tw.com.lanvotix.android.animad.player;

import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.util.ToastCompat;

class AnimadVideoView$12 extends BahamutResponseHandler {
	final AnimadVideoView videoView;
	final boolean isReload;

	public AnimadVideoView$12(AnimadVideoView videoView, boolean isReload) {

		this.videoView = videoView;
		this.isReload = isReload;
	}

	@Override
	public void onError(int statusCode, String responseString, List<?> responseData) {

		if (this.videoView.getContext() != null && !AnimadVideoView.isDetached(this.videoView)) {
			ToastCompat.makeText(this.videoView.getContext(), R.string.player_controller_danmaku_refetch_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinish() {

		if (this.videoView.getContext() != null && !AnimadVideoView.isDetached(this.videoView)) {

			// The one-second delay is posted on the controller's root view, and the context and
			// detach check is made only when posting.
			AnimadVideoView.getAnimeController(this.videoView).getRootView().postDelayed(() -> {

				AnimadVideoView.getAnimeController(this.videoView).hideDanmakuLoading();
				AnimadVideoView.getAnimeController(this.videoView).updateDanmakuList();
			}, 1000);
		}
	}

	@Override
	public void onSuccess(JsonObject response) {

		if (this.videoView.getContext() != null && !AnimadVideoView.isDetached(this.videoView)) {
			// The response must contain "danmu" as a JSON array; a missing key or another type
			// makes Gson's conversion throw.
			AnimadVideoView.loadDanmakuData(this.videoView, response.get("danmu").getAsJsonArray(), this.isReload);
		}
	}
}
