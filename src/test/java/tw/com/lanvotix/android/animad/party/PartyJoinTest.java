package tw.com.lanvotix.android.animad.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.android.AndroidSmackInitializer;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.TestServer;
import tw.com.lanvotix.android.animad.party.model.ConnectionState;
import tw.com.lanvotix.android.animad.party.model.PartyMessage;
import tw.com.lanvotix.android.animad.party.repository.PartyRepository;
import tw.com.lanvotix.android.animad.party.xmpp.XmppMessageBuilderKt;
import tw.com.lanvotix.android.animad.status.RequestStatus;

/**
 * A guest joins the party of the link's room through the app's repository and manager, against the
 * stand-in API and XMPP servers (stubs/xmpp/start). The host is the test's own XMPP client, as the
 * host's web page would be: its chat and its pause reach the guest, the guest's chat reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartyJoinTest {
    private static final String ROOM = "room1@rooms.party.example";
    private XMPPTCPConnection host;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        AndroidSmackInitializer.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (host != null) host.disconnect();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The host's own login: the stand-in API hands out the HMAC of the user id as the XMPP password. */
    private MultiUserChat hostJoins() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("party-xmpp-stand-in".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder token = new StringBuilder();
        for (byte b : mac.doFinal(TestServer.VIP.getBytes(StandardCharsets.UTF_8))) token.append(String.format("%02x", b));
        host = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("chat.videoportal.example").setHost("chat.videoportal.example").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        host.connect().login(TestServer.VIP, token.toString());
        MultiUserChat room = MultiUserChatManager.getInstanceFor(host).getMultiUserChat(JidCreate.entityBareFrom(ROOM));
        room.join(room.getEnterConfigurationBuilder(Resourcepart.from(TestServer.VIP)).build());
        return room;
    }

    @Test
    public void guestJoinsTheRoomAndGetsTheHostsChatAndPause() throws Exception {
        PartyRepository repository = PartyRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.fetchLoginToken();
        await(() -> repository.getRequestStatusLiveData().getValue() == RequestStatus.PREPARED);
        repository.getPartyInfo("testroom");
        await(() -> repository.getRequestStatusLiveData().getValue() == RequestStatus.PREPARED);
        assertEquals(TestServer.VIP, repository.getPartyInfo().getModerator());

        PartyManager party = repository.initParty();
        List<String> chats = new CopyOnWriteArrayList<>();
        List<String> commands = new CopyOnWriteArrayList<>();
        party.addListener(new PartyManager.Listener() {
            @Override
            public void onConnectionStateChanged(ConnectionState state, Exception e) {
                if (state == ConnectionState.CONNECTED) party.login();
                if (state == ConnectionState.AUTHENTICATED) party.join();
            }

            @Override
            public void onChatMessageReceived(PartyMessage.ChatMessage chat) {
                chats.add(chat.getModel().getNickname() + ": " + chat.getModel().getContent());
            }

            @Override
            public void onPartyCommandReceived(List<PartyMessage.CommandMessage> received) {
                for (PartyMessage.CommandMessage command : received) commands.add(command.getModel().getCommand());
            }
        });
        party.connect();
        await(party::isRoomJoined);

        MultiUserChat room = hostJoins();
        BlockingQueue<Message> toHost = new LinkedBlockingQueue<>();
        room.addMessageListener(toHost::add);
        String namespace = "pt.party.example/room1";
        room.sendMessage(XmppMessageBuilderKt.buildMucMessage("歡迎", "房主", namespace + "/message"));
        room.sendMessage(StanzaBuilder.buildMessage().addExtension(StandardExtensionElement.builder("x", namespace + "/sync")
                .addElement("PARTY_DATA", "{\"videoSn\":1001,\"event\":\"pause\",\"sendTime\":0,\"durationTime\":12.5,"
                        + "\"playbackRate\":1,\"activeDelay\":0,\"isFromAutoSync\":false,"
                        + "\"ntpSimulateT1\":0,\"ntpSimulateT2\":0,\"ntpSimulateT3\":0}").build()));
        await(() -> chats.contains("房主: 歡迎") && commands.contains("pause"));

        party.sendMucMessage("大家好");
        Message heard = toHost.poll(10, TimeUnit.SECONDS);
        while (heard != null && !"大家好".equals(heard.getBody())) heard = toHost.poll(10, TimeUnit.SECONDS);
        assertEquals("大家好", heard == null ? null : heard.getBody());
    }
}
