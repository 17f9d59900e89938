// Stand-in API server (the real one can't be had): login, two-step code, token renewal, logout,
// registration, QR link login and social login against the server's own account store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Store.QrLink;
import stubserver.Store.User;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/mobile_app/user/v4/do_login.php", r -> {
            Store.csrf(r);
            User u = st.users.get(r.need("uid").toLowerCase());
            if (u == null || !u.password.equals(r.need("passwd"))) throw new ApiError(8801, "帳號或密碼錯誤");
            if (u.twoStepCode != null) {
                String code = r.param("twoStepAuth");
                if (code == null || code.isEmpty()) throw new ApiError(8890, "請輸入兩步驟驗證碼");
                if (!u.twoStepCode.equals(code)) throw new ApiError(8891, "兩步驟驗證碼錯誤");
            }
            st.login(r, u);
            return StubServer.data(st.loginAnswer(u));
        });
        s.on("/user/v1/login_precheck.php", r -> {
            User u = st.users.get(r.need("userid").toLowerCase());
            JsonObject o = new JsonObject();
            o.addProperty("status", u != null && u.twoStepCode != null ? 1 : 0);
            return StubServer.data(o);
        });
        s.on("/mobile_app/user/v2/renew_login_token.php", r -> {
            String enur = r.cookie("BAHAENUR");
            String id = enur == null ? null : st.enurs.remove(enur);
            if (id == null) throw new ApiError(8893, "登入已失效，請重新登入");
            User u = st.users.get(id);
            st.login(r, u);
            JsonObject o = new JsonObject();
            o.addProperty("renew", true);
            o.addProperty("rune", cookieValue(r, "BAHARUNE"));
            o.addProperty("enur", cookieValue(r, "BAHAENUR"));
            JsonObject props = new JsonObject();
            props.addProperty("userid", u.userid);
            props.addProperty("nickname", u.nickname);
            o.add("properties", props);
            return StubServer.data(o);
        });
        s.on("/mobile_app/user/v1/logout.php", r -> {
            Store.csrf(r);
            String rune = r.cookie("BAHARUNE");
            if (rune != null) st.runes.remove(rune);
            String enur = r.cookie("BAHAENUR");
            if (enur != null) st.enurs.remove(enur);
            for (String c : new String[]{"BAHARUNE", "BAHAENUR", "BAHAID", "BAHANICK"}) r.setCookie(c, "deleted", true);
            return StubServer.data(new JsonObject());
        });
        s.on("/user/v1/email_register.php", r -> {
            Store.csrf(r);
            String email = r.need("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(1002, "電子信箱格式錯誤");
            for (User u : st.users.values()) {
                if (u.email.equalsIgnoreCase(email)) throw new ApiError(1003, "此電子信箱已註冊");
            }
            st.registrations.add(email);
            JsonObject o = new JsonObject();
            o.addProperty("email", email);
            return StubServer.data(o);
        });
        s.on("/user/v1/id_check.php", r -> {
            String uid = r.need("uid");
            if (!uid.matches("[A-Za-z][A-Za-z0-9]{1,11}")) throw new ApiError(1002, "帳號須為英文字母開頭的 2-12 個英數字");
            if (st.users.containsKey(uid.toLowerCase())) throw new ApiError(1003, "此帳號已被使用");
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            return StubServer.data(o);
        });

        s.on("/user/v1/link_login_request.php", r -> {
            Store.csrf(r);
            QrLink l = new QrLink();
            l.sessionId = Store.hex(16);
            l.token = Store.hex(16);
            l.displayName = r.param("displayName", "TV");
            l.requestTime = System.currentTimeMillis() / 1000;
            l.expiredAt = l.requestTime + 300;
            st.links.put(l.sessionId, l);
            JsonObject o = new JsonObject();
            o.addProperty("link", "crazyanime://qrlogin?token=" + l.token);
            o.addProperty("sessionId", l.sessionId);
            o.addProperty("expiredAt", l.expiredAt);
            return StubServer.data(o);
        });
        s.on("/user/v1/link_login.php", r -> {
            Store.csrf(r);
            QrLink l = st.links.get(r.need("sessionId"));
            if (l == null || l.expiredAt < System.currentTimeMillis() / 1000) throw new ApiError(1002, "QR code 已過期");
            if (l.authorizedUser == null) throw new ApiError(1001, "尚未授權");
            st.links.remove(l.sessionId);
            User u = st.users.get(l.authorizedUser);
            st.login(r, u);
            return StubServer.data(st.loginAnswer(u));
        });
        s.on("/user/v1/link_login_info.php", r -> {
            QrLink l = byToken(st, r.need("token"));
            JsonObject o = new JsonObject();
            o.addProperty("displayName", l.displayName);
            o.addProperty("requestTime", l.requestTime);
            return StubServer.data(o);
        });
        s.on("/user/v1/link_login_authorize.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            byToken(st, r.need("token")).authorizedUser = u.userid.toLowerCase();
            return StubServer.data(new JsonObject());
        });

        // Social login: the id_token the stand-in sign-in service hands out names the account as
        // "<platform>:<subject>:<email>"; the server matches it against its own bindings.
        s.on("/user/v1/social_login.php", r -> {
            String[] t = idToken(r);
            User u = bound(st, t);
            if (u == null) throw new ApiError(40401, "此社群帳號尚未綁定");
            st.login(r, u);
            return StubServer.data(st.loginAnswer(u));
        });
        s.on("/user/v1/social_check.php", r -> {
            String[] t = idToken(r);
            User byMail = null;
            for (User u : st.users.values()) {
                if (u.email.equalsIgnoreCase(t[2])) byMail = u;
            }
            JsonObject o = new JsonObject();
            o.addProperty("emailHasBaha", byMail != null);
            o.addProperty("preUserid", byMail != null ? byMail.userid : "");
            o.addProperty("bound", bound(st, t) != null);
            return StubServer.data(o);
        });
        s.on("/user/v1/social_register.php", r -> {
            String[] t = idToken(r);
            if (bound(st, t) != null) throw new ApiError(1003, "此社群帳號已綁定");
            String uid = r.need("u");
            if (!uid.matches("[A-Za-z][A-Za-z0-9]{1,11}")) throw new ApiError(1002, "帳號須為英文字母開頭的 2-12 個英數字");
            if (st.users.containsKey(uid.toLowerCase())) throw new ApiError(1003, "此帳號已被使用");
            User u = new User();
            u.userid = uid;
            u.password = Store.hex(8);
            u.nickname = r.param("n", uid);
            u.email = "Y".equals(r.param("ignore_email")) ? "" : t[2];
            u.social.add(t);
            st.users.put(uid.toLowerCase(), u);
            st.login(r, u);
            return StubServer.data(st.loginAnswer(u));
        });
        s.on("/user/v1/social_list.php", r -> {
            User u = st.needUser(r);
            JsonArray list = new JsonArray();
            for (String[] b : u.social) {
                JsonObject o = new JsonObject();
                o.addProperty("platform", b[0]);
                o.addProperty("id", b[1]);
                o.addProperty("email", b[2]);
                o.addProperty("bind_lock", u.social.size() == 1 && u.password == null);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return StubServer.data(o);
        });
        s.on("/user/v1/social_bind.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            String[] t = idToken(r);
            if (bound(st, t) != null) throw new ApiError(1003, "此社群帳號已綁定");
            u.social.add(t);
            return StubServer.data(new JsonObject());
        });
        s.on("/user/v1/social_unbind.php", r -> {
            Store.csrf(r);
            User u = st.needUser(r);
            String id = r.need("id");
            String platform = r.need("platform");
            if (!u.social.removeIf(b -> b[0].equals(platform) && b[1].equals(id))) throw new ApiError(1004, "查無此綁定");
            return StubServer.data(new JsonObject());
        });
    }

    private static String cookieValue(Req r, String name) {
        for (String c : r.setCookies) {
            if (c.startsWith(name + "=")) return c.substring(name.length() + 1, c.indexOf(';'));
        }
        return "";
    }

    private static QrLink byToken(Store st, String token) {
        for (QrLink l : st.links.values()) {
            if (l.token.equals(token) && l.expiredAt >= System.currentTimeMillis() / 1000) return l;
        }
        throw new ApiError(1002, "QR code 已過期");
    }

    /** {platform, subject, email} from "platform:subject:email" or from the claims of a JWT (iss, sub, email). */
    private static String[] idToken(Req r) {
        String token = r.need("id_token");
        String[] jwt = token.split("\\.");
        if (jwt.length == 3) {
            try {
                JsonObject claims = com.google.gson.JsonParser.parseString(new String(
                        java.util.Base64.getUrlDecoder().decode(jwt[1]), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                String iss = claims.get("iss").getAsString();
                String platform = iss.contains("google") ? "google" : iss.contains("apple") ? "apple"
                        : iss.contains("line") ? "line" : iss.contains("microsoft") ? "microsoft" : iss;
                return new String[]{platform, claims.get("sub").getAsString(),
                        claims.has("email") ? claims.get("email").getAsString() : ""};
            } catch (RuntimeException e) {
                throw new ApiError(1005, "id_token 無效");
            }
        }
        String[] t = token.split(":", 3);
        if (t.length != 3) throw new ApiError(1005, "id_token 無效");
        return t;
    }

    private static User bound(Store st, String[] t) {
        for (User u : st.users.values()) {
            for (String[] b : u.social) {
                if (b[0].equals(t[0]) && b[1].equals(t[1])) return u;
            }
        }
        return null;
    }
}
