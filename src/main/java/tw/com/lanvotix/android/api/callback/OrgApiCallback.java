/*
 * Adapts Gson results to org.json. Each Gson object or array is serialized to a string and
 * reparsed as a JSONObject or JSONArray for the new overloads. A failed conversion prints the
 * stack trace and calls the matching onParseError with the original Gson value. String results
 * reach onSuccess(String) unchanged.
 */
package tw.com.lanvotix.android.api.callback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * From {@link ApiCallback} convert JsonObject String to JSONObject.
 * JSONObject and JSONArray.
 */
@Deprecated
public class OrgApiCallback extends ApiCallback {

    public void onSuccess(JSONObject obj) {
    }

    public void onSuccess(JSONArray arr) {
    }

    public void onParseError(JsonObject jObj) {
    }

    public void onParseError(JsonArray jObj) {
    }

    @Override
    public void onSuccess(JsonObject obj) {
        super.onSuccess(obj);
        String str = obj.toString();
        try {
            onSuccess(new JSONObject(str));
        } catch (Exception e) {
            e.printStackTrace();
            onParseError(obj);
        }
    }

    @Override
    public void onSuccess(JsonArray arr) {
        super.onSuccess(arr);
        String str = arr.toString();
        try {
            onSuccess(new JSONArray(str));
        } catch (Exception e) {
            e.printStackTrace();
            onParseError(arr);
        }
    }

}
