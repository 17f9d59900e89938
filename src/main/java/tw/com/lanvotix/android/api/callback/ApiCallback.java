/*
 * Turns a raw server response string into typed callbacks. onApiResponse parses the body with
 * Gson, checkIsApiError decides whether an object is an error, and the result goes to one
 * onSuccess overload or to onError (optionally with a Toast), followed by onFinish. onApiFailure
 * routes transport failures to onFailure or onDisconnect, then onFinish. Every hook is empty, so
 * subclasses override only the ones they need.
 */
package tw.com.lanvotix.android.api.callback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class ApiCallback implements IApiCallback {

    private volatile Boolean isRelease = false;
    private final Object lock = new Object();
    /**
     * When true, error Toasts are never shown, but onError is still called.
     */
    private final boolean isSilent;

    public ApiCallback() {
        this.isSilent = false;
    }

    public ApiCallback(boolean isSilent) {
        this.isSilent = isSilent;
    }

    public void onSuccess(JsonObject obj) {
    }

    public void onSuccess(String str) {
    }

    public void onSuccess(JsonArray arr) {
    }

    public void onError(int code, String msg) {
    }

    public void onFailure(Exception e) {
    }

    public void onDisconnect() {
    }

    public void onFinish() {
    }

    /**
     * this method can decide thread to show Toast.
     *
     * @return true to show the Toast on the current thread
     */
    @Override
    public boolean isHandleThread() {
        return false;
    }

    /**
     * @return is not to show Toast
     */
    @Override
    public boolean isSilent() {
        return this.isSilent;
    }

    /**
     * @param context context object
     * @param result  json result from server
     */
    @Override
    public void onApiResponse(Context context, final String result) {
        synchronized (lock) {
            if (isRelease)
                return;
            JsonElement jobj = null;
            try {
                jobj = new JsonParser().parse(result);
            } catch (JsonSyntaxException e) {
                // not JSON: pass the raw string on
                onSuccess(result);
                onFinish();
            } catch (Exception e) {
                onFailure(e);
                return;
            }
            // jobj is null only when parsing threw, so a non-JSON body reaches onSuccess(String)
            // and onFinish, and other parse failures reach only onFailure.
            if (jobj != null) {
                ApiError error;
                try {
                    // checkIsApiError throws when "code" or "message" cannot be read as an int or
                    // string, so such a body goes to onFailure and onFinish instead of onSuccess.
                    error = this.checkIsApiError(jobj);
                } catch (Exception e) {
                    onFailure(e);
                    onFinish();
                    return;
                }
                if (error == null) {
                    // Non-error results pick the overload by shape: {"a":1} goes to
                    // onSuccess(JsonObject), [1,2] to onSuccess(JsonArray), and a primitive such
                    // as 42 to onSuccess(String) as "42".
                    if (jobj.isJsonObject())
                        onSuccess(jobj.getAsJsonObject());
                    else if (jobj.isJsonArray())
                        onSuccess(jobj.getAsJsonArray());
                    else
                        onSuccess(jobj.toString());
                } else {
                    // For {"code":401,"message":"expired"}, the Toast shows "expired" unless the
                    // callback is silent, then onError(401, "expired") runs; a null or empty
                    // message skips only the Toast.
                    if (!this.isSilent && error.canBeShown()) {
                        showErrorToast(context, error);
                    }
                    onError(error.code, error.message);
                }
                onFinish();
            }
        }
    }

    @Override
    public void onApiFailure(Context context, Exception e, boolean isNetwork) {
        synchronized (lock) {
            if (isRelease)
                return;
            // When isNetwork is true, the exception goes to onFailure; when false, onDisconnect
            // runs without it; onFinish follows either way.
            if (isNetwork) {
                onFailure(e);
            } else {
                onDisconnect();
            }
            onFinish();
        }
    }

    /**
     * Shows the Toast directly when isHandleThread returns true, otherwise posts it to the
     * context's main looper with the message captured in a final local. Exceptions thrown here are
     * dropped, so onError still runs afterwards.
     */
    public void showErrorToast(final Context context, ApiError error) {
        try {
            if (isHandleThread()) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show();
            } else {
                final String errorMessage = error.message;
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public ApiError checkIsApiError(JsonElement el) {
        // Only a JsonObject can be an error.
        if (el != null && el.isJsonObject()) {
            JsonObject jObj = el.getAsJsonObject();
            // An object is an error only with both "code" and "message" and no "captcha"; any
            // other object, or any array or primitive, yields null and counts as success.
            if (jObj.has("code")
                    && jObj.has("message")
                    && !jObj.has("captcha")// 避免驗證碼流程誤判
                    ) {
                // mark as Json error object
                // convert content as error object
                int code = jObj.get("code").getAsInt();
                String message = jObj.get("message").getAsString();
                return new ApiError(code, message);
            }
        }
        return null;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing callback.
     */
    public class ApiError {

        private int code;
        private String message;

        public ApiError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * False for a null or empty message.
         */
        public boolean canBeShown() {
            return !TextUtils.isEmpty(message);
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }


    @Override
    public void release() {
        // Taking the lock makes release wait for any dispatch in progress, and every later
        // response or failure is then dropped at the isRelease check.
        synchronized (lock) {
            isRelease = true;
        }
    }

    @Override
    public boolean isRelease() {
        synchronized (lock) {
            return isRelease;
        }
    }
}
