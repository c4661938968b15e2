/*
 * Gson-mapped envelope of a server reply, holding a status code, a message and a typed payload,
 * exposed through the ResponseWrapper interface.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

import me.zeyuan.lib.network.ResponseWrapper;

public class ApiResponse<T> implements ResponseWrapper<T> {
    /**
     * Read from "data", "result" or "detail" in JSON, and written back as "data".
     */
    @SerializedName(alternate = {"result", "detail"}, value = "data")
    public T data;
    @SerializedName(alternate = {"message", "errmsg"}, value = "msg")
    public String message;
    public int code;


    public String getMessageText() {
        return message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }


    /**
     * Zero means success; a reply with no "code" field also counts as success, since the int keeps
     * its default of 0.
     */
    @Override
    public boolean isOk() {
        return code == 0;
    }
}
