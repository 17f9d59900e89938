/*
 * Routes callbacks from many library and app listener interfaces to static helpers on a single
 * target object. Each instance pairs a target with an int kind, and every interface method casts
 * target to the type it expects before forwarding its arguments. An instance therefore works only
 * through the interfaces that match its target, and a mismatched call fails with
 * ClassCastException. Four methods (invoke, compare, onConfigureTab, onNativeAdLoaded) read kind
 * to choose among several target types; the others ignore it. onCommitContent is the one method
 * with logic of its own: it turns input-method content into a payload for an edit text.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.compose.ui.platform.FocusFinderCompat;
import androidx.media3.cast.RemoteCastPlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.session.MediaController;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;

import java.util.List;

import org.jivesoftware.smack.c2s.ModularXmppClientToServerConnection;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.EqualsUtil;
import org.jivesoftware.smack.util.Supplier;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.ox.OpenPgpManager;
import org.jivesoftware.smackx.ox.element.PublicKeysListElement;
import org.jivesoftware.smackx.pep.PepEventListener;
import org.jivesoftware.smackx.stanza_content_encryption.element.JidAffixElement;
import org.jivesoftware.smackx.stanza_content_encryption.element.RandomPaddingAffixElement;
import org.jivesoftware.smackx.xdata.FormField;

import tw.com.lanvotix.android.account.ProgressDialogFragment;
import tw.com.lanvotix.android.animad.FullImageFragment;
import tw.com.lanvotix.android.animad.party.ui.PartyActivity;
import tw.com.lanvotix.android.animad.party.ui.PartyDanmakuSettingView;
import tw.com.lanvotix.android.animad.party.ui.PartyVideoView;
import tw.com.lanvotix.android.animad.player.portrait.PlaybackSettingBottomSheet;
import tw.com.lanvotix.android.animad.player.portrait.PlaybackSettingSlidingSheet;
import tw.com.lanvotix.android.animad.player.portrait.PortraitAnimadVideoView;
import tw.com.lanvotix.android.animad.player.portrait.PortraitEpisodeView;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.view.PopupMenu;

public final class ListenerAdapter implements DataTransformer, Continuation, BinarySearchSeeker.SeekTimestampConverter, FocusFinderCompat.UserSpecifiedFocusComparator.NextFocusGetter, EqualsUtil.EqualsComperator, ReorderingBufferQueue.OutputConsumer, ActivityResultListener, CommitContentListener, Consumer, Supplier, PairFunction, PepEventListener, OnScrollListener.LoadMoreListener, TabLayoutMediator.TabConfigurationStrategy, NativeAd.OnNativeAdLoadedListener, PopupMenu.OnPopupMenuItemClickListener, RunAction, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, ListenerSet.Event {
    /**
     * Selector read only by invoke, compare, onConfigureTab and onNativeAdLoaded. In each of
     * these, a value that matches no case falls to the default branch, so an unexpected kind is
     * treated as the default target type rather than rejected.
     */
    public final int kind;
    /**
     * Receiver for the forwarded call, stored as Object and cast on every use. Its runtime type
     * must fit the method being called and, where kind is read, the branch that kind selects.
     */
    public final Object target;

    /**
     * Neither argument is checked, so a wrong pairing of target and kind shows up only when a
     * callback fires.
     */
    public ListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Focus-search hook: passes the finder held in target and the two views to
     * FocusFinderCompat.a, and returns the view that helper yields.
     */
    @Override  // androidx.compose.ui.platform.FocusFinderCompat$UserSpecifiedFocusComparator$NextFocusGetter
    public View get(View view, View view1) {
        return FocusFinderCompat.a(((FocusFinderCompat)this.target), view, view1);
    }

    @Override  // org.jivesoftware.smack.util.Supplier
    public Object get() {
        return ModularXmppClientToServerConnection.l(((ModularXmppClientToServerConnection)this.target));
    }

    @Override
    public Object apply(Object object) {
        return EventGDTLogger.a(((EventGDTLogger)this.target), ((SessionEvent)object));
    }

    /**
     * ListenerSet runs this once for each registered Player.Listener. kind picks which player
     * state (playback parameters, media item or timeline) the listener is told about, and target
     * holds that state object.
     */
    @Override  // androidx.media3.common.util.ListenerSet$Event
    public void invoke(Object object) {
        switch(this.kind) {
            case 27: {
                RemoteCastPlayer.p(((PlaybackParameters)this.target), ((Player.Listener)object));
                return;
            }
            case 28: {
                RemoteCastPlayer.e(((MediaItem)this.target), ((Player.Listener)object));
                return;
            }
            // Any kind other than 27 or 28 lands here, so target must then be a Timeline.
            default: {
                RemoteCastPlayer.h(((Timeline)this.target), ((Player.Listener)object));
            }
        }
    }

    /**
     * Adds field comparisons to the EqualsUtil builder. other is cast to the same type as target:
     * 4 means form-field values, 8 JID affix elements, 9 Jingle sessions, and anything else
     * random-padding affix elements.
     */
    @Override  // org.jivesoftware.smack.util.EqualsUtil$EqualsComperator
    public void compare(EqualsUtil.Builder builder, Object other) {
        switch(this.kind) {
            case 4: {
                FormField.Value.a(((FormField.Value)this.target), builder, ((FormField.Value)other));
                return;
            }
            case 8: {
                JidAffixElement.a(((JidAffixElement)this.target), builder, ((JidAffixElement)other));
                return;
            }
            case 9: {
                JingleSession.a(((JingleSession)this.target), builder, ((JingleSession)other));
                return;
            }
            default: {
                RandomPaddingAffixElement.a(((RandomPaddingAffixElement)this.target), builder, ((RandomPaddingAffixElement)other));
            }
        }
    }

    /**
     * Wraps the holder's converter and value in an ItemMapper and returns what
     * ComposeScreenHelper.mapWith produces over the list. A non-List items argument fails on the
     * cast.
     */
    @Override
    public Object combine(Object value, Object items) {
        ConverterHolder holder = (ConverterHolder)this.target;
        List list = (List)items;
        ItemConverter converter = holder.converter;
        return ComposeScreenHelper.mapWith(list, new ItemMapper(converter, value));
    }

    /**
     * Lets the binary-search seeker work in FLAC sample numbers instead of microseconds. The time
     * is scaled by the stream's sample rate, so at 44100 Hz a target of 2,000,000 us becomes
     * sample 88200.
     */
    @Override  // androidx.media3.extractor.BinarySearchSeeker$SeekTimestampConverter
    public long timeUsToTargetTime(long timeUs) {
        return ((FlacStreamMetadata)this.target).getSampleNumber(timeUs);
    }

    /**
     * Offers content committed by an input method to the edit text held in target. When read
     * permission is asked for, it is requested first, and a failure returns false before anything
     * is delivered. The content URI and description become a one-item ClipData, and extras and the
     * link URI are attached before delivery.
     */
    @Override
    public boolean onCommitContent(InputContentWrapper content, int flags, Bundle bundle) {
        Bundle extras;
        AppCompatEditText editText = (AppCompatEditText)this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // Flag 1 asks for read permission on the content URI
        if(sdkInt >= 25 && (flags & 1) != 0) {
            try {
                content.impl.requestPermission();
            }
            catch(Exception e) {
                Log.w("InputConnectionCompat", "Can\'t insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable)content.impl.unwrap();
            // Building a new or copied Bundle keeps the caller's bundle from being modified by the
            // added entry.
            if(bundle == null) {
                extras = new Bundle();
            }
            else {
                extras = new Bundle(bundle);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        else {
            // Below API 25, or when the flag is absent, no permission request is made and the
            // caller's bundle, which may be null, is passed on as is.
            extras = bundle;
        }
        InputContentSource source = content.impl;
        ClipData clipData = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        // Source 2 marks content inserted by the input method
        ContentBuilder builder;
        // From API 31 the platform-backed builder is used. Older versions set the legacy builder's
        // clip and source fields directly, with the same clip and source 2 on both paths.
        if(sdkInt >= 31) {
            builder = new PlatformContentBuilder(clipData, 2);
        }
        else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder(0);
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(source.getLinkUri());
        builder.setExtras(extras);
        // The commit counts as handled only when performReceiveContent gives back null; any
        // non-null result makes this return false.
        if(ViewCompat.performReceiveContent(editText, builder.build()) == null) {
            return true;
        }
        return false;
    }

    /**
     * Hands the Task passed in by the Tasks framework and the Task stored in target to
     * FirebaseRemoteConfig.e. The object it returns becomes the result of the continuation task.
     */
    @Override  // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        return FirebaseRemoteConfig.e(((Task)this.target), task);
    }

    @Override  // androidx.media3.common.util.Consumer
    public void accept(Object object) {
        MediaController.a(((MediaController)this.target), ((MediaController.Listener)object));
    }

    /**
     * Receives each buffer the reordering queue releases, with its timestamp, and passes both to
     * FragmentedMp4Extractor.c along with the extractor in target.
     */
    @Override  // androidx.media3.container.ReorderingBufferQueue$OutputConsumer
    public void consume(long timeUs, ParsableByteArray data) {
        FragmentedMp4Extractor.c(((FragmentedMp4Extractor)this.target), timeUs, data);
    }

    /**
     * TabLayoutMediator calls this for each tab with its position. Kind 15 sends it to the party
     * danmaku settings view, 17 to the bottom-sheet playback settings, 18 to the sliding-sheet
     * playback settings, and any other kind to the portrait episode view.
     */
    @Override  // com.google.android.material.tabs.TabLayoutMediator$TabConfigurationStrategy
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        switch(this.kind) {
            case 15: {
                PartyDanmakuSettingView.onConfigureTab(((PartyDanmakuSettingView)this.target), tab, position);
                return;
            }
            case 17: {
                PlaybackSettingBottomSheet.onConfigureTab(((PlaybackSettingBottomSheet)this.target), tab, position);
                return;
            }
            case 18: {
                PlaybackSettingSlidingSheet.onConfigureTab(((PlaybackSettingSlidingSheet)this.target), tab, position);
                return;
            }
            default: {
                PortraitEpisodeView.onConfigureTab(((PortraitEpisodeView)this.target), tab, position);
            }
        }
    }

    @Override  // tw.com.lanvotix.android.animad.util.OnScrollListener$LoadMoreListener
    public void onLoadMore() {
        PartyActivity.loadMore(((PartyActivity)this.target));
    }

    @Override  // tw.com.lanvotix.android.animad.view.PopupMenu$OnPopupMenuItemClickListener
    public void onMenuItemClick(PopupMenu.PopupMenuItem item, int position) {
        PopupMenu.handleItemClick(((PopupMenu)this.target), item, position);
    }

    /**
     * Kind 16 hands the loaded ad to the party video view; every other kind treats target as the
     * portrait video view.
     */
    @Override  // com.google.android.gms.ads.nativead.NativeAd$OnNativeAdLoadedListener
    public void onNativeAdLoaded(NativeAd nativeAd) {
        switch(this.kind) {
            case 16: {
                PartyVideoView.onNativeAdLoaded(((PartyVideoView)this.target), nativeAd);
                return;
            }
            default: {
                PortraitAnimadVideoView.onNativeAdLoaded(((PortraitAnimadVideoView)this.target), nativeAd);
            }
        }
    }

    /**
     * The payload is cast to PublicKeysListElement, so this listener fits only events carrying
     * that element; any other element type throws ClassCastException.
     */
    @Override  // org.jivesoftware.smackx.pep.PepEventListener
    public void onPepEvent(SenderAddress from, ExtensionElement extensionElement, String id, Message message) {
        OpenPgpManager.b(((OpenPgpManager)this.target), from, ((PublicKeysListElement)extensionElement), id, message);
    }

    @Override  // androidx.media3.datasource.cache.CacheWriter$ProgressListener
    public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader.a(((ProgressiveDownloader)this.target), requestLength, bytesCached, newBytesCached);
    }

    @Override
    public void run() {
        ProgressDialogFragment.onRun(((ProgressDialogFragment)this.target));
    }

    /**
     * Builds the adaptive selection for a definition through the static helper on the
     * RandomTrackSelection.Factory held in target.
     */
    @Override  // androidx.media3.exoplayer.trackselection.TrackSelectionUtil$AdaptiveTrackSelectionFactory
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a(((RandomTrackSelection.Factory)this.target), definition);
    }

    @Override  // androidx.media3.exoplayer.source.ProgressiveMediaExtractor$Factory
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return ProgressiveMediaSource.Factory.a(((ExtractorsFactory)this.target), playerId);
    }

    /**
     * The result is cast to Boolean, so this fits only result contracts that yield one; a null
     * result passes the cast unchanged.
     */
    @Override
    public void onActivityResult(Object result) {
        FullImageFragment.handleActivityResult(((FullImageFragment)this.target), ((Boolean)result));
    }
}
