/*
 * Adapts one stored target object to many unrelated callback interfaces. Each callback casts
 * target to the type it expects and forwards its arguments, often together with target, to a
 * static or instance method. Where one interface serves several owners, the fixed kind chooses
 * between them. The class also carries send. That method posts a gzip-compressed JSON payload over
 * HttpURLConnection and turns the HTTP status, redirect location and a parsed wait time into a
 * BackendResponse. Connection and encoding failures are mapped to fixed status codes.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackGroup;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutputProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.RankingDataComparator;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.renderer.IRenderer;

import org.jivesoftware.smack.util.EqualsUtil;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.json.JSONException;

import tw.com.lanvotix.android.animad.AniChannelFragment;
import tw.com.lanvotix.android.animad.CategorySearchResultFragment;
import tw.com.lanvotix.android.animad.DanmakuFilterFragment;
import tw.com.lanvotix.android.animad.account.AnimadLoginActivity;
import tw.com.lanvotix.android.animad.account.AnimadQRLoginAuthActivity;
import tw.com.lanvotix.android.animad.player.AnimadVideoView;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDrawTask;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListBottomSheet;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListSlidingSheet;
import tw.com.lanvotix.android.animad.repository.AdRepository;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;
import tw.com.lanvotix.android.animad.view.PopupMenu;

/**
 * Every switch reads the same kind. An instance built with kind 0 sends onNativeAdLoaded to the
 * repository branch, while any other switched callback on that instance would take its own default
 * branch. Only the callback matching kind gives the intended routing.
 */
public final class MultiCallbackAdapter implements NativeAd.OnNativeAdLoadedListener, WindowInsetsListener, PopupMenu.OnPopupMenuItemClickListener, IRenderer.OnDanmakuShownListener, ValueConsumer, AudioCapabilitiesReceiver.Listener, RankingDataComparator.InvalidationListener, ViewCondition, ByteArrayDataSource.UriResolver, SuccessContinuation, ObjectConstructor, Deferred.DeferredHandler, Continuation, SimpleApiCallback, com.google.android.material.tabs.f, DefaultTrackSelector.TrackInfo.Factory, EqualsUtil.EqualsComperator, DrmSessionManagerProvider, RequirementsWatcher.Listener, TouchExplorationListener {
    // Selects which callback of the target this instance forwards to.
    public final int kind;
    /**
     * The only object the callbacks work on. Its runtime type must match the cast in whichever
     * method is called, or that method throws a ClassCastException.
     */
    public final Object target;

    @Override
    public void accept(Object obj) {
        // Kinds 5 and 7 cast target to ItemIndexMapper, kind 6 and all other kinds to
        // QrLoginCallback. The event object is handed on unchanged.
        switch (this.kind) {
            case 5:
                AnimadQRLoginAuthActivity.acceptEventError((ItemIndexMapper) this.target, obj);
                break;
            case 6:
                AnimadQRLoginAuthActivity.acceptEvent((QrLoginCallback) this.target, obj);
                break;
            case 7:
                AnimadQRLoginAuthActivity.acceptLoginStateError((ItemIndexMapper) this.target, obj);
                break;
            default:
                AnimadQRLoginAuthActivity.acceptLoginState((QrLoginCallback) this.target, obj);
                break;
        }
    }

    @Override // com.google.android.material.tabs.f
    public void b(TabLayout.a tab, int position) {
        // Kind 23 treats target as a DanmakuListBottomSheet and every other kind as a
        // DanmakuListSlidingSheet. The tab and its position are forwarded as given.
        switch(this.kind) {
            case 23: {
                DanmakuListBottomSheet.forwardTabConfig(((DanmakuListBottomSheet)this.target), tab, position);
                return;
            }
            default: {
                DanmakuListSlidingSheet.forwardTabConfig(((DanmakuListSlidingSheet)this.target), tab, position);
            }
        }
    }

    @Override // org.jivesoftware.smack.util.EqualsUtil.EqualsComperator
    public void compare(EqualsUtil.Builder builder, Object other) {
        // Both sides must be DiscoverInfo.Feature instances. A different type for other throws a
        // ClassCastException before any comparison happens.
        DiscoverInfo.Feature.a(((DiscoverInfo.Feature)this.target), builder, ((DiscoverInfo.Feature)other));
    }

    @Override
    public Object construct() {
        // Kind 17 expects target to be a Class. Every other kind expects a Constructor, so a
        // mismatch fails on each construct call.
        switch(this.kind) {
            case 17: {
                return ConstructorConstructor.e(((Class)this.target));
            }
            default: {
                return ConstructorConstructor.s(((Constructor)this.target));
            }
        }
    }

    @Override
    public List create(int index, TrackGroup group, int[] supports) {
        // The track selector parameters come from target. Index, group and support flags pass
        // through untouched, and the returned list is whatever the helper builds.
        return DefaultTrackSelector.b(((DefaultTrackSelector.Parameters)this.target), index, group, supports);
    }

    @Override
    public boolean isDraggable(View view) {
        // The view argument is ignored. The answer depends only on the drag handle held in target.
        return ((BottomSheetDragHandleView) this.target).a();
    }

    @Override // androidx.media3.exoplayer.drm.DrmSessionManagerProvider
    public DrmSessionManager get(MediaItem item) {
        // Every media item gets paired with the same DrmSessionManager stored in target. The item
        // only travels along to the helper.
        return DownloadHelper.c(((DrmSessionManager)this.target), item);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        // Forwards the deferred provider together with the proxy held in target, so the proxy is
        // updated when the provider becomes available.
        CrashlyticsNativeComponentDeferredProxy.b(((CrashlyticsNativeComponentDeferredProxy) this.target), (Provider) provider);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Kind 1 sends the insets to the web view container in target. Any other kind hands them
        // to the login activity, and the insets returned by the helper are what the framework
        // receives.
        switch (this.kind) {
            case 1:
                return AndroidWebViewContainer.b((AndroidWebViewContainer) this.target, v, insets);
            default:
                return AnimadLoginActivity.applyEdgeToEdgeInsets((AnimadLoginActivity) this.target, v, insets);
        }
    }

    /**
     * Lets the output provider in target react directly to each audio capability change.
     */
    @Override // androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver.Listener
    public void onAudioCapabilitiesChanged(AudioCapabilities capabilities) {
        ((AudioTrackAudioOutputProvider) this.target).onAudioCapabilitiesChanged(capabilities);
    }

    @Override // master.flame.danmaku.danmaku.renderer.IRenderer$OnDanmakuShownListener
    public void onDanmakuShown(BaseDanmaku danmaku) {
        // Each shown danmaku item is reported to the draw task stored in target.
        AnimadDrawTask.a(((AnimadDrawTask)this.target), danmaku);
    }

    @Override // tw.com.lanvotix.android.animad.view.PopupMenu$OnPopupMenuItemClickListener
    public void onMenuItemClick(PopupMenu.PopupMenuItem popupMenuItem, int i) {
        // Kind 2 routes the clicked item and its index to the channel fragment. Every other kind
        // routes them to the category search fragment.
        switch (this.kind) {
            case 2:
                AniChannelFragment.applyPopupSort((AniChannelFragment) this.target, popupMenuItem, i);
                return;
            default:
                CategorySearchResultFragment.onPopupMenuItemClick((CategorySearchResultFragment) this.target, popupMenuItem, i);
                return;
        }
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public void onNativeAdLoaded(NativeAd ad) {
        // Kind 0 delivers the loaded ad to the repository in target. Any other kind delivers it to
        // the video view in target.
        switch (this.kind) {
            case 0:
                AdRepository.onNativeAdLoaded((AdRepository) this.target, ad);
                break;
            default:
                AnimadVideoView.onNativeAdLoadedFor((AnimadVideoView) this.target, ad);
                break;
        }
    }

    @Override // androidx.media3.exoplayer.source.preload.RankingDataComparator.InvalidationListener
    public void onRankingDataComparatorInvalidated() {
        ((BasePreloadManager) this.target).invalidate();
    }

    @Override // androidx.media3.exoplayer.scheduler.RequirementsWatcher.Listener
    public void onRequirementsStateChanged(RequirementsWatcher watcher, int requirements) {
        // Passes the watcher and its new requirements flags to the download manager held in
        // target.
        DownloadManager.a(((DownloadManager)this.target), watcher, requirements);
    }

    @Override
    public void onResult(boolean z, Object obj) {
        // The success flag and result object are forwarded unchanged to the filter fragment in
        // target.
        DanmakuFilterFragment.handleKeywordAdded((DanmakuFilterFragment) this.target, z, obj);
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        AccessibilityHolder holder = (AccessibilityHolder) this.target;
        // Nothing changes when the holder has no text view or when its input type is anything
        // other than 0, which is InputType.TYPE_NULL.
        if (holder.textView == null || holder.textView.getInputType() != 0) {
            return;
        }
        // The values 2 and 1 are View.IMPORTANT_FOR_ACCESSIBILITY_NO and YES. With touch
        // exploration on, the target view is hidden from accessibility services; with it off, the
        // view is exposed again.
        holder.targetView.setImportantForAccessibility(enabled ? 2 : 1);
    }

    @Override // androidx.media3.datasource.ByteArrayDataSource.UriResolver
    public byte[] resolve(Uri uri) {
        // The same byte array in target is offered for every URI, and the helper decides what to
        // return for the given URI.
        return ByteArrayDataSource.a(((byte[]) this.target), uri);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws InterruptedException, ExecutionException, JSONException {
        // Kind 20 expects target to be a Runnable. Any other kind expects a SuccessContinuation,
        // and the finished task is passed along in both cases.
        switch (this.kind) {
            case 20:
                return CrashlyticsWorker.d((Runnable) this.target, task);
            default:
                return CrashlyticsWorker.e((SuccessContinuation) this.target, task);
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        // The incoming result must be a ConfigContainer. It is combined with the fetch response
        // held in target to produce the next Task.
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }

    /**
     * Neither argument is validated, so a wrong pairing of kind and target only surfaces when a
     * callback runs.
     */
    public MultiCallbackAdapter(Object callback, int index) {
        this.kind = index;
        this.target = callback;
    }

    /**
     * Uses target as the BackendConfig that supplies the read timeout and the encoder. The steps
     * run in a fixed order: open, write the body, read the status, and read the body only for 200.
     * Redirects, non-200 codes and failures to connect or encode all return normally with a wait
     * time of 0.
     */
    public BackendResponse send(BackendRequest request) throws IOException {
        try {
            HttpURLConnection httpURLConnection;
            BackendConfig config =
                    (BackendConfig) this.target;
            URL url = (URL) request.url;
            if (Log.isLoggable(TransportLogger.tag("CctTransportBackend"), 4)) {
                String.format("Making request to: %s", new Object[]{url});
            }
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // The connect timeout is fixed at 30000 ms, that is 30 seconds. The read timeout comes
            // from the config.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(config.readTimeout);
            httpURLConnection.setDoOutput(true);
            // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
            // below and are returned to the caller along with their Location.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", new Object[]{"3.3.0"}));
            // The request body is always gzip-compressed JSON. Accepting gzip means the reply may
            // be compressed, which is handled when reading.
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            String apiKey = (String) request.apiKey;
            // The API key header is sent only when the request carries a key. A null key simply
            // omits it.
            if (apiKey != null) {
                httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
            }
            try {
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {
                    GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                    try {
                        // The encoder writes through a buffered writer into the gzip stream, which
                        // feeds the connection's output stream.
                        config.encoder.encode((EventPayload) request.payload, new BufferedWriter(new OutputStreamWriter(gzipStream)));
                    } catch (Throwable encodeError) {
                        // Mirrors try-with-resources. The gzip stream is closed, any close failure
                        // is attached as suppressed, and the original encoding error is rethrown.
                        try {
                            gzipStream.close();
                        }
                        catch (Throwable closeError) {
                            encodeError.addSuppressed(closeError);
                        }
                        throw encodeError;
                    }
                    // Closing the gzip stream writes the gzip trailer, so the body is complete
                    // before the status is read.
                    gzipStream.close();
                }
                catch (Throwable writeError) {
                    // The connection stream is closed after the gzip stream on failure too,
                    // keeping the inner-then-outer close order.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        }
                        catch (Throwable closeError) {
                            writeError.addSuppressed(closeError);
                        }
                    }
                    throw writeError;
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (ConnectException | UnknownHostException connectError) {
                TransportLogger.logError("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
                return new BackendResponse(500, null, 0L);
            }
            catch (EncodingException | IOException encodeError) {
                // Any other I/O or encoding failure while writing becomes status 400. Failures
                // outside this block, such as in openConnection, are not mapped and leave through
                // the outer catch.
                TransportLogger.logError("CctTransportBackend", "Couldn't encode request, returning with 400", encodeError);
                return new BackendResponse(400, null, 0L);
            }
            // The status is read only after the body has been written and its streams closed.
            int responseCode = httpURLConnection.getResponseCode();
            Integer statusCode = responseCode;
            if (Log.isLoggable(TransportLogger.tag("CctTransportBackend"), 4)) {
                String.format("Status Code: %d", new Object[]{statusCode});
            }
            TransportLogger.log("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
            TransportLogger.log("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
            // Example: a 302 with a Location header returns BackendResponse(302, thatUrl, 0). A
            // missing or malformed Location makes new URL throw, which leaves through the outer
            // catch.
            if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                String location = httpURLConnection.getHeaderField("Location");
                return new BackendResponse(responseCode, new URL(location), 0L);
            }
            // Any other non-200 code, for example 404, returns (404, null, 0) without reading the
            // body.
            if (responseCode != 200) {
                return new BackendResponse(responseCode, null, 0L);
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            BackendResponse response;
            try {
                // The body is decompressed only when the response Content-Encoding is exactly
                // "gzip". Any other value, or no header at all, is read raw.
                InputStream inputStream2 = "gzip".equals((Object)httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    // Only waitMillis is kept from the parsed body. It becomes the third field of
                    // the 200 response.
                    long waitMillis = ResponseReader.parse(new BufferedReader(new InputStreamReader(inputStream2))).waitMillis;
                    response = new BackendResponse(responseCode, null, waitMillis);
                }
                catch (Throwable readError) {
                    if (inputStream2 != null) {
                        try {
                            inputStream2.close();
                        }
                        catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                    }
                    throw readError;
                }
                // On success the possibly wrapping gzip stream is closed first, then the raw
                // stream, as in the failure path.
                if (inputStream2 != null) {
                    inputStream2.close();
                }
            }
            catch (Throwable streamError) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }
                throw streamError;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return response;
        }
        catch (Throwable error) {
            // Every failure not mapped to 400 or 500 above, checked ones included, is rethrown
            // unchanged rather than wrapped.
            throw MultiCallbackAdapter.rethrow(error);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked, so the original throwable propagates as
        // itself. The RuntimeException return type is never produced and only lets callers write
        // throw.
        throw (T) thrown;
    }
}
