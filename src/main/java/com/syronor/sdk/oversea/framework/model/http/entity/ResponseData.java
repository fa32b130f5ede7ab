/*
 * Holds an immutable server reply: code, message and the data payload as raw JSON text, left for
 * the caller to parse.
 */
package com.syronor.sdk.oversea.framework.model.http.entity;

/** The server's answer: code, message and the data as JSON text. */
public class ResponseData {
    private final int code;
    private final String msg;
    private final String data;

    public ResponseData(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Only msg is quoted, e.g. ResponseData{code=0, msg='ok', data={"a":1}}.
        return "ResponseData{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
