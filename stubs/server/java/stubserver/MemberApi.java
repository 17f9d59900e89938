// Stand-in API server (the real one can't be had): per-user data: subscriptions, watch history,
// notifications, settings (parent mode PIN), VIP info, profile, ACG quiz, purchase confirmation,
// push registration and watch-party tokens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store.User;

final class MemberApi {
    private MemberApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        JsonObject seed = st.seed;
        Set<String> snapshots = new HashSet<>();
        Map<String, JsonObject> rooms = st.rooms;
        for (JsonElement e : seed.getAsJsonArray("parties")) {
            JsonObject p = e.getAsJsonObject();
            rooms.put(p.get("hash").getAsString(), room(st, p.get("hash").getAsString(), p.get("roomName").getAsString(),
                    st.users.get(p.get("moderator").getAsString()), p.get("videoSn").getAsLong(), p.get("expiryTime").getAsString()));
        }

        s.on("/mobile_app/anime/v1/favorite.php", r -> {
            User u = st.needUser(r);
            List<Map.Entry<Long, Long>> favs = new ArrayList<>(u.favorites.entrySet());
            if ("1".equals(r.param("sort"))) {
                favs.sort(Comparator.comparingLong(e -> -e.getValue()));
            } else {
                favs.sort(Comparator.comparing(e -> st.episode(Store.latestVideo(st.anime(e.getKey()))).get("upTime").getAsString(),
                        Comparator.reverseOrder()));
            }
            List<JsonObject> cards = new ArrayList<>();
            for (Map.Entry<Long, Long> e : favs) cards.add(st.card(st.anime(e.getKey()), u));
            return Store.page(cards, (int) Math.max(1, r.longParam("page", 1)), CatalogueApi.PER_PAGE);
        });
        s.on("/mobile_app/anime/v1/favorite_sn.php", r -> {
            JsonArray out = new JsonArray();
            st.needUser(r).favorites.keySet().forEach(out::add);
            return out;
        });
        s.on("/mobile_app/anime/v1/subscribe.php", r -> subscribe(st, r, true));
        s.on("/mobile_app/anime/v1/unsubscribe.php", r -> subscribe(st, r, false));

        s.on("/anime/v3/history.php", r -> {
            User u = st.needUser(r);
            Map<Long, List<Long>> byAnime = new LinkedHashMap<>();
            List<Map.Entry<Long, long[]>> entries = new ArrayList<>(u.history.entrySet());
            entries.sort(Comparator.comparingLong(e -> -e.getValue()[1]));
            for (Map.Entry<Long, long[]> e : entries) {
                byAnime.computeIfAbsent(st.episodeAnime.get(e.getKey()), k -> new ArrayList<>()).add(e.getKey());
            }
            List<JsonObject> items = new ArrayList<>();
            for (List<Long> videos : byAnime.values()) {
                long videoSn = videos.get(0);
                JsonObject o = watchItem(st, videoSn, u.history.get(videoSn));
                o.add("breakPoint", breakPoint(u.history.get(videoSn)));
                o.addProperty("watchTime", time(u.history.get(videoSn)[1]));
                JsonArray eps = new JsonArray();
                for (long v : videos) {
                    JsonObject ep = new JsonObject();
                    ep.addProperty("videoSn", v);
                    ep.addProperty("title", episodeTitle(st, v));
                    ep.addProperty("watchTime", time(u.history.get(v)[1]));
                    eps.add(ep);
                }
                o.add("history", eps);
                items.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("history", Store.page(items, (int) Math.max(1, r.longParam("page", 1)), CatalogueApi.PER_PAGE));
            return StubServer.data(out);
        });
        s.on("/anime/v1/remove_anime_history.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            long animeSn = r.needLong("animeSn");
            st.anime(animeSn);
            u.history.keySet().removeIf(v -> st.episodeAnime.get(v) == animeSn);
            return StubServer.data(new JsonObject());
        });
        s.on("/anime/v1/remove_continue_watch.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            long videoSn = r.needLong("videoSn");
            if (!u.history.containsKey(videoSn)) throw new ApiError(1002, "不在繼續觀看清單中");
            u.continueHidden.add(videoSn);
            return StubServer.data(new JsonObject());
        });

        s.on("/anime/v1/notify_list.php", r -> {
            User u = st.needUser(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (!n.get("userid").getAsString().equals(u.userid)) continue;
                String id = n.get("id").getAsString();
                int onoff = u.notifyOn.getOrDefault(id, true) ? 1 : 0;
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.add("icon", n.get("icon"));
                o.addProperty("image", "https://images.example/notify/" + n.get("icon").getAsInt() + ".png");
                o.addProperty("styledText", n.get("text").getAsString());
                o.add("time", n.get("time"));
                o.addProperty("dateString", new SimpleDateFormat("MM/dd HH:mm").format(new Date(n.get("time").getAsLong() * 1000)));
                o.add("url", n.get("url"));
                o.addProperty("onoff", onoff);
                JsonObject sw = new JsonObject();
                sw.addProperty("id", id);
                sw.addProperty("onoff", onoff);
                o.add("switch", sw);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return StubServer.data(out);
        });
        s.on("/mobile_app/bahamut/v3/notify_onoff.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            String id = r.need("id");
            if (!u.notifyOn.containsKey(id)) throw new ApiError(404, "查無此通知");
            u.notifyOn.put(id, "1".equals(r.param("onoff")) || "true".equals(r.param("onoff")));
            return StubServer.data(new JsonObject());
        });

        s.on("/user/v1/setting.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            String value = r.param("value", "");
            switch (r.need("action")) {
                case "parent_mode":
                    boolean on = Boolean.parseBoolean(value) || "1".equals(value);
                    String pin = r.param("parentModePassword");
                    if (on) {
                        if (u.parentPin == null) {
                            if (pin == null) throw new ApiError(1001, "請先設定家長模式密碼");
                            if (!pin.matches("\\d{4}")) throw new ApiError(1002, "密碼須為 4 位數字");
                            u.parentPin = pin;
                        }
                    } else if (u.parentPin != null && !u.parentPin.equals(pin)) {
                        throw new ApiError(1003, "家長模式密碼錯誤");
                    }
                    u.parentMode = on;
                    break;
                case "parent_mode_change_password":
                    if (!u.password.equals(r.param("accountPassword"))) throw new ApiError(1004, "帳號密碼錯誤");
                    if (!value.matches("\\d{4}")) throw new ApiError(1002, "密碼須為 4 位數字");
                    u.parentPin = value;
                    break;
                case "show_anime_question":
                    u.showAnimeQuestion = Boolean.parseBoolean(value) || "1".equals(value);
                    break;
                case "notifying_geo":
                    if (!value.matches("[A-Z]{2}(,[A-Z]{2})*")) throw new ApiError(1002, "地區錯誤");
                    u.notifyingGeo = value;
                    break;
                default:
                    throw new ApiError(400, "未知的設定");
            }
            return StubServer.data(new JsonObject());
        });
        s.on("/anime/v1/parent_mode_verify.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            st.episode(r.needLong("videoSn"));
            if (u.parentPin == null || !u.parentPin.equals(r.param("password"))) throw new ApiError(1003, "家長模式密碼錯誤");
            return StubServer.data(new JsonObject());
        });
        s.on("/mobile_app/anime/v1/vip_info.php", r -> {
            User u = st.needUser(r);
            JsonObject o = new JsonObject();
            o.addProperty("type", u.vipType);
            o.addProperty("info", u.vip() ? 1 : 0);
            o.addProperty("expire", u.vipExpire);
            o.addProperty("notifyingGeo", u.notifyingGeo);
            o.addProperty("adultContent", u.ageVerified);
            o.addProperty("denySendMsg", 0);
            o.addProperty("showAnimeQuestion", u.showAnimeQuestion);
            o.addProperty("parentMode", u.parentMode);
            return StubServer.data(o);
        });
        s.on("/mobile_app/bahamut/v1/profile.php", r -> {
            User u = st.needUser(r);
            JsonObject o = new JsonObject();
            o.addProperty("userid", u.userid);
            o.addProperty("nickname", u.nickname);
            o.addProperty("avatar", "https://avatar2.example/avataruserpic/" + u.userid + ".png");
            o.addProperty("avatar_s", "https://avatar2.example/avataruserpic/" + u.userid + "_s.png");
            o.addProperty("gold", String.valueOf(u.gold));
            o.addProperty("gp", String.valueOf(u.gp));
            o.addProperty("lastSign", "");
            return StubServer.data(o);
        });

        s.on("/mobile_app/anime/v1/anime_get_question.php", r -> {
            User u = st.needUser(r);
            if (u.quizDone) throw new ApiError(1401, "今天已經答過題了");
            JsonObject q = seed.getAsJsonArray("quiz").get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("question", q.get("question"));
            JsonArray a = q.getAsJsonArray("answers");
            for (int i = 0; i < 4; i++) o.add("a" + (i + 1), a.get(i));
            o.addProperty("token", Store.hex(8));
            o.add("game", q.get("game"));
            o.addProperty("userid", u.userid);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/anime_ans_question.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            if (u.quizDone) throw new ApiError(1401, "今天已經答過題了");
            r.need("token");
            u.quizDone = true;
            boolean right = String.valueOf(seed.getAsJsonArray("quiz").get(0).getAsJsonObject().get("correct").getAsInt()).equals(r.param("ans"));
            if (right) u.gold += 10;
            JsonObject o = new JsonObject();
            o.addProperty("status", right ? 1 : 0);
            o.addProperty("msg", right ? "答對了！獲得 10 巴幣" : "答錯了，明天再來");
            o.addProperty("giftType", right ? 1 : 0);
            return StubServer.data(o);
        });

        // Purchases: the billing stand-in never pays, so no purchase token is ever known here and
        // no confirmation can make a user VIP.
        s.on("/mobile_app/anime/v1/google_iap_confirm.php", r -> {
            Store.csrf(r);
            st.needUser(r);
            if ("GET".equals(r.method)) {
                String token = Store.hex(16);
                snapshots.add(token);
                JsonObject o = new JsonObject();
                o.addProperty("snapshotToken", token);
                return StubServer.data(o);
            }
            if (!snapshots.remove(r.param("snapshotToken", ""))) throw new ApiError(1002, "訂單資料已過期，請重試");
            r.need("purchaseToken");
            throw new ApiError(1003, "查無此筆訂單");
        });
        s.on("/registration_id", r -> {
            Store.csrf(r);
            JsonObject o = new JsonObject();
            o.addProperty("registration_id", "remove".equals(r.param("action")) ? "" : r.need("registration_id"));
            return StubServer.data(o);
        });
        s.on("/user/v1/get_xmpp_login_token.php", r -> {
            Store.csrf(r);
            User u = st.user(r);
            if (u == null && !"anonymous".equals(r.param("animeNoLogin"))) throw new ApiError(1016, "尚未登入");
            String name = u != null ? u.userid.toLowerCase() : r.cookie("nologinuser");
            if (name == null || !name.matches("[a-z0-9]{4,}")) {
                name = Store.hex(6);
                r.setCookie("nologinuser", name, false);
            }
            String token = hmac(seed.get("xmppSecret").getAsString(), name);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return StubServer.data(o);
        });
        s.on("/anime/v1/party_create_room.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            long videoSn = r.needLong("videoSn");
            st.episode(videoSn);
            String hash = Store.hex(6);
            JsonObject room = room(st, hash, "room" + hash, u, videoSn, time(System.currentTimeMillis() + 3 * 3600 * 1000L));
            room.addProperty("hasPassword", r.param("password") != null);
            rooms.put(hash, room);
            return StubServer.data(room);
        });
        s.on("/anime/v2/party_room_info.php", r -> {
            JsonObject room = rooms.get(r.need("roomHash"));
            if (room == null) throw new ApiError(404, "派對已結束");
            return StubServer.data(room);
        });
        s.on("/anime/v1/party_member_list.php", r -> {
            JsonArray members = new JsonArray();
            for (JsonObject room : rooms.values()) {
                if (room.get("roomName").getAsString().equals(r.param("roomName"))) members.add(room.get("moderator"));
            }
            JsonObject o = new JsonObject();
            o.add("list", members);
            return StubServer.data(o);
        });
    }

    /** The XMPP password of a user name: hex HMAC-SHA256 under the secret the XMPP stand-in shares. */
    static String hmac(String secret, String name) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(name.getBytes(java.nio.charset.StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject room(Store st, String hash, String roomName, User host, long videoSn, String expiry) {
        JsonObject room = new JsonObject();
        room.addProperty("id", hash.hashCode() & 0xffff);
        room.addProperty("hash", hash);
        room.addProperty("roomName", roomName);
        JsonObject moderator = new JsonObject();
        moderator.addProperty("userid", host.userid);
        moderator.addProperty("name", host.nickname);
        room.add("moderator", moderator);
        room.addProperty("name", host.nickname + " 的派對");
        JsonObject setting = new JsonObject();
        setting.addProperty("enableVideoDanmu", true);
        setting.addProperty("streamingId", "");
        setting.addProperty("streamingType", "");
        room.add("setting", setting);
        room.addProperty("state", 0);
        room.add("videoList", new JsonArray());
        play(st, room, videoSn);
        room.addProperty("expiryTime", expiry);
        return room;
    }

    /** The room's host plays an episode (video_src.php with the room's hash): it becomes the current video, added to the list. */
    static void play(Store st, JsonObject room, long videoSn) {
        JsonArray videos = room.getAsJsonArray("videoList");
        for (JsonElement e : videos) {
            if (e.getAsJsonObject().get("videoSn").getAsLong() == videoSn) {
                room.add("currentVideo", e);
                return;
            }
        }
        JsonObject video = new JsonObject();
        video.addProperty("id", videos.size() + 1);
        video.addProperty("videoSn", videoSn);
        video.addProperty("title", episodeTitle(st, videoSn));
        video.add("cover", st.animeOf(videoSn).get("cover"));
        video.addProperty("order", videos.size() + 1);
        video.addProperty("state", "");
        video.addProperty("time", Store.now());
        videos.add(video);
        room.add("currentVideo", video);
    }

    private static JsonObject subscribe(Store st, Req r, boolean on) {
        Store.csrf(r);
        User u = st.needUser(r);
        long acgSn = r.needLong("acg_sn");
        JsonObject found = null;
        for (JsonObject a : st.anime.values()) {
            if (a.get("acgSn").getAsLong() == acgSn) found = a;
        }
        if (found == null) throw new ApiError(404, "查無此動畫");
        long animeSn = found.get("animeSn").getAsLong();
        if (on) {
            u.favorites.putIfAbsent(animeSn, System.currentTimeMillis());
        } else {
            u.favorites.remove(animeSn);
        }
        JsonObject o = new JsonObject();
        o.addProperty("favorite", on);
        return StubServer.data(o);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static JsonObject breakPoint(long[] h) {
        JsonObject b = new JsonObject();
        b.addProperty("breakPoint", h[0]);
        b.addProperty("watchTime", time(h[1]));
        return b;
    }

    static String episodeTitle(Store st, long videoSn) {
        return st.animeOf(videoSn).get("title").getAsString() + " [" + st.episode(videoSn).get("episode").getAsString() + "]";
    }

    /** One watched episode: continue-watching reads breakPoint as seconds, history overwrites it with an object. */
    static JsonObject watchItem(Store st, long videoSn, long[] h) {
        JsonObject a = st.animeOf(videoSn);
        JsonObject ep = st.episode(videoSn);
        JsonObject o = new JsonObject();
        o.add("animeSn", a.get("animeSn"));
        o.addProperty("videoSn", videoSn);
        o.addProperty("nextVideoSn", st.neighbour(videoSn, 1));
        o.addProperty("title", episodeTitle(st, videoSn));
        o.add("cover", a.get("cover"));
        o.add("episode", ep.get("episode"));
        o.add("duration", ep.get("duration"));
        o.addProperty("breakPoint", h[0]);
        return o;
    }
}
