package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.webview.WebView;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.VideoCommentFragment;

/**
 * One runnable for several unrelated deferred calls, chosen by kind. target, arg1 and arg2 must
 * have the types that kind's case casts to. A mismatch shows up only when run() executes, as a
 * ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public DispatchRunnable(int i, Object target, Object arg1, Object arg2) {
        this.kind = i;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // Kinds 0 to 7 have their own cases. Any other value, including negatives, runs the
        // WebView call in the default branch.
        switch (this.kind) {
            case 0:
                TransportManager.c((TransportManager) this.target, (TraceMetric) this.arg1, (ApplicationProcessState) this.arg2);
                return;
            case 1:
                TransportManager.d((TransportManager) this.target, (NetworkRequestMetric) this.arg1, (ApplicationProcessState) this.arg2);
                return;
            case 2:
                UnityAds.a((IUnityAdsShowListener) this.target, (String) this.arg1, (Throwable) this.arg2);
                return;
            case 3:
                Util.c((ListenableFuture) this.target, (ListenableCallback) this.arg1, (AsyncTransformer) this.arg2);
                return;
            case 4:
                // arg2 is passed on as a plain Object with no cast.
                Util.a((ListenableCallback) this.target, (Runnable) this.arg1, this.arg2);
                return;
            case 5:
                VideoCommentDetailFragment.onBackTouch((VideoCommentDetailFragment) this.target, (View) this.arg1, (MotionEvent) this.arg2);
                return;
            case 6:
                VideoCommentFragment.onListTouchIntercept((VideoCommentFragment) this.target, (View) this.arg1, (MotionEvent) this.arg2);
                return;
            case 7:
                VideoRendererEventListener.EventDispatcher.h((VideoRendererEventListener.EventDispatcher) this.target, (Format) this.arg1, (DecoderReuseEvaluation) this.arg2);
                return;
            default:
                WebView.b((WebView) this.target, (String) this.arg1, (ValueCallback) this.arg2);
                return;
        }
    }
}
