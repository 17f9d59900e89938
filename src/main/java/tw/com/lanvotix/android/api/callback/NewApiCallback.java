/*
 * Handles responses wrapped in an envelope. onApiResponse passes a "data" object to onSuccess and
 * turns an "error" member into an ApiErrorObj for an optional Toast and onError. onError then
 * routes by code to onErrorSleep or onErrorLogout, both of which use coreContext, which each
 * dispatch stores before taking the lock. Release state and the lock work as in ApiCallback: after
 * release, every response and failure is dropped.
 */
package tw.com.lanvotix.android.api.callback;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.api.response.ApiErrorObj;

public abstract class NewApiCallback implements IApiCallback {

    private volatile Boolean isRelease = false;
    private final Object lock = new Object();
    private final boolean isSilent;

    /**
     * Context from the latest onApiResponse or onApiFailure; null until one of them runs.
     */
    public Context coreContext;

    public NewApiCallback() {
        this.isSilent = false;
    }

    public NewApiCallback(boolean isSilent) {
        this.isSilent = isSilent;
    }

    public void onSuccess(JsonObject obj) {
    }

    /**
     * Only codes 8888 and 401 have default handling; any other code does nothing unless a subclass
     * overrides this.
     */
    public void onError(ApiErrorObj errorObj) {
        int code = errorObj.getCode();
        switch (code) {
            case 8888:
                // maintenance
                onErrorSleep(errorObj);
                break;
            case 401:
                // token error.
                onErrorLogout(errorObj);
                break;
        }
    }

    public void onErrorSleep(ApiErrorObj errorObj) {
        try {
            // Any exception from the account lookup or page switch is dropped.
            BahamutAccount.getInstance(coreContext).toSleepPage(coreContext, errorObj);
        } catch (Exception e) {
        }
    }

    public void onErrorLogout(ApiErrorObj errorObj) {
        // api call 401 invoke.
        BahamutAccount.getInstance(coreContext).callLogout();
    }

    public void onFailure(Exception e) {
    }

    public void onParseError(String data) {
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
        this.coreContext = context;
        synchronized (lock) {
            if (isRelease)
                return;
            JsonElement jobj = null;
            try {
                jobj = new JsonParser().parse(result);
            } catch (JsonSyntaxException e) {
                // content is not JSON
                onParseError(result);
                // Returns before onFinish, so a non-JSON body ends with onParseError alone.
                return;
            } catch (Exception e) {
                onFailure(e);
                return;
            }
            if (jobj != null) {
                JsonObject root = null;
                if (jobj.isJsonObject()) {
                    root = jobj.getAsJsonObject();
                }
                // For {"data":{"id":1}}, onSuccess gets {"id":1}. A "data" value that is an array
                // or primitive is not a success; if there is also no "error" member, only onFinish
                // runs. A top-level array or primitive body likewise reaches only onFinish.
                if (root != null && root.has("data") && root.get("data").isJsonObject()) {
                    // success
                    JsonObject data = root.getAsJsonObject("data");
                    onSuccess(data);
                } else if (root != null && root.has("error")) {
                    // error
                    ApiErrorObj errorObj;
                    try {
                        // Gson returns null for "error":null, so a blank ApiErrorObj is used in
                        // that case; the raw body is attached in every case for the handlers.
                        ApiErrorObj parsed = new Gson().fromJson(root.get("error"), ApiErrorObj.class);
                        errorObj = parsed != null ? parsed : new ApiErrorObj();
                        errorObj.setSourceData(result);
                        if (!this.isSilent && errorObj.canBeShown()) {
                            showErrorToast(context, errorObj);
                        }
                    } catch (JsonSyntaxException e) {
                        // Reached when "error" does not fit ApiErrorObj, for example when it is a
                        // plain string; the fallback object gets no Toast but still reaches
                        // onError.
                        errorObj = new ApiErrorObj();
                        errorObj.setSourceData(result);
                    }
                    onError(errorObj);
                }
                onFinish();
            }
        }
    }

    @Override
    public void onApiFailure(Context context, Exception e, boolean isNetwork) {
        this.coreContext = context;
        synchronized (lock) {
            if (isRelease)
                return;
            // When isNetwork is true, onFailure gets the exception; when false, onDisconnect runs
            // without it; onFinish follows both.
            if (isNetwork) {
                onFailure(e);
            } else {
                onDisconnect();
            }
            onFinish();
        }
    }

    /**
     * Overridable display hook; both the direct and the posted path of showErrorToast go through
     * it.
     */
    public void showApiToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls showApiToast on the current thread when isHandleThread returns true, otherwise posts
     * it to the main looper; exceptions thrown here are dropped, so onError still runs.
     */
    public void showErrorToast(final Context context, ApiErrorObj errorObj) {
        try {
            if (isHandleThread()) {
                showApiToast(context, errorObj.getMessage());
            } else {
                final String errorMessage = errorObj.getMessage();
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showApiToast(context, errorMessage);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        // Waits for any dispatch holding the lock, so once this returns no later response or
        // failure reaches a hook.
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
