/*
 * Gson-mapped error body holding a numeric code and a message.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    /**
     * Accepts either "msg" or "errmsg" when reading JSON.
     */
    @SerializedName(alternate = "errmsg", value = "msg")
    public String message;
    public int code;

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
