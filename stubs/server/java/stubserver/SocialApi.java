// Stand-in API server (the real one can't be had): comments with replies, images, likes, deletion
// and reports; star ratings; muting a user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Store.Comment;
import stubserver.Store.Review;
import stubserver.Store.User;

final class SocialApi {
    static final long MESSAGE_BASE = 800000;
    static final int PER_PAGE = 20;

    private SocialApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/app/v3/comment_detail.php", r -> {
            User u = st.user(r);
            long videoSn = r.needLong("serviceId");
            st.episode(videoSn);
            List<Comment> top = new ArrayList<>();
            for (Comment c : st.comments) {
                if (c.videoSn == videoSn && c.parentId == 0 && !c.deleted) top.add(c);
            }
            Comparator<Comment> byLikes = Comparator.comparingInt(c -> c.likes.size());
            top.sort("1".equals(r.param("order")) ? byLikes.reversed() : Comparator.comparingLong((Comment c) -> c.id).reversed());
            JsonArray list = new JsonArray();
            int page = (int) Math.max(1, r.longParam("page", 1));
            for (int i = (page - 1) * PER_PAGE; i < top.size() && i < page * PER_PAGE; i++) list.add(json(st, top.get(i), u));
            JsonObject o = new JsonObject();
            o.addProperty("commentCount", top.size());
            o.add("comments", list);
            o.addProperty("messageId", MESSAGE_BASE + videoSn);
            return StubServer.data(o);
        });
        s.on("/app/v1/reply_detail.php", r -> {
            User u = st.user(r);
            Comment parent = find(st, r.needLong("commentId"));
            JsonArray list = new JsonArray();
            for (Comment c : st.comments) {
                if (c.parentId == parent.id && !c.deleted) list.add(json(st, c, u));
            }
            JsonObject o = new JsonObject();
            o.add("comments", list);
            o.addProperty("parentId", parent.id);
            return StubServer.data(o);
        });
        s.on("/app/v1/comment_new.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            long videoSn = r.needLong("messageId") - MESSAGE_BASE;
            st.episode(videoSn);
            Comment c = new Comment();
            c.videoSn = videoSn;
            c.text = r.param("message", "").trim();
            byte[] image = r.files.get("images");
            if (c.text.isEmpty() && image == null) throw new ApiError(1002, "請輸入留言內容");
            if (c.text.length() > 500) throw new ApiError(1002, "留言不可超過 500 字");
            if (image != null) {
                if (image.length > 5 * 1024 * 1024) throw new ApiError(1003, "圖片太大");
            }
            if (r.param("commentId") != null) {
                Comment parent = find(st, r.needLong("commentId"));
                if (parent.videoSn != videoSn) throw new ApiError(1002, "回覆的留言不在此影片");
                c.parentId = parent.parentId != 0 ? parent.parentId : parent.id;
            }
            String mentions = r.param("mentions");
            if (mentions != null && !mentions.isEmpty()) c.mentions = JsonParser.parseString(mentions).getAsJsonArray();
            c.userid = u.userid;
            c.time = Store.now();
            c.id = ++st.nextSn;
            if (image != null) {
                st.images.put(c.id, image);
                c.image = "https://" + r.host + StubServer.IMAGES + c.id;
            }
            st.comments.add(c);
            // The players read the new comment as commentId and image.B.
            JsonObject o = json(st, c, u);
            o.addProperty("commentId", c.id);
            if (c.image != null) o.getAsJsonObject("image").addProperty("B", c.image);
            return StubServer.data(o);
        });
        s.on("/app/v1/comment_del.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            Comment c = find(st, r.needLong("commentId"));
            if (!c.userid.equals(u.userid)) throw new ApiError(403, "只能刪除自己的留言");
            c.deleted = true;
            return StubServer.data(new JsonObject());
        });
        s.on("/app/v1/comment_like.php", r -> like(st, r, true));
        s.on("/app/v1/comment_like_del.php", r -> like(st, r, false));
        s.on("/app/v1/accuse_reason_list.php", r -> {
            r.need("accuseType");
            JsonObject o = new JsonObject();
            for (JsonElement e : st.seed.getAsJsonArray("accuseReasons")) {
                JsonObject reason = e.getAsJsonObject().deepCopy();
                reason.add("reasonType", reason.get("id"));
                o.add(reason.get("id").getAsString(), reason);
            }
            return StubServer.data(o);
        });
        s.on("/app/v1/accuse_new.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            Comment c = find(st, r.needLong("id"));
            long reason = r.needLong("reasonType");
            boolean known = false;
            for (JsonElement e : st.seed.getAsJsonArray("accuseReasons")) known |= e.getAsJsonObject().get("id").getAsLong() == reason;
            if (!known) throw new ApiError(1002, "檢舉原因錯誤");
            for (JsonObject a : st.accusations) {
                if (a.get("id").getAsLong() == c.id && a.get("userid").getAsString().equals(u.userid)) throw new ApiError(1003, "你已經檢舉過了");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", c.id);
            a.addProperty("userid", u.userid);
            a.addProperty("reasonType", reason);
            a.addProperty("accuseText", r.param("accuseText", ""));
            st.accusations.add(a);
            // ReportFragment reads a raw array (onSuccess(JsonArray)).
            return new JsonArray();
        });
        s.on("/app/v1/friend_apply.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            String target = r.need("userId");
            if (!st.users.containsKey(target.toLowerCase())) throw new ApiError(404, "查無此使用者");
            if (target.equalsIgnoreCase(u.userid)) throw new ApiError(1002, "不能封鎖自己");
            if (!"2".equals(r.param("class"))) throw new ApiError(400, "不支援的操作");
            // The players read a raw array (onSuccess(JsonArray)) and error 2 as "already muted".
            if (!u.muted.add(st.users.get(target.toLowerCase()).userid)) throw new ApiError(2, "已經消音此使用者");
            JsonArray muted = new JsonArray();
            u.muted.forEach(muted::add);
            return muted;
        });

        s.on("/acg/v1/reviews_post.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            long fanId = r.needLong("sn");
            JsonObject a = null;
            for (JsonObject x : st.anime.values()) if (x.get("fanId").getAsLong() == fanId) a = x;
            if (a == null) throw new ApiError(404, "查無此作品");
            for (Review rv : st.reviews.values()) {
                if (rv.acgSn == a.get("acgSn").getAsLong() && rv.userid.equals(u.userid)) throw new ApiError(1003, "你已經評分過了");
            }
            Review rv = new Review();
            rv.id = ++st.nextSn;
            rv.acgSn = a.get("acgSn").getAsLong();
            rv.userid = u.userid;
            rv.type = r.param("t", "");
            rv.star = star(r);
            st.reviews.put(rv.id, rv);
            JsonObject o = new JsonObject();
            o.addProperty("id", rv.id);
            return StubServer.data(o);
        });
        s.on("/acg/v1/reviews_edit.php", r -> {
            Store.csrf(r);
            Review rv = own(st, r, r.needLong("sn"));
            rv.star = star(r);
            rv.type = r.param("t", rv.type);
            return StubServer.data(new JsonObject());
        });
        s.on("/acg/v1/reviews_del.php", r -> {
            Store.csrf(r);
            st.reviews.remove(own(st, r, r.needLong("messageId")).id);
            return StubServer.data(new JsonObject());
        });
    }

    private static int star(Req r) {
        long star = r.needLong("star");
        if (star < 1 || star > 5) throw new ApiError(1002, "評分須為 1-5 顆星");
        return (int) star;
    }

    private static Review own(Store st, Req r, long id) {
        User u = st.needUser(r);
        Review rv = st.reviews.get(id);
        if (rv == null) throw new ApiError(404, "查無此評分");
        if (!rv.userid.equals(u.userid)) throw new ApiError(403, "只能修改自己的評分");
        return rv;
    }

    private static JsonObject like(Store st, Req r, boolean on) {
        Store.csrf(r);
        User u = st.needUser(r);
        Comment c = find(st, r.needLong("commentId"));
        boolean dislike = "-1".equals(r.param("type")) || "2".equals(r.param("type"));
        if (on) {
            (dislike ? c.dislikes : c.likes).add(u.userid);
            (dislike ? c.likes : c.dislikes).remove(u.userid);
        } else {
            (dislike ? c.dislikes : c.likes).remove(u.userid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("likeCount", c.likes.size());
        o.addProperty("dislikeCount", c.dislikes.size());
        return StubServer.data(o);
    }

    private static Comment find(Store st, long id) {
        for (Comment c : st.comments) {
            if (c.id == id && !c.deleted) return c;
        }
        throw new ApiError(404, "留言不存在或已刪除");
    }

    private static JsonObject json(Store st, Comment c, User u) {
        User author = st.users.get(c.userid.toLowerCase());
        int children = 0;
        for (Comment x : st.comments) if (x.parentId == c.id && !x.deleted) children++;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("userid", c.userid);
        o.addProperty("name", author == null ? c.userid : author.nickname);
        o.addProperty("propic", "https://avatar2.example/avataruserpic/" + c.userid + "_s.png");
        o.addProperty("text", c.text);
        o.addProperty("children", children);
        o.addProperty("commentCount", children);
        o.addProperty("likeCount", c.likes.size());
        o.addProperty("dislikeCount", c.dislikes.size());
        o.addProperty("isLike", u == null ? 0 : c.likes.contains(u.userid) ? 1 : c.dislikes.contains(u.userid) ? -1 : 0);
        boolean mine = u != null && u.userid.equals(c.userid);
        o.addProperty("editable", mine);
        o.addProperty("deletable", mine);
        o.addProperty("isFolded", false);
        o.addProperty("time", c.time);
        o.addProperty("ctime", c.time);
        if (c.image != null) {
            JsonObject img = new JsonObject();
            img.addProperty("0", c.image);
            o.add("image", img);
        }
        if (c.mentions != null) o.add("mentions", c.mentions);
        if (c.parentId != 0) o.addProperty("parentId", c.parentId);
        o.addProperty("viewType", c.parentId != 0 ? 1 : 0);
        return o;
    }
}
