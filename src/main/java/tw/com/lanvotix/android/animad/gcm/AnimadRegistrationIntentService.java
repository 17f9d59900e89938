/*
 * Sends a push token and a CSRF verify code to the anime registration API. It reports success only
 * when the server echoes back the same token.
 */
package tw.com.lanvotix.android.animad.gcm;

import com.google.gson.JsonObject;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.gcm.RegistrationIntentService;
import tw.com.lanvotix.android.util.RequestParams;

public class AnimadRegistrationIntentService extends RegistrationIntentService {

    private JsonObject result;

    @Override
    protected boolean sendRegistrationToServer(String token) {
        BahamutAccount account = BahamutAccount.getInstance(this);
        RequestParams params = new RequestParams();
        params.put("regId", token);
        params.put("vcode", Static.getCsrfVerifyCode(account));
        String url = "https://api.service.example/mobile_app/anime/v1/gcm_register.php";
        // Cleared first so that a response left over from an earlier call cannot count as success.
        result = null;
        // The result is read right after postSync returns, so success depends on the handler
        // having run by then.
        account.postSync(url, params, new BahamutResponseHandler(this, true) {
            @Override
            public void onSuccess(JsonObject jsonObject) throws Exception {
                result = jsonObject;
            }
        });

        // False when no success response arrived or the returned regId is a different token.
        return result != null && token.equals(result.get("regId").getAsString());
    }
}
