// Stand-in API server (the real one can't be had): video info, play token with its permission
// errors, ads, the playlist URL, device ids, watch progress and danmaku.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Store.Danmaku;
import stubserver.Store.User;

final class VideoApi {
    static final int MAX_KEYWORDS = 20;

    private VideoApi() {
    }

    /** 0 when the user may watch the episode, else the error code the players handle. */
    static int permission(User u, JsonObject ep) {
        boolean vipOnly = Store.flag(ep, "vipOnly");
        boolean adult = Store.flag(ep, "adult");
        if (Store.flag(ep, "geoBlocked")) return 1011;
        if ((vipOnly || adult) && u == null) return 1016;
        boolean needVip = vipOnly && !u.vip();
        boolean needAge = adult && !u.ageVerified;
        if (needVip && needAge) return 1019;
        if (needVip) return 1014;
        if (needAge) return 1017;
        return 0;
    }

    static String permissionMessage(int code) {
        switch (code) {
            case 1011: return "很抱歉！本動畫依版權方要求，僅限特定地區觀看";
            case 1014: return "本集為 VIP 會員限定";
            case 1016: return "請先登入";
            case 1017: return "本集需通過年齡驗證";
            case 1019: return "本集為 VIP 會員限定，且需通過年齡驗證";
            default: return "";
        }
    }

    static void check(User u, JsonObject ep) {
        int code = permission(u, ep);
        if (code != 0) throw new ApiError(code, permissionMessage(code));
    }

    static String viewer(Req r, User u) {
        return u != null ? u.userid : "guest:" + r.cookie("nologinuser");
    }

    static void register(StubServer s) {
        Store st = s.store;
        Set<Long> adSchedules = new HashSet<>();

        s.on("/anime/v1/video.php", r -> {
            User u = st.user(r);
            long videoSn = r.longParam("videoSn", 0);
            if (!st.episodes.containsKey(videoSn) && r.longParam("animeSn", 0) != 0) {
                videoSn = Store.firstVideo(st.anime(r.longParam("animeSn", 0)));
            }
            JsonObject ep = st.episode(videoSn);
            JsonObject a = st.animeOf(videoSn);
            String kw = r.param("kw");
            if (kw != null && kw.equals(st.searchTokens.remove(r.param("token", "")))) {
                a.addProperty("popular", a.get("popular").getAsInt() + 1);
            }
            int rating = ep.get("rating").getAsInt();
            JsonObject v = new JsonObject();
            v.addProperty("videoSn", videoSn);
            v.add("animeSn", a.get("animeSn"));
            v.addProperty("title", MemberApi.episodeTitle(st, videoSn));
            v.add("cover", a.get("cover"));
            v.addProperty("nextVideoSn", st.neighbour(videoSn, 1));
            v.addProperty("prevVideoSn", st.neighbour(videoSn, -1));
            v.addProperty("rating", rating);
            v.addProperty("ratingDesc", new String[]{"", "普遍級", "保護級", "輔12級", "輔15級", "限制級", "限制級"}[rating]);
            v.addProperty("requestParentPassword", u != null && u.parentMode && rating >= 3);
            v.add("duration", ep.get("duration"));
            v.add("type", ep.get("type"));
            v.add("upTime", ep.get("upTime"));
            v.addProperty("downTime", "");
            v.addProperty("quality", ep.has("quality") ? ep.get("quality").getAsString() : "hd");
            v.add("sponsorText", JsonNull.INSTANCE);
            if (u != null && u.history.containsKey(videoSn)) v.add("breakpoint", MemberApi.breakPoint(u.history.get(videoSn)));
            int code = permission(u, ep);
            JsonObject wp = new JsonObject();
            wp.addProperty("pass", code == 0);
            wp.addProperty("code", code);
            wp.addProperty("message", permissionMessage(code));
            v.add("watchingPermission", wp);

            JsonObject an = new JsonObject();
            for (String k : new String[]{"acgSn", "animeSn", "c1", "c2", "title", "cover", "seasonStart", "seasonEnd", "flag",
                    "contentHtml", "tags", "director", "publisher", "maker", "score", "popular", "highlightTag"}) {
                an.add(k, a.get(k));
            }
            an.add("fanId", a.get("fanId"));
            an.addProperty("totalEpisode", Store.countType0(a));
            an.addProperty("favorite", u != null && u.favorites.containsKey(a.get("animeSn").getAsLong()));
            Store.Review mine = null;
            int reviews = 0;
            for (Store.Review rv : st.reviews.values()) {
                if (rv.acgSn != a.get("acgSn").getAsLong()) continue;
                reviews++;
                if (u != null && rv.userid.equals(u.userid)) mine = rv;
            }
            an.addProperty("star", mine == null ? 0 : mine.star);
            if (mine == null) an.add("userReviewId", JsonNull.INSTANCE);
            else an.addProperty("userReviewId", mine.id);
            an.addProperty("reviewCount", reviews);
            JsonObject eps = new JsonObject();
            int index = 0;
            for (JsonElement e : a.getAsJsonArray("episodes")) {
                JsonObject o = e.getAsJsonObject();
                String type = String.valueOf(o.get("type").getAsInt());
                if (!eps.has(type)) eps.add(type, new JsonArray());
                JsonObject item = new JsonObject();
                item.add("episode", o.get("episode"));
                item.add("videoSn", o.get("videoSn"));
                item.addProperty("state", permission(u, o) == 0 ? 0 : 1);
                item.add("cover", a.get("cover"));
                if (o.get("videoSn").getAsLong() == videoSn) index = eps.getAsJsonArray(type).size();
                eps.getAsJsonArray(type).add(item);
            }
            an.add("episodes", eps);
            an.addProperty("episodeIndex", index);

            JsonArray related = new JsonArray();
            for (JsonObject other : st.anime.values()) {
                if (other == a) continue;
                boolean shares = false;
                for (JsonElement t : other.getAsJsonArray("tags")) shares |= a.getAsJsonArray("tags").contains(t);
                if (shares) related.add(st.card(other, u));
            }
            JsonObject o = new JsonObject();
            o.add("video", v);
            o.add("anime", an);
            o.add("relatedAnime", related);
            o.add("relatedGnn", st.seed.get("gnn"));
            return StubServer.data(o);
        });

        s.on("/mobile_app/anime/v4/token.php", r -> {
            User u = st.user(r);
            long videoSn = r.needLong("videoSn");
            check(u, st.episode(videoSn));
            JsonObject ad = new JsonObject();
            ad.add("sponsor", new JsonObject());
            JsonArray major = new JsonArray();
            if (u == null || !u.vip()) {
                long schedule = ++st.nextSn;
                adSchedules.add(schedule);
                JsonObject item = new JsonObject();
                item.addProperty("type", "video");
                item.addProperty("videoUrl", playlist(r, videoSn));
                item.addProperty("clickUrl", "https://video.service.example/ad.php?sn=" + schedule);
                item.addProperty("schedule", schedule);
                major.add(item);
            }
            ad.add("major", major);
            ad.add("minor", new JsonArray());
            JsonObject o = new JsonObject();
            o.add("ad", ad);
            o.addProperty("vip", u != null && u.vip());
            o.addProperty("time", 0);
            String device = r.param("device", "");
            if (!st.devices.contains(device)) {
                device = Store.hex(16);
                st.devices.add(device);
            }
            o.addProperty("deviceid", device);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/stat_ad.php", r -> {
            long videoSn = r.needLong("sn");
            long schedule = r.needLong("schedule");
            // -1: the players' schedule for an ad not served by token.php (ad networks, the supplement countdown).
            if (schedule != -1 && !adSchedules.contains(schedule)) throw new ApiError(1002, "廣告資料錯誤");
            if ("end".equals(r.param("ad"))) {
                adSchedules.remove(schedule);
                st.adsWatched.add(viewer(r, st.user(r)) + ":" + videoSn);
            }
            return StubServer.data(new JsonObject());
        });
        s.on("/anime/v1/video_src.php", r -> {
            User u = st.user(r);
            long videoSn = r.needLong("videoSn");
            check(u, st.episode(videoSn));
            String device = r.param("deviceid", "");
            if (!st.devices.contains(device)) {
                device = Store.hex(16);
                st.devices.add(device);
            }
            if ((u == null || !u.vip()) && !st.adsWatched.contains(viewer(r, u) + ":" + videoSn)) {
                throw new ApiError(1015, "請先觀看廣告");
            }
            JsonObject room = st.rooms.get(r.param("partyRoomHash", ""));
            if (room != null && u != null && u.userid.equals(room.getAsJsonObject("moderator").get("userid").getAsString())) {
                MemberApi.play(st, room, videoSn);
            }
            JsonArray cases = new JsonArray();
            for (String t : r.param("deviceTypeUseCases", "2").split(",")) {
                JsonObject c = new JsonObject();
                c.addProperty("deviceType", Integer.parseInt(t.trim()));
                JsonObject src = new JsonObject();
                src.addProperty("playlist", playlist(r, videoSn));
                c.add("src", src);
                cases.add(c);
            }
            JsonObject o = new JsonObject();
            o.add("srcUseCases", cases);
            o.addProperty("deviceid", device);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/deviceid.php", r -> {
            String id = r.param("id", "");
            if (!st.devices.contains(id)) {
                id = Store.hex(16);
                st.devices.add(id);
            }
            JsonObject o = new JsonObject();
            o.addProperty("deviceid", id);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v2/elapse.php", r -> {
            long videoSn = r.needLong("sn");
            st.episode(videoSn);
            String device = r.param("device", "");
            if (!st.devices.contains(device)) throw new ApiError(1, "登入狀態異常(1)。");
            User u = st.user(r);
            if (u != null) {
                long time = Math.max(0, r.longParam("time", 0));
                u.history.remove(videoSn);
                u.history.put(videoSn, new long[]{time, System.currentTimeMillis()});
                u.continueHidden.remove(videoSn);
            }
            JsonObject o = new JsonObject();
            o.addProperty("device", device);
            return StubServer.data(o);
        });

        s.on("/anime/v1/danmu.php", r -> {
            User u = st.user(r);
            long videoSn = r.needLong("videoSn");
            st.episode(videoSn);
            // geo: the danmaku sources the player shows ("tw", "hk" or "tw,hk"); none given = all.
            List<String> geo = List.of(r.param("geo", "tw,hk").toLowerCase().split(","));
            JsonArray list = new JsonArray();
            for (Danmaku d : st.danmaku) {
                if (d.videoSn != videoSn || !geo.contains(d.geo)) continue;
                if (u != null && u.muted.contains(d.userid)) continue;
                if (u != null && u.danmuFilter && blocked(u, d.text)) continue;
                list.add(json(d, u));
            }
            JsonObject o = new JsonObject();
            o.add("danmu", list);
            o.add("allComment", list);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/danmaku_post.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            Danmaku d = new Danmaku();
            d.videoSn = r.needLong("sn");
            st.episode(d.videoSn);
            d.text = r.need("content").trim();
            if (d.text.isEmpty() || d.text.length() > 50) throw new ApiError(1002, "彈幕內容須為 1-50 字");
            d.color = r.param("color", "#FFFFFF");
            if (!d.color.matches("#[0-9A-Fa-f]{6}")) throw new ApiError(1002, "顏色格式錯誤");
            d.size = (int) r.longParam("size", 1);
            d.position = (int) r.longParam("position", 0);
            d.time = Math.max(0, r.longParam("time", 0));
            d.userid = u.userid;
            d.sn = ++st.nextSn;
            st.danmaku.add(d);
            return StubServer.data(json(d, u));
        });
        s.on("/mobile_app/anime/v1/danmu_accuse.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            List<String> sns = new ArrayList<>();
            for (String v : r.params("danmaku_sn")) sns.addAll(List.of(v.split(",")));
            if (sns.isEmpty()) throw new ApiError(400, "缺少參數 danmaku_sn");
            int n = 0;
            for (Danmaku d : st.danmaku) {
                if (sns.contains(String.valueOf(d.sn)) && d.reporters.add(u.userid)) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", n);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/keywords_black_get.php", r -> {
            User u = st.needUser(r);
            JsonObject o = new JsonObject();
            o.addProperty("state", u.danmuFilter ? 0 : 1);
            o.add("keywords", keywords(u));
            o.addProperty("maxKeywordCount", MAX_KEYWORDS);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/keywords_black_set.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            if ("add".equals(r.need("action"))) {
                String kw = r.need("keyword").trim();
                if (kw.isEmpty() || kw.length() > 20) throw new ApiError(1002, "關鍵字須為 1-20 字");
                if (u.keywords.containsValue(kw)) throw new ApiError(1003, "關鍵字已存在");
                if (u.keywords.size() >= MAX_KEYWORDS) throw new ApiError(1004, "關鍵字已達上限");
                long sn = ++st.nextSn;
                u.keywords.put(sn, kw);
                JsonObject o = new JsonObject();
                o.addProperty("keyword", kw);
                o.addProperty("sn", sn);
                return StubServer.data(o);
            }
            List<String> ksn = new ArrayList<>();
            for (String v : r.params("ksn")) ksn.addAll(List.of(v.split(",")));
            u.keywords.keySet().removeIf(k -> ksn.contains(String.valueOf(k)));
            return keywords(u);
        });
        s.on("/mobile_app/anime/v1/danmu_black.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            u.danmuFilter = !u.danmuFilter;
            JsonObject o = new JsonObject();
            o.addProperty("state", u.danmuFilter ? 0 : 1);
            return StubServer.data(o);
        });
    }

    static String playlist(Req r, long videoSn) {
        return "https://" + r.host + Hls.PREFIX + videoSn + "/playlist.m3u8";
    }

    private static boolean blocked(User u, String text) {
        for (String k : u.keywords.values()) if (text.contains(k)) return true;
        return false;
    }

    private static JsonArray keywords(User u) {
        JsonArray list = new JsonArray();
        u.keywords.forEach((sn, kw) -> {
            JsonObject o = new JsonObject();
            o.addProperty("keyword", kw);
            o.addProperty("sn", sn);
            list.add(o);
        });
        return list;
    }

    private static JsonObject json(Danmaku d, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("sn", d.sn);
        o.addProperty("userid", d.userid);
        o.addProperty("text", d.text);
        o.addProperty("color", d.color);
        o.addProperty("size", d.size);
        o.addProperty("position", d.position);
        o.addProperty("time", d.time);
        o.addProperty("isReported", u != null && d.reporters.contains(u.userid));
        return o;
    }
}
