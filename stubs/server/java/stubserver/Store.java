// Stand-in API server (the real one can't be had): its state, in memory, seeded from
// stubs/server/data/catalogue.json. Every handler runs under the store's lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Long, JsonObject> anime = new LinkedHashMap<>();
    final Map<Long, JsonObject> episodes = new LinkedHashMap<>();
    final Map<Long, Long> episodeAnime = new HashMap<>();
    final Map<String, String> runes = new HashMap<>();
    final Map<String, String> enurs = new HashMap<>();
    final Map<String, QrLink> links = new HashMap<>();
    final Set<String> devices = new HashSet<>();
    final Set<String> adsWatched = new HashSet<>();
    final List<String> registrations = new ArrayList<>();
    final List<Danmaku> danmaku = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Long, Review> reviews = new LinkedHashMap<>();
    final List<JsonObject> accusations = new ArrayList<>();
    final Map<Long, byte[]> images = new HashMap<>();
    final Map<String, String> searchTokens = new HashMap<>();
    final Map<String, Integer> searchCounts = new HashMap<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    long nextSn = 50000;

    static final class User {
        String userid, password, nickname, email, twoStepCode;
        int gold, gp, lv;
        boolean ageVerified, parentMode, showAnimeQuestion = true, danmuFilter = true, quizDone;
        String parentPin, notifyingGeo = "TW", vipType = "free", vipExpire = "";
        final Map<Long, Long> favorites = new LinkedHashMap<>();
        final Map<Long, long[]> history = new LinkedHashMap<>();
        final Set<Long> continueHidden = new HashSet<>();
        final LinkedList<String> searches = new LinkedList<>();
        final Map<Long, String> keywords = new LinkedHashMap<>();
        final Set<String> muted = new HashSet<>();
        final Map<String, Boolean> notifyOn = new HashMap<>();
        final List<String[]> social = new ArrayList<>();
        boolean vip() {
            return !"free".equals(vipType);
        }
    }

    static final class QrLink {
        String sessionId, token, displayName, authorizedUser;
        long requestTime, expiredAt;
    }

    static final class Danmaku {
        long sn, videoSn, time;
        String userid, text, color, geo = "tw";
        int size, position;
        final Set<String> reporters = new HashSet<>();
    }

    static final class Comment {
        long id, videoSn, parentId;
        String userid, text, time, image;
        JsonArray mentions;
        final Set<String> likes = new HashSet<>();
        final Set<String> dislikes = new HashSet<>();
        boolean deleted;
    }

    static final class Review {
        long id, acgSn;
        String userid, type;
        int star;
    }

    Store(Path file) throws IOException {
        seed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userid = o.get("userid").getAsString();
            u.password = o.get("password").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.email = o.get("email").getAsString();
            u.twoStepCode = o.has("twoStepCode") ? o.get("twoStepCode").getAsString() : null;
            u.gold = o.get("gold").getAsInt();
            u.gp = o.get("gp").getAsInt();
            u.lv = o.get("lv").getAsInt();
            u.ageVerified = o.get("ageVerified").getAsBoolean();
            if (o.get("vip").isJsonObject()) {
                u.vipType = o.getAsJsonObject("vip").get("type").getAsString();
                u.vipExpire = o.getAsJsonObject("vip").get("expire").getAsString();
            }
            if (o.has("social")) {
                for (JsonElement s : o.getAsJsonArray("social")) {
                    JsonObject so = s.getAsJsonObject();
                    u.social.add(new String[]{so.get("platform").getAsString(), so.get("id").getAsString(), so.get("email").getAsString()});
                }
            }
            users.put(u.userid.toLowerCase(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("anime")) {
            JsonObject a = e.getAsJsonObject();
            long animeSn = a.get("animeSn").getAsLong();
            anime.put(animeSn, a);
            for (JsonElement ep : a.getAsJsonArray("episodes")) {
                long videoSn = ep.getAsJsonObject().get("videoSn").getAsLong();
                episodes.put(videoSn, ep.getAsJsonObject());
                episodeAnime.put(videoSn, animeSn);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("danmaku")) {
            JsonObject o = e.getAsJsonObject();
            Danmaku d = new Danmaku();
            d.sn = ++nextSn;
            d.videoSn = o.get("videoSn").getAsLong();
            d.userid = o.get("userid").getAsString();
            d.text = o.get("text").getAsString();
            d.time = o.get("time").getAsLong();
            d.color = o.get("color").getAsString();
            d.size = o.get("size").getAsInt();
            d.position = o.get("position").getAsInt();
            if (o.has("geo")) d.geo = o.get("geo").getAsString();
            danmaku.add(d);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            comments.add(comment(e.getAsJsonObject(), e.getAsJsonObject().get("videoSn").getAsLong(), 0));
        }
        for (JsonElement e : seed.getAsJsonArray("replies")) {
            Comment parent = comments.get(e.getAsJsonObject().get("parent").getAsInt());
            comments.add(comment(e.getAsJsonObject(), parent.videoSn, parent.id));
        }
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            User u = users.get(e.getAsJsonObject().get("userid").getAsString());
            u.notifyOn.put(e.getAsJsonObject().get("id").getAsString(), true);
        }
    }

    private Comment comment(JsonObject o, long videoSn, long parentId) {
        Comment c = new Comment();
        c.id = ++nextSn;
        c.videoSn = videoSn;
        c.parentId = parentId;
        c.userid = o.get("userid").getAsString();
        c.text = o.get("text").getAsString();
        c.time = o.get("time").getAsString();
        if (o.has("likes")) {
            for (JsonElement l : o.getAsJsonArray("likes")) c.likes.add(l.getAsString());
        }
        return c;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The logged-in user of a request (cookie BAHARUNE), or null. */
    User user(Req r) {
        String rune = r.cookie("BAHARUNE");
        String id = rune == null ? null : runes.get(rune);
        return id == null ? null : users.get(id);
    }

    /** Like user(): a request with no session gets 1016 "尚未登入", one with an unknown session 401 (the app logs out). */
    User needUser(Req r) {
        User u = user(r);
        if (u != null) return u;
        if (r.cookie("BAHARUNE") != null) throw new ApiError(401, "登入已失效，請重新登入");
        throw new ApiError(1016, "尚未登入");
    }

    /** CSRF pairs: where the app sends both the parameter and its cookie, they must be equal. */
    static void csrf(Req r, String param, String cookie) {
        String p = r.param(param);
        String c = r.cookie(cookie);
        if (p != null && c != null && !p.equals(c)) throw new ApiError(403, "驗證碼錯誤，請重新整理頁面");
    }

    static void csrf(Req r) {
        csrf(r, "bahamutCsrfToken", "ckBahamutCsrfToken");
        csrf(r, "vcode", "ckAPP_VCODE");
    }

    /** Logs the user in: new session tokens as host-only cookies (they follow the host the app called). */
    void login(Req r, User u) {
        String rune = hex(16);
        String enur = hex(16);
        runes.put(rune, u.userid.toLowerCase());
        enurs.put(enur, u.userid.toLowerCase());
        r.setCookie("BAHARUNE", rune, false);
        r.setCookie("BAHAENUR", enur, false);
        r.setCookie("BAHAID", u.userid, false);
        r.setCookie("BAHANICK", java.net.URLEncoder.encode(u.nickname, StandardCharsets.UTF_8), false);
    }

    JsonObject loginAnswer(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.userid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("lv", u.lv);
        o.addProperty("success", true);
        return o;
    }

    JsonObject anime(long animeSn) {
        JsonObject a = anime.get(animeSn);
        if (a == null) throw new ApiError(404, "查無此動畫");
        return a;
    }

    JsonObject episode(long videoSn) {
        JsonObject e = episodes.get(videoSn);
        if (e == null) throw new ApiError(404, "查無此影片");
        return e;
    }

    JsonObject animeOf(long videoSn) {
        episode(videoSn);
        return anime.get(episodeAnime.get(videoSn));
    }

    /** First episode of the anime's first type: the anime's landing video. */
    static long firstVideo(JsonObject a) {
        return a.getAsJsonArray("episodes").get(0).getAsJsonObject().get("videoSn").getAsLong();
    }

    static long latestVideo(JsonObject a) {
        JsonArray eps = a.getAsJsonArray("episodes");
        long sn = 0;
        for (JsonElement e : eps) {
            if (e.getAsJsonObject().get("type").getAsInt() == 0) sn = e.getAsJsonObject().get("videoSn").getAsLong();
        }
        return sn;
    }

    /** Neighbour in the same episode type: step -1 previous, +1 next; 0 when none. */
    long neighbour(long videoSn, int step) {
        JsonObject ep = episode(videoSn);
        List<Long> same = new ArrayList<>();
        for (JsonElement e : animeOf(videoSn).getAsJsonArray("episodes")) {
            if (e.getAsJsonObject().get("type").getAsInt() == ep.get("type").getAsInt()) {
                same.add(e.getAsJsonObject().get("videoSn").getAsLong());
            }
        }
        int i = same.indexOf(videoSn) + step;
        return i >= 0 && i < same.size() ? same.get(i) : 0;
    }

    static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    /** The anime card every list carries, with both key styles the parsers read. */
    JsonObject card(JsonObject a, User u) {
        long animeSn = a.get("animeSn").getAsLong();
        JsonObject c = new JsonObject();
        c.addProperty("acgSn", a.get("acgSn").getAsLong());
        c.addProperty("animeSn", animeSn);
        c.addProperty("videoSn", latestVideo(a));
        c.addProperty("acg_sn", a.get("acgSn").getAsLong());
        c.addProperty("anime_sn", animeSn);
        c.addProperty("video_sn", latestVideo(a));
        c.addProperty("title", a.get("title").getAsString());
        c.addProperty("cover", a.get("cover").getAsString());
        c.addProperty("dcC1", a.get("c1").getAsInt());
        c.addProperty("dcC2", a.get("c2").getAsInt());
        c.addProperty("dc_c1", a.get("c1").getAsInt());
        c.addProperty("dc_c2", a.get("c2").getAsInt());
        c.addProperty("c1", a.get("c1").getAsInt());
        c.addProperty("c2", a.get("c2").getAsInt());
        c.addProperty("favorite", u != null && u.favorites.containsKey(animeSn));
        c.addProperty("info", a.get("publishDate").getAsString().substring(0, 4) + " 共" + countType0(a) + "集");
        c.addProperty("dateInfo", a.get("publishDate").getAsString().replace('-', '/'));
        c.addProperty("popular", a.get("popular").getAsInt());
        c.addProperty("score", a.get("score").getAsFloat());
        c.addProperty("flag", a.get("flag").getAsInt());
        c.addProperty("totalEpisode", countType0(a));
        c.addProperty("newArrival", flag(a, "newSeason"));
        c.addProperty("is_new", flag(a, "newSeason"));
        JsonObject tag = a.getAsJsonObject("highlightTag").deepCopy();
        tag.addProperty("newArrival", flag(a, "newSeason"));
        c.add("highlightTag", tag);
        c.addProperty("bilingual", tag.get("bilingual").getAsBoolean());
        c.addProperty("edition", tag.get("edition").getAsString());
        c.addProperty("vipTime", tag.get("vipTime").getAsString());
        c.addProperty("week", a.get("week").getAsInt());
        c.addProperty("upTime", a.get("publishDate").getAsString());
        c.addProperty("upTimeHours", a.get("upTimeHours").getAsString());
        c.addProperty("volume", "第" + countType0(a) + "集");
        return c;
    }

    static int countType0(JsonObject a) {
        int n = 0;
        for (JsonElement e : a.getAsJsonArray("episodes")) {
            if (e.getAsJsonObject().get("type").getAsInt() == 0) n++;
        }
        return n;
    }

    static JsonArray page(List<JsonObject> all, int page, int perPage) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < all.size() && i < page * perPage; i++) out.add(all.get(i));
        return out;
    }

    static int totalPages(int size, int perPage) {
        return Math.max(1, (size + perPage - 1) / perPage);
    }
}
