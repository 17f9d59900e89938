/*
 * Groups integer event codes with small value classes: Event pairs a code with a Bundle,
 * LoginState and AppCreate read their fields from a JSON object with fallbacks for absent keys,
 * and LoginCancel and CommandSleep have no fields, so only their type carries meaning.
 */
package tw.com.lanvotix.android.event;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public interface BahaEvent {
    /**
     * The codes run consecutively from 10001 to 10007, so a new code has to avoid these values to
     * stay distinct.
     */
    int EVENT_LOGIN_SUCCEED = 10001;
    int EVENT_LOGIN_CANCELED = 10002;
    int EVENT_LOGOUT = 10003;
    int EVENT_BAHAMUT_SLEEP = 10004;
    int EVENT_APP_CREATE_REQUEST = 10005;
    int EVENT_CLOUDFLARE_403 = 10006;
    int EVENT_LOGOUT_FROM_API_CODE = 10007;

    final class Event {
        public int id;
        public Bundle data;

        public Event(int id) {
            this.id = id;
            // data starts as an empty Bundle, so callers can put extras into it without a null
            // check.
            this.data = new Bundle();
        }

    }

    class AppCreate {
        public JsonObject jsonObject;
        public int level;

        public AppCreate(JsonObject jsonObject) {
            this.jsonObject = jsonObject;
            // A missing "lv" leaves level at the int default 0, whereas LoginState uses -1.
            if (jsonObject.has("lv"))
                this.level = jsonObject.get("lv").getAsInt();
        }

        public AppCreate(int level) {
            this.level = level;
        }
    }

    class LoginState {
        public JsonObject jsonObject;
        public String userId;
        public String nickName;

        public int gold;
        public int gp;
        public int level;

        public boolean isLogin;

        public JsonObject propertiesObj;

        public LoginState(JsonObject jsonObject) {
            this.jsonObject = jsonObject;
            // Absent keys give null for the strings and -1 for the numbers below, so -1 marks a
            // value the JSON did not send.
            this.userId = jsonObject.has("userid") ? jsonObject.get("userid").getAsString() : null;
            this.nickName = jsonObject.has("nickname") ? jsonObject.get("nickname").getAsString() : null;

            this.gold = jsonObject.has("gold") ? jsonObject.get("gold").getAsInt() : -1;
            this.gp = jsonObject.has("gp") ? jsonObject.get("gp").getAsInt() : -1;
            this.level = jsonObject.has("lv") ? jsonObject.get("lv").getAsInt() : -1;

            this.propertiesObj = jsonObject.has("properties") ? jsonObject.get("properties").getAsJsonObject() : null;

            // Login depends only on a non-empty userid, so {"nickname":"a"} alone gives isLogin
            // false.
            this.isLogin = !TextUtils.isEmpty(this.userId);
        }

        public LoginState(String userId, String nickName, int level) {
            // This form counts as logged in without checking userId, and it leaves gold and gp at
            // 0 and jsonObject null.
            this.isLogin = true;
            this.userId = userId;
            this.nickName = nickName;
            this.level = level;
        }

        public LoginState() {
            super();
        }
    }

    class LoginCancel {

    }

    class CommandSleep {

    }

    class CommandError403 {
        public ArrayList<String> headers;

        public CommandError403(ArrayList<String> headers) {
            this.headers = headers;
        }
    }
}
