// Stand-in API server (the real one can't be had): the catalogue: constants, home lists, schedule,
// all-anime with sorts/filters/paging, search with recent searches, channels, seasons, app_create.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

final class CatalogueApi {
    static final int PER_PAGE = 18;

    private CatalogueApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        JsonObject seed = st.seed;
        s.on("/mobile_app/anime/v3/constants.php", r -> {
            JsonObject o = new JsonObject();
            JsonObject cats = new JsonObject();
            cats.add("tags", seed.get("tags"));
            cats.add("category", seed.get("category"));
            cats.add("target", seed.get("target"));
            cats.add("tagsMaxCount", seed.get("tagsMaxCount"));
            o.add("animeCategories", cats);
            o.add("tags", seed.get("tags"));
            o.add("category", seed.get("category"));
            o.add("target", seed.get("target"));
            o.add("tagsMaxCount", seed.get("tagsMaxCount"));
            o.add("videoTypeList", seed.get("videoTypes"));
            o.add("videoVerticalList", seed.get("videoVerticalList"));
            JsonObject ranking = new JsonObject();
            List<String> kws = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("searchRanking")) kws.add(e.getAsString());
            for (String k : st.searchCounts.keySet()) if (!kws.contains(k)) kws.add(k);
            kws.sort(Comparator.comparingInt((String k) -> -st.searchCounts.getOrDefault(k, 0)));
            JsonArray kw = new JsonArray();
            kws.forEach(kw::add);
            ranking.add("kw", kw);
            o.add("searchRanking", ranking);
            JsonObject ad = new JsonObject();
            ad.addProperty("1", 1);
            o.add("adPriority", ad);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/app_create.php", r -> {
            User u = st.user(r);
            JsonObject app = seed.getAsJsonObject("app");
            JsonObject o = new JsonObject();
            o.addProperty("nickname", u == null ? "" : u.nickname);
            o.addProperty("lv", u == null ? 0 : u.lv);
            o.add("message", app.get("message"));
            JsonObject version = new JsonObject();
            // A test publishes a newer release with this property: its version, to be installed before use.
            String release = System.getProperty("stubserver.androidVersion");
            version.add("android", release == null ? app.get("androidVersion") : new JsonPrimitive(Integer.parseInt(release)));
            o.add("version", version);
            o.add("requireUpdate", release == null ? app.get("requireUpdate") : new JsonPrimitive(true));
            o.add("title", app.get("title"));
            o.add("content", app.get("content"));
            return o; // read by the account library's ApiCallback, which takes the keys at the top level
        });
        s.on("/mobile_app/anime/v1/app_review.php", r -> {
            User u = st.user(r);
            JsonObject o = new JsonObject();
            o.addProperty("isEnabled", u != null && u.history.size() >= 3);
            return StubServer.data(o);
        });
        s.on("/anime/v1/index.php", r -> index(st, st.user(r)));
        s.on("/anime/v1/anime_list.php", r -> {
            User u = st.user(r);
            List<String> tags = new ArrayList<>();
            for (String t : r.param("tags", "").split(",")) {
                if (!t.isBlank() && !"全部".equals(t)) tags.add(t.trim());
            }
            String category = r.param("category", "全部");
            String target = r.param("target", "全部");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : st.anime.values()) {
                List<String> own = new ArrayList<>();
                a.getAsJsonArray("tags").forEach(t -> own.add(t.getAsString()));
                if (!own.containsAll(tags)) continue;
                if (!"全部".equals(category) && !category.equals(a.get("category").getAsString())) continue;
                if (!"全部".equals(target) && !target.equals(a.get("target").getAsString())) continue;
                hits.add(a);
            }
            sort(st, hits, (int) r.longParam("sort", 1));
            int page = (int) Math.max(1, r.longParam("page", 1));
            JsonArray cards = new JsonArray();
            for (JsonElement a : Store.page(hits, page, PER_PAGE)) cards.add(st.card(a.getAsJsonObject(), u));
            JsonObject o = new JsonObject();
            o.add("animeList", cards);
            o.addProperty("totalPage", Store.totalPages(hits.size(), PER_PAGE));
            o.addProperty("page", page);
            return StubServer.data(o);
        });
        s.on("/anime/v1/search.php", r -> {
            User u = st.user(r);
            JsonObject o = new JsonObject();
            if ("1".equals(r.param("getHistoryOnly"))) {
                JsonArray h = new JsonArray();
                if (u != null) u.searches.forEach(h::add);
                o.add("history", h);
                return StubServer.data(o);
            }
            String kw = r.need("kw").trim();
            if (u != null) {
                u.searches.remove(kw);
                u.searches.addFirst(kw);
                while (u.searches.size() > 10) u.searches.removeLast();
            }
            st.searchCounts.merge(kw, 1, Integer::sum);
            JsonArray list = new JsonArray();
            String needle = kw.toLowerCase();
            for (JsonObject a : st.anime.values()) {
                boolean hit = a.get("title").getAsString().toLowerCase().contains(needle);
                for (JsonElement t : a.getAsJsonArray("tags")) hit |= t.getAsString().equals(kw);
                if (!hit) continue;
                JsonObject c = st.card(a, u);
                String token = Store.hex(8);
                st.searchTokens.put(token, kw);
                c.addProperty("kw", kw);
                c.addProperty("token", token);
                list.add(c);
            }
            o.add("animeList", list);
            o.add("anime", list);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/clean_search_history.php", r -> {
            Store.csrf(r);
            st.needUser(r).searches.clear();
            return StubServer.data(new JsonObject());
        });
        s.on("/anime/v1/seasonal.php", r -> {
            String code = r.param("c");
            JsonObject season = null;
            for (JsonElement e : seed.getAsJsonArray("seasons")) {
                if (code == null || e.getAsJsonObject().get("code").getAsString().equals(code)) season = e.getAsJsonObject();
            }
            if (season == null) throw new ApiError(404, "查無此季");
            Map<String, JsonArray> byDate = new LinkedHashMap<>();
            List<JsonObject> list = new ArrayList<>(st.anime.values());
            list.sort(Comparator.comparing(a -> a.get("publishDate").getAsString()));
            for (JsonObject a : list) {
                if (!a.get("season").getAsString().equals(season.get("code").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.add("acgSn", a.get("acgSn"));
                o.add("animeSn", a.get("animeSn"));
                o.add("title", a.get("title"));
                o.add("coverUrl", a.get("cover"));
                o.add("contentHtml", a.get("contentHtml"));
                o.add("maker", a.get("maker"));
                o.add("tags", a.get("tags"));
                o.addProperty("website", "https://acg.service.example/acgDetail.php?s=" + a.get("acgSn").getAsLong());
                JsonArray geos = new JsonArray();
                geos.add("TW");
                geos.add("HK");
                o.add("geos", geos);
                o.addProperty("isGather", true);
                o.addProperty("gathersText", "Animad");
                o.addProperty("favorite", false);
                byDate.computeIfAbsent(a.get("publishDate").getAsString().substring(5).replace('-', '/'), k -> new JsonArray()).add(o);
            }
            JsonObject acgs = new JsonObject();
            byDate.forEach(acgs::add);
            JsonObject o = new JsonObject();
            o.add("title", season.get("title"));
            o.add("banner", season.get("banner"));
            o.add("acgs", acgs);
            return StubServer.data(o);
        });
        s.on("/mobile_app/anime/v1/publishlist.php", r -> {
            User u = st.user(r);
            String channel = r.need("p");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : st.anime.values()) {
                if (a.get("channel").getAsString().equals(channel)) hits.add(a);
            }
            sort(st, hits, (int) r.longParam("sort", 1));
            JsonArray out = new JsonArray();
            for (JsonElement a : Store.page(hits, (int) Math.max(1, r.longParam("page", 1)), PER_PAGE)) {
                out.add(st.card(a.getAsJsonObject(), u));
            }
            return out;
        });
    }

    /** 1 publish date, 2 popularity, 4 upload date of the latest episode; newest/most first. */
    static void sort(Store st, List<JsonObject> list, int sort) {
        Comparator<JsonObject> c;
        if (sort == 2) {
            c = Comparator.comparingInt(a -> a.get("popular").getAsInt());
        } else if (sort == 4) {
            c = Comparator.comparing(a -> st.episode(Store.latestVideo(a)).get("upTime").getAsString());
        } else {
            c = Comparator.comparing(a -> a.get("publishDate").getAsString());
        }
        list.sort(c.reversed());
    }

    static JsonObject index(Store st, User u) {
        JsonObject seed = st.seed;
        JsonObject o = new JsonObject();
        o.add("announce", seed.getAsJsonObject("app").get("announce"));
        o.add("ad", new JsonArray());
        List<JsonObject> fresh = new ArrayList<>();
        for (JsonObject a : st.anime.values()) if (Store.flag(a, "newSeason")) fresh.add(a);
        JsonObject newAnime = new JsonObject();
        sort(st, fresh, 4);
        newAnime.add("date", cards(st, fresh, u));
        sort(st, fresh, 2);
        newAnime.add("popular", cards(st, fresh, u));
        o.add("newAnime", newAnime);
        JsonObject schedule = new JsonObject();
        for (int w = 1; w <= 7; w++) {
            JsonArray day = new JsonArray();
            for (JsonObject a : fresh) {
                if (a.get("week").getAsInt() != w) continue;
                JsonObject item = new JsonObject();
                item.addProperty("videoSn", Store.latestVideo(a));
                item.add("title", a.get("title"));
                item.add("scheduleTime", a.get("upTimeHours"));
                item.addProperty("volumeString", "第" + Store.countType0(a) + "集");
                day.add(item);
            }
            schedule.add(String.valueOf(w), day);
        }
        o.add("newAnimeSchedule", schedule);
        o.add("continueWatch", continueWatch(st, u));
        JsonArray channels = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            int n = 0;
            for (JsonObject a : st.anime.values()) if (a.get("channel").getAsString().equals(c.get("title").getAsString())) n++;
            c.addProperty("status", n);
            channels.add(c);
        }
        o.add("aniChannel", channels);
        List<JsonObject> all = new ArrayList<>(st.anime.values());
        sort(st, all, 2);
        o.add("hotAnime", cards(st, all.subList(0, Math.min(5, all.size())), u));
        sort(st, all, 4);
        o.add("newAdded", cards(st, all.subList(0, Math.min(5, all.size())), u));
        JsonArray categories = new JsonArray();
        for (JsonElement name : seed.getAsJsonArray("category")) {
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject a : st.anime.values()) if (a.get("category").getAsString().equals(name.getAsString())) in.add(a);
            if (in.isEmpty()) continue;
            JsonObject c = new JsonObject();
            c.add("title", name);
            c.addProperty("intro", name.getAsString() + "精選");
            c.add("list", cards(st, in, u));
            categories.add(c);
        }
        o.add("category", categories);
        o.add("gnnList", seed.get("gnn"));
        o.add("forumList", seed.get("forum"));
        JsonObject season = seed.getAsJsonArray("seasons").get(0).getAsJsonObject();
        JsonObject promo = new JsonObject();
        promo.add("urlCode", season.get("code"));
        promo.add("lastUpdateTime", season.get("lastUpdateTime"));
        o.add("seasonalPromotion", promo);
        o.add("lastAniUpTime", seed.getAsJsonObject("app").get("lastAniUpTime"));
        long lastNotice = 0;
        if (u != null) {
            for (JsonElement e : seed.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("userid").getAsString().equals(u.userid)) lastNotice = Math.max(lastNotice, n.get("time").getAsLong());
            }
        }
        o.addProperty("lastNotificationTime", lastNotice);
        o.addProperty("lastMailTime", 0);
        return StubServer.data(o);
    }

    static JsonArray cards(Store st, List<JsonObject> list, User u) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) out.add(st.card(a, u));
        return out;
    }

    /** The user's last watched episode per anime, newest first, less the ones removed from the row. */
    static JsonArray continueWatch(Store st, User u) {
        JsonArray out = new JsonArray();
        if (u == null) return out;
        List<Map.Entry<Long, long[]>> entries = new ArrayList<>(u.history.entrySet());
        entries.sort(Comparator.comparingLong(e -> -e.getValue()[1]));
        List<Long> seenAnime = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : entries) {
            long videoSn = e.getKey();
            long animeSn = st.episodeAnime.get(videoSn);
            if (seenAnime.contains(animeSn)) continue;
            seenAnime.add(animeSn);
            if (u.continueHidden.contains(videoSn)) continue;
            out.add(MemberApi.watchItem(st, videoSn, e.getValue()));
        }
        return out;
    }
}
