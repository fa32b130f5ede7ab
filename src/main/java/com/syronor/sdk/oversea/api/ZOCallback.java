package com.syronor.sdk.oversea.api;

/**
 * 回调接口，所有的同步或者异步都通过该接口返回
 */
public interface ZOCallback {
    /**
     * @param result 返回结果码和数据
     */
    void onResult(ZOResult result);
}
