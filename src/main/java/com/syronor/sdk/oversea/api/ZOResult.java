/*
 * Carries a status code, a data string and a message to a ZOCallback. The static onResult builds a
 * result and delivers it, and does nothing when the callback is null.
 */
package com.syronor.sdk.oversea.api;

/**
 * 结果类
 * onResult(ZOResult result)
 */
public class ZOResult {
  /**
   * 返回给开发者的data
   */
  public String data;
  /**
   * 分为成功码和错误码
   */
  public int code;
  /**
   * 返回提示信息
   */
  public String msg;
  public ZOResult(int code, String data, String msg) {
      if (data == null) {
          this.data = "null";
      } else {
          this.data = data;
      }
      if (msg == null) {
          this.msg = "null";
      } else {
          this.msg = msg;
      }
      this.code = code;
  }

  @Override
  public String toString() {
      return "code=" + code + " | data=" + data + " | msg=" + msg;
  }

  /**
   * Parameters arrive as (code, msg, data) and are reordered for the constructor; onResult(cb,
   * 5001, "ok", null) yields code=5001 | data=null | msg=ok.
   */
  public static void onResult(ZOCallback callback, int code, String msg, String data) {
      if (callback == null) {
          return;
      }
      callback.onResult(new ZOResult(code, data, msg));
  }
}
