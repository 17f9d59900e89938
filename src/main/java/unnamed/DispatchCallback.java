/*
 * Single callback object that implements many library listener and function interfaces. Each call
 * is forwarded to a static helper with target and argument as captured values, and kind picks
 * among helpers where several uses share one interface. Only the database function does work in
 * place. Kind 27 runs a statement and then drops events that reached 16 attempts. Other kinds load
 * a batch of stored events across priorities and attach their metadata rows. The three
 * ExtractorsFactory setters return this unchanged, so both createExtractors overloads depend only
 * on the captured factory and format.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.Preference;

import androidx.media3.cast.MediaRouteButtonViewProvider;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackReactor;
import org.jivesoftware.smack.tcp.ConnectionAttemptState;
import org.jivesoftware.smack.util.Supplier;
import org.jivesoftware.smack.util.rce.RemoteConnectionEndpoint;

import tw.com.lanvotix.android.account.MultiLoginActivity;
import tw.com.lanvotix.android.account.MultiLoginActivity$socialLoginCallback$1;
import tw.com.lanvotix.android.animad.ParentModeSettingFragment;
import tw.com.lanvotix.android.animad.SettingFragment;
import tw.com.lanvotix.android.animad.party.ui.PartyVideoView;
import tw.com.lanvotix.android.animad.player.AnimadVideoView;
import tw.com.lanvotix.android.animad.player.portrait.PortraitAnimadVideoView;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

public final class DispatchCallback implements Supplier, NetworkHelper.IpLookupCallback, Continuation, SmackReactor.ChannelSelectedCallback, ListenerSet.Event, ListenerSet.IterationFinishedEvent, ExtractorsFactory, OnCompleteListener, Consumer, OnSuccessListener, ResultHandler, SimpleApiCallback, DatabaseFunction {

   /**
    * Selects the forwarding target in methods shared by several uses. Methods with a single target
    * ignore it.
    */
   public final int kind;
   /**
    * First captured value. Its runtime type must match the cast made by whichever method is called
    * for this kind.
    */
   public final Object target;
   /**
    * Second captured value, passed along with target. In apply it is the SQL statement for kind 27
    * and the context holder for any other kind.
    */
   public final Object argument;

   @Override
   public void accept(Object obj) {
      // Kind 20 routes to the HLS interstitials loader with an ad playback state. Every other kind
      // treats target as a media source event dispatcher and argument as load data.
      switch(this.kind) {
         case 20:
            HlsInterstitialsAdsLoader.b((AdsMediaSource) this.target, (AdPlaybackState) this.argument,
                    (HlsInterstitialsAdsLoader.Listener) obj);
            break;

         default:
            MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher) this.target,
                    (MediaLoadData) this.argument, (MediaSourceEventListener) obj);
            break;
      }
   }

   @Override
   public Object apply(Object input) {
      int row = this.kind;
      Object contextId = this.argument;
      // target is cast before the switch, so both branches require an EventDatabaseStore.
      EventDatabaseStore store = (EventDatabaseStore) this.target;
      switch (row) {

         case 27: {
            // Kind 27 runs the captured statement first, so the count query below sees any rows it
            // changed.
            String statement = (String) contextId;
            SQLiteDatabase db = (SQLiteDatabase) input;
            db.compileStatement(statement).execute();
            // Counts events with 16 or more attempts per transport, so each transport's drops are
            // recorded before those rows are deleted.
            Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
            try {
               while(cursor.moveToNext()) {
                  int count = cursor.getInt(0);
                  String transportName = cursor.getString(1);
                  // Each group reports once under MAX_RETRIES_REACHED. For example, three such
                  // rows for one transport give a single call with count 3.
                  store.recordDroppedEvents(count, DropReason.MAX_RETRIES_REACHED, transportName);
               }
            } finally {
               // Closing in finally releases the cursor even if recording a drop throws.
               cursor.close();
            }

            // The delete uses the same threshold of 16 as the count, so the rows removed are the
            // ones just recorded.
            db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
            return null;
         }
         default: {
            // For other kinds, argument is the context whose events are loaded and input is the
            // open database.
            ContextIdHolder target = (ContextIdHolder) contextId;
            SQLiteDatabase db = (SQLiteDatabase) input;
            EventStoreConfig settings = store.config;
            // Events at the context's own priority are loaded first, up to batchLimit.
            ArrayList events = store.loadEvents(db, target, settings.batchLimit);
            // The remaining room is filled from the other priorities in enum order, skipping the
            // context's own. For example, with batchLimit 100 and 70 events already loaded, the
            // next priority may add up to 30.
            for (RequestPriority priority : RequestPriority.values()) {
               if (priority != target.getPriority()) {
                  int remaining = settings.batchLimit - events.size();
                  // Once the batch is full, the loop stops and later priorities are not queried.
                  if (remaining <= 0) {
                     break;
                  }
                  events.addAll(store.loadEvents(db, target.withPriority(priority), remaining));
               }
            }

            // Maps each event id (a boxed Long) to the set of its metadata entries.
            HashMap metadataById = new HashMap();
            // Builds an IN list of the loaded ids, for example event_id IN (4,7,9). An empty batch
            // yields the text event_id IN ().
            StringBuilder selectionBuilder = new StringBuilder("event_id IN (");

            for(int i = 0; i < events.size(); ++i) {
               selectionBuilder.append(((StoredEvent)events.get(i)).getId());
               if (i < events.size() - 1) {
                  selectionBuilder.append(',');
               }
            }

            selectionBuilder.append(')');
            String selection = selectionBuilder.toString();
            String[] projection = new String[]{"event_id", "name", "value"};
            String sortOrder = null;
            String having = null;
            String groupBy = null;
            // Reads only id, name and value, with no grouping or ordering, so rows arrive in the
            // database's own order.
            Cursor cursor = db.query("event_metadata", projection, selection, null, groupBy, having, sortOrder);
            try {
               while (cursor.moveToNext()) {
                  long eventId = cursor.getLong(0);
                  // Keys are boxed Long, which matches the boxing of getId() in the lookups below.
                  // A new set is created on an id's first row.
                  Set entries = (Set)metadataById.get(eventId);
                  if (entries == null) {
                     entries = new HashSet();
                     metadataById.put(eventId, entries);
                  }
                  entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
               }
            } finally {
               cursor.close();
            }

            // A list iterator lets each event be replaced at its own position, so the batch order
            // is kept.
            ListIterator it = events.listIterator();

            while (it.hasNext()) {
               StoredEvent stored = (StoredEvent)it.next();
               // Events with no metadata rows are left exactly as loaded.
               if (!metadataById.containsKey(stored.getId())) {
                  continue;
               }

               // The event is rebuilt with every metadata pair for its id, then wrapped again with
               // the same id and context.
               EventRecord builder = stored.getEvent().toBuilder();

               for (MetadataEntry entry : (Set<MetadataEntry>)metadataById.get(stored.getId())) {
                  builder.addMetadata(entry.name, entry.value);
               }

               long id = stored.getId();
               ContextIdHolder context = stored.getContext();
               BuiltEvent event = builder.build();
               // set replaces the element last returned by next, so the list size and positions do
               // not change.
               it.set(new StoredEventImpl(id, context, event));
            }
            return events;
         }
      }
   }

   @Override
   public Extractor[] createExtractors() {
      // Delegates to the media source factory helper with the captured format.
      return DefaultMediaSourceFactory.a((DefaultMediaSourceFactory) this.target, (Format) this.argument);
   }

   @Override
   public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int codecFlags) {
      // Returns this without recording the value, so this setting has no effect on what
      // createExtractors builds.
      return this;
   }

   @Override
   public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
      // Returns this and ignores the flag, like the other setters.
      return this;
   }

   @Override
   public Object get() {
      // Forwards to the connection helper with the captured inner supplier.
      return AbstractXMPPConnection.e((AbstractXMPPConnection) this.target, (Supplier) this.argument);
   }

   @Override
   public void invoke(Object listener) {
      // Each listed kind (6 to 8 and 10 to 16) pairs the captured event time with one payload
      // type. Any other kind treats argument as a CueGroup.
      switch (this.kind) {
         case 6:
            DefaultAnalyticsCollector.H((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 7:
            DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) this.target, (TrackSelectionParameters) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 8:
            DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.target, (Player.Commands) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 10:
            DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) this.target, (AudioAttributes) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 11:
            DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.target, (Metadata) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 12:
            DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) this.target, (Tracks) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 13:
            DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) this.target, (KeyRequestInfo) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 14:
            DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) this.target, (List) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 15:
            DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) this.target, (DeviceInfo) this.argument,
                    (AnalyticsListener) listener);
            break;
         case 16:
            DefaultAnalyticsCollector.p((AnalyticsListener.EventTime) this.target, (VideoSize) this.argument,
                    (AnalyticsListener) listener);
            break;
         default:
            DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime) this.target, (CueGroup) this.argument,
                    (AnalyticsListener) listener);
            break;
      }
   }

   @Override
   public void onChannelSelected(SelectableChannel selectableChannel, SelectionKey selectionKey) {
      // Forwards a selected channel and its key to the connection attempt state, with the captured
      // endpoint address coupling.
      ConnectionAttemptState.b((ConnectionAttemptState) this.target, (RemoteConnectionEndpoint.InetSocketAddressCoupling) this.argument,
              selectableChannel, selectionKey);
   }

   @Override
   public void onComplete(Task task) {
      // Forwards task completion to the intent service with the captured Intent.
      EnhancedIntentService.b((EnhancedIntentService) this.target, (Intent) this.argument, task);
   }

   @Override
   public void onLookupFinished(String ip) {
      // Kinds 1 and 25 send the lookup result to AnimadVideoView and PartyVideoView. Any other
      // kind goes to PortraitAnimadVideoView. In each case the captured string is passed ahead of
      // the looked-up ip.
      switch (this.kind) {
         case 1:
            AnimadVideoView.onIpLookupFinished((AnimadVideoView) this.target, (String) this.argument, ip);
            break;
         case 25:
            PartyVideoView.onIpLookupFinished((PartyVideoView) this.target, (String) this.argument, ip);
            break;
         default:
            PortraitAnimadVideoView.onIpLookupFinished((PortraitAnimadVideoView) this.target, (String) this.argument, ip);
            break;
      }
   }

   @Override
   public void onResult(boolean success, Object obj) {
      // Kind 24 passes the result to ParentModeSettingFragment with a String argument. Any other
      // kind goes to SettingFragment with a Preference argument.
      switch (this.kind) {
         case 24:
            ParentModeSettingFragment.onSettingApiResult((ParentModeSettingFragment) this.target, (String) this.argument, success, obj);
            break;
         default:
            SettingFragment.onPreferenceApiResult((SettingFragment) this.target, (Preference) this.argument, success, obj);
            break;
      }
   }

   @Override
   public void onSuccess(Object obj) {
      // The success value is cast to Void, so only null can pass the cast.
      MediaRouteButtonViewProvider.b((RouteButtonCallback) this.target, (MediaRouteButton) this.argument, (Void) obj);
   }

   @Override
   public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
      // Returns this and ignores the parser factory.
      return this;
   }

   @Override
   public Object then(Task task) {
      // Kinds 2 and 3 continue a config fetch with a Date or a HashMap. Any other kind hands both
      // the captured task and the completed one to the realtime client.
      switch (this.kind) {
         case 2:
            return ConfigFetchHandler.c((ConfigFetchHandler) this.target, (Date) this.argument, task);
         case 3:
            return ConfigFetchHandler.d((ConfigFetchHandler) this.target, (HashMap) this.argument, task);
         default:
            return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.target, (Task) this.argument, task);
      }
   }

   @Override
   public Extractor[] createExtractors(Uri uri, Map map) {
         // The uri and map are ignored, so the result is the same as the no-argument overload.
         return createExtractors();
   }

   @Override
   public void invoke(Object listener, FlagSet flagSet) {
      // The FlagSet variant has no kind switch. It always targets the analytics collector, with
      // the captured Player.
      DefaultAnalyticsCollector.A((DefaultAnalyticsCollector) this.target, (Player) this.argument, (AnalyticsListener) listener, flagSet);
   }

   /**
    * Argument order is target, argument, kind, and each call site must pass the pair of types that
    * its kind expects.
    */
   public DispatchCallback(Object target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public void deliver(ResultPayload payload, ResultCallbackArg callbackArg) {
      // Forwards the login payload and its callback argument to the account check, with the
      // captured activity and string.
      MultiLoginActivity$socialLoginCallback$1.checkAccountForRegister((MultiLoginActivity) this.target, (String) this.argument, payload, callbackArg);
   }
}
