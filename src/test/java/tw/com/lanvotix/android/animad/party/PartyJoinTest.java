/*
 * Runs the watch-party page end to end. The party link resolves through the manifest to
 * PartyActivity, which joins an XMPP room through the test API and chat servers, while the test
 * acts as the host with its own Smack connection and HTTP client. Before each test a
 * PlaybackService is created and its binder registered, so the page's player binds to it, and the
 * Choreographer is paused with a 16 ms frame delay. Tests join, and may log in and start the
 * episode, then have the host send sync, setting or chat stanzas and wait for the page to react.
 * tearDown ends the page, the host connection and the service, then drops the process state.
 */
package tw.com.lanvotix.android.animad.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.media3.session.MediaSessionService;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AppTestRunner;
import tw.com.lanvotix.android.animad.IssueReportActivity;
import tw.com.lanvotix.android.animad.ProcessState;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.player.PlaybackService;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuView;
import tw.com.lanvotix.android.animad.party.repository.PartyRepository;
import tw.com.lanvotix.android.animad.party.ui.PartyActivity;
import tw.com.lanvotix.android.animad.party.ui.PartyDanmakuReportFragment;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyViewModel;
import tw.com.lanvotix.android.animad.party.xmpp.XmppMessageBuilderKt;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

/**
 * The party link opens PartyActivity, which joins the room over the stand-in API and XMPP servers
 * (prosody, stubs/xmpp). The host is the test's own XMPP client, as the host's web page would be.
 * Native graphics: legacy graphics' Paint never equals another for text measurement, so TextView refuses the chat rows' PrecomputedText.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartyJoinTest {
    /**
     * The room's JID. Its local part, room1, is the room name the report form carries.
     */
    private static final String ROOM = "room1@rooms.party.example";
    /**
     * The namespace prefix of the party extension; hostSends appends the kind (sync, setting,
     * message) to it.
     */
    private static final String NAMESPACE = "pt.party.example/room1";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by join() or by a test, and ended in tearDown.
     */
    private ActivityController<PartyActivity> page;
    private ServiceController<PlaybackService> player;
    /**
     * Null until hostJoins() runs, so tearDown disconnects it only if set.
     */
    private XMPPTCPConnection host;
    private MultiUserChat room;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // A paused Choreographer with a 16 ms frame delay ties frames to the looper time the test
        // advances.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ComponentName component = new ComponentName(app, PlaybackService.class);
        // The service is created for each test and its binder is registered for its component
        // name, so the page's bindService to PlaybackService receives this binder.
        player = Robolectric.buildService(PlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                player.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)));
    }

    /** A device starts the app once per process; here the next test's app starts anew: Glide's view tag, the player's session, the repositories. */
    @After
    public void tearDown() throws Exception {
        // The page ends first, then the host's connection and the service, and the process state
        // last, so singletons are dropped only after what uses them has stopped.
        if (page != null) page.pause().stop().destroy();
        if (host != null) host.disconnect();
        player.destroy();
        ProcessState.forget();
    }

    /**
     * Up to 600 polls. Each sleeps 50 ms and then advances the main looper 200 ms, so a wait can
     * last about 30 s of real time and 120 s of looper time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Fetched from the repository singleton on each call, because it can be null until the page
     * creates it.
     */
    private static PartyManager party() {
        return PartyRepository.getInstance(RuntimeEnvironment.getApplication()).getPartyManager();
    }

    /** Opens the link as the system would (through the manifest's intent filter) and waits until the page is in the room. */
    private PartyActivity join() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ani.videoparty.example/party.php?roomHash=testroom"));
        // Resolving the link first confirms that the manifest's intent filter routes it to
        // PartyActivity; the page is then built with that component.
        ComponentName target = link.resolveActivity(app.getPackageManager());
        assertEquals(PartyActivity.class.getName(), target.getClassName());
        page = Robolectric.buildActivity(PartyActivity.class, link.setComponent(target)).setup();
        await(() -> party() != null && party().isRoomJoined());
        return page.get();
    }

    /** The host's own login: the stand-in API hands out the HMAC of the user id as the XMPP password. */
    private void hostJoins() throws Exception {
        // The password is the lowercase hex of an HMAC-SHA256 over the VIP user id under a fixed
        // key; each byte becomes two digits, so the 32-byte MAC gives 64 characters.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("party-xmpp-stand-in".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder token = new StringBuilder();
        for (byte b : mac.doFinal(TestServer.VIP.getBytes(StandardCharsets.UTF_8))) token.append(String.format("%02x", b));
        // Connects to port 5222 of the chat domain with TLS required, then logs in as the VIP user
        // with that token.
        host = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("chat.videoportal.example").setHost("chat.videoportal.example").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        host.connect().login(TestServer.VIP, token.toString());
        room = MultiUserChatManager.getInstanceFor(host).getMultiUserChat(JidCreate.entityBareFrom(ROOM));
        // The host joins with the user id as its nickname, so the page sees the host's messages
        // coming from that occupant.
        room.join(room.getEnterConfigurationBuilder(Resourcepart.from(TestServer.VIP)).build());
    }

    /** The host's own page plays an episode in the room: it asks video_src.php for it with the room's hash, logged in as the host. */
    private static void hostPlays(long videoSn) throws Exception {
        // Logs in as the VIP and passes every Set-Cookie value on as one Cookie header to
        // video_src.php for the room. The answer must point at the episode's HLS path.
        HttpClient web = HttpClient.newHttpClient();
        String api = "https://api.videoportal.example";
        HttpResponse<Void> login = web.send(HttpRequest.newBuilder(URI.create(api + "/mobile_app/user/v4/do_login.php?uid="
                + TestServer.VIP + "&passwd=" + TestServer.VIP_PASSWORD)).build(), HttpResponse.BodyHandlers.discarding());
        String src = web.send(HttpRequest.newBuilder(URI.create(api + "/anime/v1/video_src.php?partyRoomHash=testroom&videoSn=" + videoSn))
                .header("Cookie", String.join("; ", login.headers().allValues("Set-Cookie"))).build(), HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(src, src.contains("/stubhls/" + videoSn + "/"));
    }

    /**
     * Sends to the room a message whose only payload is an x element in NAMESPACE/kind that
     * carries the JSON in PARTY_DATA.
     */
    private void hostSends(String kind, String partyData) throws Exception {
        room.sendMessage(StanzaBuilder.buildMessage().addExtension(StandardExtensionElement.builder("x", NAMESPACE + "/" + kind)
                .addElement("PARTY_DATA", partyData).build()));
    }

    /**
     * durationTime carries the position; the follow test shows 1 putting the player at 1000 ms or
     * later. sendTime is the current wall clock, the playback rate is 1, and activeDelay and the
     * NTP fields are zero.
     */
    private void hostCommands(long videoSn, String event, double position, boolean autoSync) throws Exception {
        hostSends("sync", "{\"videoSn\":" + videoSn + ",\"event\":\"" + event + "\",\"sendTime\":" + System.currentTimeMillis()
                + ",\"durationTime\":" + position + ",\"playbackRate\":1,\"activeDelay\":0,\"isFromAutoSync\":" + autoSync + ","
                + "\"ntpSimulateT1\":0,\"ntpSimulateT2\":0,\"ntpSimulateT3\":0}");
    }

    @Test
    public void aGuestsChatReachesTheHostAndTheChatList() throws Exception {
        PartyActivity activity = join();
        hostJoins();
        // The host's listener is added after it joins, so it hears the room's messages from then
        // on.
        BlockingQueue<Message> toHost = new LinkedBlockingQueue<>();
        room.addMessageListener(toHost::add);

        ((EditText) activity.findViewById(R.id.bottom_chat_edit_text)).setText("大家好");
        activity.findViewById(R.id.bottom_chat_send_button).performClick();
        Message heard = toHost.poll(10, TimeUnit.SECONDS);
        while (heard != null && !"大家好".equals(heard.getBody())) heard = toHost.poll(10, TimeUnit.SECONDS);
        assertEquals("大家好", heard == null ? null : heard.getBody());
        // The empty-list hint hides once the page's own chat list holds a line.
        await(() -> activity.findViewById(R.id.bottom_chat_empty_list_hint).getVisibility() == View.GONE);
    }

    /** A chat sent while the room still loads stays in the box, as one sent before the room is joined. */
    @Test
    public void aChatSentWhileThePartyLoadsStaysInTheBox() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ani.videoparty.example/party.php?roomHash=testroom"));
        // The page is set up without waiting for the room, so the click below happens before the
        // room is joined.
        page = Robolectric.buildActivity(PartyActivity.class, link.setComponent(new ComponentName(app, PartyActivity.class))).setup();
        EditText box = page.get().findViewById(R.id.bottom_chat_edit_text);
        box.setText("大家好");
        page.get().findViewById(R.id.bottom_chat_send_button).performClick();
        assertEquals("大家好", box.getText().toString());
    }

    /**
     * Logs the user in, runs one second of posted work, then joins the room and has the host join.
     */
    private void memberJoins() throws Exception {
        BahamutAccount account = BahamutAccount.getInstance(app);
        account.getNormalLoginHandler().start(TestServer.USER, TestServer.USER_PASSWORD, null);
        await(account::isLogged);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        join();
        hostJoins();
    }

    /** A member joins, the host joins, and the member starts the room's episode (through the ad the stand-in asks a non-VIP to watch). */
    private PlayerManager memberPlays() throws Exception {
        memberJoins();
        // The PlayerManager comes from the page's VideoViewModel. The wait gets the model again
        // through a new provider, which returns the same instance for the same activity.
        PlayerManager player = new ViewModelProvider(page.get()).get(VideoViewModel.class).getPlayerManager();
        await(() -> new ViewModelProvider(page.get()).get(VideoViewModel.class).getVideoData() != null);
        ((View) page.get().findViewById(R.id.cover_image).getParent()).performClick();
        // Taps agree and then the rewarded-video tutorial's play button, each once it is shown.
        tap(R.id.agree_button, R.id.rewarded_video_tutorial_play_button);
        // The chain's first step, the stand-in's self-offer ad, plays to its end before the episode's controller comes.
        await(() -> page.get().findViewById(R.id.skip_button) == null && page.get().findViewById(R.id.setting_button) != null
                && player.isReady() && player.getMediaItem() != null);
        // The episode's media id must be the HLS playlist of video 1001.
        assertTrue(player.getMediaItem().mediaId.endsWith("/stubhls/1001/playlist.m3u8"));
        return player;
    }

    /** The host's line is bound in the chat list below the video; its menu's report opens the report form with the line. */
    @Test
    public void aMemberReportsTheHostsChatLine() throws Exception {
        memberJoins();
        // The timestamp makes the line unique, so no other message in the room can match it.
        String line = "劇透注意 " + System.currentTimeMillis();
        room.sendMessage(XmppMessageBuilderKt.buildMucMessage(line, TestServer.VIP, NAMESPACE + "/message"));
        RecyclerView chats = page.get().findViewById(R.id.bottom_chat_recyclerview);
        // Rows exist only for positions in view, so each poll scrolls to the last item before
        // looking for the line.
        await(() -> {
            chats.scrollToPosition(chats.getAdapter().getItemCount() - 1);
            return chatRow(chats, line) != null;
        });
        // Clicking the speaker's avatar opens a bottom-sheet menu; the test clicks its one item.
        chatRow(chats, line).findViewById(R.id.profile_image_view).performClick();
        await(() -> page.get().getSupportFragmentManager().findFragmentByTag(SimpleBottomSheetList.TAG) != null);
        RecyclerView menu = page.get().getSupportFragmentManager().findFragmentByTag(SimpleBottomSheetList.TAG).getView().findViewById(R.id.recycler_view);
        await(() -> menu.getChildCount() == 1);
        menu.getChildAt(0).performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(IssueReportActivity.class.getName(), report.getComponent().getClassName());
        // The form's contentDatas query parameter is JSON holding the speaker, the spoken text and
        // the room name.
        String form = Uri.parse(report.getStringExtra("url")).getQueryParameter("contentDatas");
        assertTrue(form, form.contains("\"speaker\":\"" + TestServer.VIP + "\"") && form.contains("\"speakContent\":\"" + line + "\"")
                && form.contains("\"roomName\":\"room1\""));
    }

    /**
     * Searches only the rows that are attached, comparing each row's content_view text; returns
     * null when none matches.
     */
    private static View chatRow(RecyclerView chats, String line) {
        for (int i = 0; i < chats.getChildCount(); i++) {
            if (line.contentEquals(((TextView) chats.getChildAt(i).findViewById(R.id.content_view)).getText())) return chats.getChildAt(i);
        }
        return null;
    }

    /**
     * Waits until each button in turn exists and is shown before clicking it, so the buttons are
     * tapped in the order given.
     */
    private void tap(int... buttons) throws InterruptedException {
        for (int button : buttons) {
            await(() -> page.get().findViewById(button) != null && page.get().findViewById(button).isShown());
            page.get().findViewById(button).performClick();
        }
    }

    @Test
    public void aMemberFollowsTheHostsPauseAndPlay() throws Exception {
        PlayerManager player = memberPlays();
        // The chat danmaku layer is visible once the episode plays.
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.chat_danmaku_view).getVisibility());

        // Play at position 1 starts the player at 1000 ms or later. Pause at 2 stops it, and the
        // party manager's host playback state then reads 2.
        hostCommands(1001, "play", 1, false);
        await(player::getPlayWhenReady);
        assertTrue(player.getCurrentPosition() >= 1000);
        hostCommands(1001, "pause", 2, false);
        await(() -> !player.getPlayWhenReady());
        assertEquals(2, party().getHostPlaybackState());
    }

    /** The host's periodic auto-sync moves the player only when it drifted more than 10 s; else it just resumes. */
    @Test
    public void theHostsAutoSyncResumesWithoutSeekingWithin10Seconds() throws Exception {
        PlayerManager player = memberPlays();
        // An auto-sync play at 3 resumes the player without a seek, so the position stays below
        // 3000 ms.
        hostCommands(1001, "play", 3, true);
        await(player::getPlayWhenReady);
        assertTrue(player.getCurrentPosition() < 3000);
    }

    @Test
    public void aMemberFollowsTheHostToAnotherEpisode() throws Exception {
        PlayerManager player = memberPlays();
        PartyActivity before = page.get();
        // The host first asks for episode 1002 for the room, then tells the room to play it.
        hostPlays(1002);
        hostCommands(1002, "play", 0, false);
        // The page recreates itself from a posted task; a paused Choreographer can't lay out the new window from there.
        ShadowChoreographer.setPaused(false);
        // The page counts as recreated once the controller's activity is no longer the one
        // captured before.
        await(() -> page.get() != before);
        // The new episode passes through the rewarded-video tutorial again.
        tap(R.id.rewarded_video_tutorial_play_button);
        await(() -> player.getMediaItem().mediaId.endsWith("/stubhls/1002/playlist.m3u8"));
    }

    @Test
    public void theHostsSettingsTurnTheVideoDanmakuOnAndOff() throws Exception {
        memberPlays();
        AnimadDanmakuView danmaku = page.get().findViewById(R.id.danmaku_view);
        await(danmaku::isPrepared);
        // The video danmaku view is prepared but hidden until the host turns it on.
        assertFalse(danmaku.isShown());
        // Turning it on and then off checks that both the view and the view model's flag follow
        // each setting.
        for (boolean on : new boolean[]{true, false}) {
            hostSends("setting", "{\"setting\":{\"enableVideoDanmu\":" + on + ",\"streamingId\":\"\",\"streamingType\":\"\"}}");
            await(() -> danmaku.isShown() == on);
            assertEquals(on, new ViewModelProvider(page.get()).get(PartyViewModel.class).isDanmakuEnabled());
        }
    }

    @Test
    public void theHostsChatCrossesTheMembersPlayerInTheHostsColour() throws Exception {
        memberPlays();
        AnimadDanmakuView chats = page.get().findViewById(R.id.chat_danmaku_view);
        room.sendMessage(XmppMessageBuilderKt.buildMucMessage("開演囉", TestServer.VIP, NAMESPACE + "/message"));
        // Waits for a danmaku that has the chat text and the ARGB colour 0xff00b4d8.
        await(() -> chats.getDanmakus() != null && chats.getDanmakus().getCollection().stream()
                .anyMatch(d -> "開演囉".contentEquals(d.text) && d.textColor == 0xff00b4d8));
    }

    /** The danmaku to report, listed in the settings panel of a member's player (full screen, where its button shows): a row's menu reports it, once confirmed. */
    @Test
    @Config(qualifiers = "land")
    public void theSettingsPanelListsTheEpisodesDanmakuToReport() throws Exception {
        memberPlays();
        // The host turns video danmaku on before the settings panel is opened.
        hostSends("setting", "{\"setting\":{\"enableVideoDanmu\":true,\"streamingId\":\"\",\"streamingType\":\"\"}}");
        await(() -> new ViewModelProvider(page.get()).get(PartyViewModel.class).isDanmakuEnabled());
        page.get().findViewById(R.id.setting_button).performClick();
        // The report list must be shown and hold 3 items before a row can be clicked.
        await(() -> reportList() != null && reportList().isShown() && reportList().getAdapter().getItemCount() == 3);
        // The danmaku input in the same panel is hidden.
        assertFalse(((View) reportList().getParent()).findViewById(R.id.danmaku_edit_text).isShown());
        await(() -> reportList().getChildCount() > 0);
        reportList().getChildAt(0).performClick();
        // The row's menu opens as a popup window whose list has one item.
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        await(() -> menu.getChildCount() == 1);
        menu.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends the report, which ends with the success toast.
        await(() -> app.getString(R.string.danmaku_report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Scans the page's fragments for a PartyDanmakuReportFragment that has a view; null until one
     * exists.
     */
    private RecyclerView reportList() {
        for (Fragment f : page.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PartyDanmakuReportFragment && f.getView() != null) return f.getView().findViewById(R.id.recycler_view);
        }
        return null;
    }

    @Test
    public void theOnlineCountIsSyncedEvery15Seconds() throws Exception {
        PartyActivity activity = join();
        TextView count = activity.findViewById(R.id.bottom_chat_online_count);
        // The count shows 1 while only this page is in the room and changes to 2 once the host
        // joins.
        await(() -> count.getText().toString().equals(activity.getString(R.string.party_chat_online_count, 1)));
        hostJoins();
        await(() -> count.getText().toString().equals(activity.getString(R.string.party_chat_online_count, 2)));
    }

    /** The remote config asks for a break only after 3 episodes and 60 minutes in a row. */
    @Test
    public void theEpisodesEndCountsDownToTheNextOne() throws Exception {
        // With a break asked for only after 3 episodes and 60 minutes, the end of a single episode
        // goes straight on to the next one.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("android_app_config",
                "{\"auto_play_next_watch_count_threshold\":3,\"auto_play_next_watch_time_in_min_threshold\":60}"));
        memberPlays();
        hostCommands(1001, "play", 5, false);
        // After the host plays from 5, the page starts a new PartyActivity for episode 1002 with
        // from_auto_play set.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PartyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getLongExtra("sn", 0));
        assertTrue(next.getBooleanExtra("from_auto_play", false));
    }

    /** A guest logs in and comes back to the party while the guest's chat token is still kept: the chat login fails, and the page offers to reconnect. */
    @Test
    public void aFailedChatLoginOffersToReconnect() throws Exception {
        join();
        // The first page joins as a guest and is destroyed. The user logs in afterwards, and the
        // page is rebuilt from the same intent, leading to the reconnect dialog.
        page.pause().stop().destroy();
        BahamutAccount account = BahamutAccount.getInstance(app);
        account.getNormalLoginHandler().start(TestServer.USER, TestServer.USER_PASSWORD, null);
        await(account::isLogged);
        page = Robolectric.buildActivity(PartyActivity.class, page.getIntent()).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && app.getString(R.string.dialog_message_party_reconnect)
                .contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
    }

    @Test
    public void shareSendsThePartyLink() throws Exception {
        PartyActivity activity = join();
        // The share button starts ACTION_SEND whose text is the same party link the page opened.
        activity.findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://ani.videoparty.example/party.php?roomHash=testroom", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
