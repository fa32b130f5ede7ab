/*
 * Carries a server answer exactly as it was constructed. isSuccess looks only at code, so any
 * non-zero code counts as a failure, whatever msg and data hold.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * A server answer: code 0 is success, msg its text and data the JSON of its result.
 */
public class ResultInfo {
    public int code;
    public String msg;
    public String data;

    public ResultInfo(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "ResultInfo{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
