/*
 * Holds an API error's code, message and detail list. canBeShown is true only when the message is
 * not empty. sourceData is transient, so Java serialization leaves it out.
 */
package tw.com.lanvotix.android.api.response;

import android.text.TextUtils;

import java.util.List;

public class ApiErrorObj {

    private int code;
    private String message;
    private List<?> detail;
    private transient String sourceData;

    public boolean canBeShown() {
        return !TextUtils.isEmpty(message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<?> getDetail() {
        return detail;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }
}
