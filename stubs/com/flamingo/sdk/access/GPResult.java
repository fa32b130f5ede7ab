/*
 * Stand-in for the Guopan channel SDK (a channel's sign-in and billing service, which no registry
 * serves): the answer of an SDK call: mInitErrCode for init, mErrCode for login and buy (0 done,
 * 4 cancelled), mResultCode for exit (1 leave) and role reports (0 done).
 */
package com.flamingo.sdk.access;

public class GPResult {
    public int mInitErrCode;
    public int mErrCode;
    public int mResultCode;

    /** What each SDK call answers to. */
    public interface Observer {
        void onResult(GPResult result);
    }

    static GPResult of(int code) {
        GPResult result = new GPResult();
        result.mInitErrCode = code;
        result.mErrCode = code;
        result.mResultCode = code;
        return result;
    }
}
