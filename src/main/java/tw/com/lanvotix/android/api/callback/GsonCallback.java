package tw.com.lanvotix.android.api.callback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * not implement Error handle, please implement by self.
 */
@Deprecated
public abstract class GsonCallback<T> extends ApiCallback {

    /**
     * Every success overload is turned back into a string and parsed into targetClass, so JSON
     * objects, arrays and raw non-JSON bodies share one path.
     */
    private Gson gson;
    private Class<T> targetClass;

    /**
     * Gson callback use string and JsonArray function.
     *
     * @param targetClass parse target class type
     */
    public GsonCallback(Class<T> targetClass) {
        this.targetClass = targetClass;
        this.gson = new Gson();
    }

    /**
     * for success on result.
     * <p>
     * Have ParseError will go to  {@link #onGsonParseError(String)}
     * if want to handle error can override that function.
     *
     * @param data parsed result.
     */
    public abstract void onGsonSuccess(T data);

    /**
     * @param data raw result that failed to parse
     */
    public void onGsonParseError(String data) {
    }

    @Override
    public void onSuccess(JsonObject obj) {
        super.onSuccess(obj);
        this.gsonParse(obj.toString());
    }

    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
        this.gsonParse(str);
    }

    @Override
    public void onSuccess(JsonArray arr) {
        super.onSuccess(arr);
        this.gsonParse(arr.toString());
    }

    /**
     * Only JsonSyntaxException goes to onGsonParseError; onGsonSuccess can receive null, for
     * example when the body is the JSON literal null.
     */
    public void gsonParse(String data) {
        T obj;
        try {
            obj = gson.fromJson(data, this.targetClass);
        } catch (JsonSyntaxException e) {
            // Json syntax error.
            onGsonParseError(data);
            return;
        }
        this.onGsonSuccess(obj);
    }

}
