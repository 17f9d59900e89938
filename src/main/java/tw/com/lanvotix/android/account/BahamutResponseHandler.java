/*
 * Turns OkHttp's Callback into a small set of overridable callbacks for JSON replies. onFailure
 * and onResponse run on OkHttp's callback thread: they classify the reply, show an optional toast,
 * then queue a result runnable and a finish runnable on the main looper, in that order. The
 * success runnable sends objects that carry an official code and message through error(), unwraps
 * a "data" member, and passes objects and arrays to the matching onSuccess overload. Exceptions
 * thrown by subclass callbacks inside these runnables are swallowed.
 */
package tw.com.lanvotix.android.account;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.event.BahaEvent;

/**
 * 巴哈姆特平台統一回調訊息處理器
 * <pre>
 * {
 * "code": 錯誤代碼（存在時），
 * "message": 錯誤訊息（存在時），
 * "data": 回應資料（存在時）
 * }
 * </pre>
 * 所有回調皆於主執行緒執行。
 */
public class BahamutResponseHandler implements Callback {

    /**
     * Response types carried from the OkHttp thread to the main-thread runnable in postCallback,
     * where a switch picks the subclass callback to invoke.
     */
    private static final int RESPONSE_FAILURE = -1;
    private static final int RESPONSE_ERROR = 0;
    private static final int RESPONSE_SUCCESS = 1;
    private static final int RESPONSE_FINISH = 2;

    /**
     * Values for the silent flag: MODE_SILENT suppresses the toasts from handleFailure and
     * error(), but the subclass callbacks still run.
     */
    public static final boolean MODE_NORMAL = false;
    public static final boolean MODE_SILENT = true;

    private Context context;
    private boolean silent;

    public BahamutResponseHandler(Context context) {
        this(context, MODE_NORMAL);
    }

    public BahamutResponseHandler(Context context, boolean silent) {
        // Keeps only the application context, so the handler does not hold the caller's Activity
        // or Fragment context while a call is in flight.
        this.context = context.getApplicationContext();
        this.silent = silent;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handleFailure(e.getMessage());
        postCallback(RESPONSE_FAILURE);
        postCallback(RESPONSE_FINISH);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // 3xx redirects are treated like 2xx here. A null body is parsed as an empty string, and
        // whatever element results, only objects and arrays reach an onSuccess overload.
        if (response.isSuccessful() || response.isRedirect()) {
            final ResponseBody body = response.body();
            try {
                postCallback(RESPONSE_SUCCESS, JsonParser.parseString((body != null) ? body.string() : ""));
            } catch (JsonParseException e) {
                handleFailure(e.getMessage());
                postCallback(RESPONSE_FAILURE);
            }
        } else {
            final ResponseBody body = response.body();
            // Closed here because this branch never reads the body; in the success branch,
            // string() consumes it instead.
            if (body != null) body.close();
            handleFailure(response.message());
            postCallback(RESPONSE_FAILURE);
        }
        // Queued after the result runnable on the same looper, so onFinish runs last; it is
        // skipped only when body.string() throws IOException, which propagates to OkHttp.
        postCallback(RESPONSE_FINISH);
    }

    /* 以下是可由子類別覆寫的回調功能 */

    public void onFailure() throws Exception {
        // Default implementation do nothing
    }

    public void onError(int code, String message) throws Exception {
        // Default implementation do nothing
    }

    public void onSuccess(JsonObject data) throws Exception {
        // Default implementation do nothing
    }

    public void onSuccess(JsonArray data) throws Exception {
        // Default implementation do nothing
    }

    public void onFinish() {
        // Default implementation do nothing
    }


    private void handleFailure(String message) {
        // A null or empty message shows no toast, for example an IOException without a message.
        if (TextUtils.isEmpty(message)) return;

        if (!silent) {
            // Only a message that starts with "UnknownHostException" gets the networking string;
            // every other text, including HTTP status messages and JSON parse errors, gets the
            // server error string.
            int resId = (message.startsWith("UnknownHostException")) ? R.string.ba_networking_error :
                    R.string.ba_server_error;
            showToast(resId);
        }
    }

    /**
     * Handle official error responded with "code" and "message".<br>
     * Code 8888 posts an event instead of calling onError(int, String).
     *
     * @return {@code true} if official error presented
     */
    private boolean error(JsonObject data) throws Exception {
        JsonObject json = data;
        // An error may be nested under "error" or sit at the top level; both are checked with the
        // same rule below.
        if (json.has("error")) {
            json = json.get("error").getAsJsonObject();
        }

        // Objects that also carry "captcha" pass through as successes, so callers such as
        // TVLoginFragment read code, message and captcha in their own onSuccess.
        if (json.has("code") && json.has("message") && !json.has("captcha")) {
            final int code = json.get("code").getAsInt();
            final String message = json.get("message").getAsString();

            // 8888 short-circuits: it posts BahaEvent 10004 and returns before onError or any
            // toast, so subclasses never see this code.
            if (code == 8888) {
                BahaEvent.Event event = new BahaEvent.Event(10004);
                EventBus.getDefault().post(event);
                return true;
            }
            // logout() is called before onError, so the override runs after the logout call.
            if (code == 8889) {
                BahamutAccount.getInstance(context).logout();
            }
            onError(code, message);
            // The server's own message is toasted only for codes 0 and 8889, and only outside
            // silent mode; other codes are left to onError.
            if ((code == 0 || code == 8889) && !silent) {
                showToast(message);
            }
            return true;
        }
        return false;
    }

    private void showToast(int resId) {
        showToast(context.getString(resId));
    }

    private void showToast(final String message) {
        // Posted to the main looper because handleFailure runs on OkHttp's callback thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postCallback(int responseType) {
        postCallback(responseType, -1, "", null);
    }

    private void postCallback(int responseType, int code, String message) {
        postCallback(responseType, code, message, null);
    }

    private void postCallback(int responseType, JsonElement data) {
        postCallback(responseType, -1, "", data);
    }

    private void postCallback(
            final int responseType,
            final int errorCode,
            final String errorMessage,
            final JsonElement jsonElement) {
        // Each call posts its own runnable. Runnables posted from one thread to the main looper
        // run in posting order, which keeps the result callback ahead of onFinish.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (responseType) {
                        case RESPONSE_FAILURE:
                            onFailure();
                            break;
                        case RESPONSE_ERROR:
                            onError(errorCode, errorMessage);
                            break;
                        case RESPONSE_SUCCESS:
                            if (jsonElement.isJsonObject()) {
                                final JsonObject origin = jsonElement.getAsJsonObject();
                                // When error() handles the object, neither the "data" unwrap nor
                                // onSuccess runs.
                                if (error(origin)) {
                                    // error checking
                                    break;
                                }

                                JsonObject data;
                                // An object with "data" is unwrapped to that member.
                                // getAsJsonObject throws if the member is not an object, and the
                                // catch below then drops the callback without notice.
                                if (origin.has("data")) {
                                    // wrapped data
                                    data = origin.get("data").getAsJsonObject();
                                } else {
                                    data = origin;
                                }
                                onSuccess(data);
                            } else if (jsonElement.isJsonArray()) {
                                // Top-level arrays skip both error() and the "data" unwrap.
                                onSuccess(jsonElement.getAsJsonArray());
                            }
                            break;
                        case RESPONSE_FINISH:
                            onFinish();
                            break;
                    }
                } catch (Exception e) {
                    // exceptions thrown by callbacks are ignored
                }
            }
        });
    }
}
