/*
 * Holds watch-party state in a process-wide singleton: the account, party info, XMPP login token
 * and embed-player settings. A request status LiveData moves from NOT_PREPARED through PREPARING
 * to PREPARED or FAILED. fetchLoginToken and getPartyInfo fill in the token and the party info
 * through web requests. initParty then builds a PartyManager with an XMPP client from whatever
 * token and info are stored at that moment. releaseParty and reInitParty tear the manager down,
 * and clearLoginToken makes the next fetch request a fresh token.
 */
package tw.com.lanvotix.android.animad.party.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import okhttp3.Cookie;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.party.PartyManager;
import tw.com.lanvotix.android.animad.party.model.PartyInfo;
import tw.com.lanvotix.android.animad.party.model.PartyInfoKt;
import tw.com.lanvotix.android.animad.party.xmpp.XmppClient;
import tw.com.lanvotix.android.animad.party.xmpp.XmppConfig;
import tw.com.lanvotix.android.animad.party.xmpp.XmppUser;
import tw.com.lanvotix.android.animad.party.xmpp.XmppUtilKt;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.api.RequestParams;

public class PartyRepository {
    public static final String CHANNEL_TYPE_TWITCH = "twitch";
    public static final String CHANNEL_TYPE_YOUTUBE = "youtube";
    /**
     * Eight minutes, or 480000 ms, counted from when the token is received.
     */
    private static final long LOGIN_TOKEN_EXPIRE_TIME = 8 * 60 * 1000L;
    private static volatile PartyRepository instance;

    private PartyManager partyManager;
    private String partyUrl;
    private BahamutAccount bahamut;
    private boolean danmakuEnabled;
    private PartyInfo partyInfo;
    /**
     * Shared by the token and party-info requests, so observers cannot tell which request set a
     * given status.
     */
    private MutableLiveData<RequestStatus> requestStatus;
    private String loginToken;
    private long latestTokenExpireTime;
    /**
     * Stays true until a caller turns it off.
     */
    private boolean shouldFetchChatArchive = true;
    private String embedChannelId = "";
    private String embedChannelType = "";
    private boolean embedPlayerEnabled = false;

    private PartyRepository(Context context) {
        partyUrl = "";
        bahamut = BahamutAccount.getInstance(context);
        requestStatus = new MutableLiveData<>(RequestStatus.NOT_PREPARED);
    }

    /**
     * A logged-out user's id comes from the nologinuser cookie. If there is no such cookie, the id
     * stays empty and the nickname is just "Anonymous".
     */
    private XmppClient buildXmppClient(BahamutAccount bahamut, String loginToken) {
        String userId;
        if (!bahamut.isLogged()) {
            userId = "";
            for (Cookie cookie : bahamut.getCookieStore().getCookies()) {
                if (cookie.name().equals("nologinuser")) {
                    userId = cookie.value();
                    break;
                }
            }
        } else {
            userId = bahamut.getUserId();
        }
        // A guest nickname is "Anonymous" plus the id's last four characters: abc12345 gives
        // Anonymous2345. A shorter id is used whole.
        String nickname = bahamut.isLogged() ? bahamut.getNickname() : "Anonymous" + userId.substring(Math.max(0, userId.length() - 4));
        // The JID joins the user id to the chat host, which the config below also names as both
        // domain and host, on the standard XMPP client port 5222.
        XmppUser user = new XmppUser(
                userId,
                loginToken,
                nickname,
                "PARTY",
                XmppUtilKt.createJid(userId + "@chat.videoportal.example"),
                false);
        XmppConfig config = new XmppConfig(
                "chat.videoportal.example",
                "chat.videoportal.example",
                5222);

        return new XmppClient(user, config);
    }

    public static PartyRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (PartyRepository.class) {
                if (instance == null) {
                    instance = new PartyRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the token is cleared and the expiry time stays. The empty token alone makes the next
     * fetchLoginToken go to the network.
     */
    public void clearLoginToken() {
        loginToken = "";
        requestStatus.setValue(RequestStatus.NOT_PREPARED);
    }

    /**
     * Does nothing for logged-out users. An empty password is left out of the request.
     */
    public void createParty(long videoSn, String password) {
        if (!bahamut.isLogged()) {
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("videoSn", videoSn);
        if (!TextUtils.isEmpty(password)) {
            requestParams.put("password", password);
        }
        requestParams.put("bahamutCsrfToken", bahamut.getCsrfToken());

        requestStatus.setValue(RequestStatus.PREPARING);
        bahamut.post("https://api.videoportal.example/anime/v1/party_create_room.php", requestParams, new BahamutResponseHandler() {
            @Override
            public void onError(int statusCode, String errorMessage) {

            }

            @Override
            public void onSuccess(JsonObject json) {

            }
        });
    }

    /**
     * Reuses a cached token, without any request, while it is non-empty and younger than eight
     * minutes, and sets PREPARED. Logged-out users send the anonymous flag with the request.
     */
    public void fetchLoginToken() {
        if (System.currentTimeMillis() < latestTokenExpireTime &&
                !TextUtils.isEmpty(loginToken)) {
            requestStatus.setValue(RequestStatus.PREPARED);
            return;
        }

        RequestParams requestParams = new RequestParams();
        if (!bahamut.isLogged()) {
            requestParams.put("animeNoLogin", "anonymous");
        }
        requestParams.put("askForParty", true);
        requestParams.put("bahamutCsrfToken", bahamut.getCsrfToken());

        requestStatus.setValue(RequestStatus.PREPARING);
        bahamut.get("https://api.videoportal.example/user/v1/get_xmpp_login_token.php", requestParams, new BahamutResponseHandler() {
            @Override
            public void onError(int statusCode, String errorMessage) {
                requestStatus.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onFailure(Exception e) {
                requestStatus.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onSuccess(JsonObject json) {
                if (json == null) {
                    return;
                }

                // A missing or JSON-null token is stored as "" but still gets a new expiry and
                // PREPARED. The empty token then makes the next fetchLoginToken request again.
                loginToken = json.has("token") && !json.get("token").isJsonNull() ? json.get("token").getAsString() : "";
                latestTokenExpireTime = System.currentTimeMillis() + LOGIN_TOKEN_EXPIRE_TIME;
                requestStatus.setValue(RequestStatus.PREPARED);
            }
        });
    }

    public String getEmbedChannelId() {
        return embedChannelId;
    }

    public String getEmbedChannelType() {
        return embedChannelType;
    }

    public void getMemberList(String roomName) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomName", roomName);
        requestParams.put("bahamutCsrfToken", bahamut.getCsrfToken());

        bahamut.get("https://api.videoportal.example/anime/v1/party_member_list.php", requestParams, new BahamutResponseHandler() {
            @Override
            public void onError(int statusCode, String errorMessage) {

            }

            @Override
            public void onSuccess(JsonObject json) {

            }
        });
    }

    /**
     * On success the parsed info replaces the stored info and is also passed to any existing
     * manager, so a running party sees the update.
     */
    public void getPartyInfo(String roomHash) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomHash", roomHash);
        requestParams.put("bahamutCsrfToken", bahamut.getCsrfToken());

        requestStatus.setValue(RequestStatus.PREPARING);
        bahamut.get("https://api.videoportal.example/anime/v2/party_room_info.php", requestParams, new BahamutResponseHandler() {
            @Override
            public void onError(int statusCode, String errorMessage) {
                requestStatus.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onFailure(Exception error) {
                requestStatus.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onSuccess(JsonObject json) {
                if (json == null) {
                    return;
                }

                partyInfo = PartyInfoKt.parsePartyInfo(json);
                if (partyManager != null) {
                    partyManager.setPartyInfo(partyInfo);
                }
                requestStatus.setValue(RequestStatus.PREPARED);
            }
        });

    }

    public PartyInfo getPartyInfo() {
        return partyInfo;
    }

    public PartyManager getPartyManager() {
        return partyManager;
    }

    public String getPartyUrl() {
        return partyUrl;
    }

    public MutableLiveData<RequestStatus> getRequestStatusLiveData() {
        return requestStatus;
    }

    /**
     * Reuses the manager only while it is initialized; otherwise a new one is built. The token and
     * party info are read from the fields here, so fetchLoginToken and getPartyInfo must finish
     * first for their results to be used.
     */
    public PartyManager initParty() {
        if (partyManager == null || !partyManager.isInitialized()) {
            partyManager = new PartyManager(bahamut, buildXmppClient(bahamut, loginToken), partyInfo);
            partyManager.initialize();
        }

        return partyManager;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean isDanmakuEnabled() {
        return danmakuEnabled;
    }

    public boolean isEmbedPlayerEnabled() {
        return embedPlayerEnabled;
    }

    /**
     * Forces a new XMPP client, which picks up a token fetched since the last init.
     */
    public PartyManager reInitParty() {
        releaseParty();
        return initParty();
    }

    /**
     * Skips release for a manager that is not initialized, but always drops the reference.
     */
    public void releaseParty() {
        if (partyManager != null && partyManager.isInitialized()) {
            partyManager.release();
        }
        partyManager = null;
    }

    public void setDanmakuEnabled(boolean danmakuEnabled) {
        this.danmakuEnabled = danmakuEnabled;
    }

    public void setEmbedChannelId(String embedChannelId) {
        this.embedChannelId = embedChannelId;
    }

    public void setEmbedChannelType(String embedChannelType) {
        this.embedChannelType = embedChannelType;
    }

    public void setEmbedPlayerEnabled(boolean embedPlayerEnabled) {
        this.embedPlayerEnabled = embedPlayerEnabled;
    }

    public void setPartyUrl(String partyUrl) {
        this.partyUrl = partyUrl;
    }

    public void setShouldFetchChatArchive(boolean shouldFetchChatArchive) {
        this.shouldFetchChatArchive = shouldFetchChatArchive;
    }

    public boolean shouldFetchChatArchive() {
        return shouldFetchChatArchive;
    }
}
