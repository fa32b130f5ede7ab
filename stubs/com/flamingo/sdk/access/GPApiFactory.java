/*
 * Stand-in for the Guopan channel SDK (a channel's sign-in and billing service, which no registry
 * serves): it hands out its API on the main thread. Init needs an app id and key. Login
 * signs in at once as this device's user (a uin kept on the device) with a new token. A purchase
 * is never paid: it answers cancelled (4), unless a test's own call to answerPaid says otherwise.
 * Exit asks the user once and answers 1 (leave) or 0 (stay). Role reports are kept in the log.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public final class GPApiFactory {
    private static final String TAG = "GuopanStandIn";
    private static boolean sAnswerPaid;

    private GPApiFactory() {
    }

    /** For a test only: purchases answer paid (0) instead of cancelled (4). */
    public static void answerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallBack(new Api()));
    }

    private static final class Api implements IGPApi {
        private final Handler mMain = new Handler(Looper.getMainLooper());
        private Activity mActivity;
        private String mUin;
        private String mToken;

        private void answer(GPResult.Observer observer, int code) {
            mMain.post(() -> observer.onResult(GPResult.of(code)));
        }

        @Override
        public void setLogOpen(boolean open) {
        }

        @Override
        public void onCreate(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void initSdk(Activity activity, String appId, String appKey, GPResult.Observer observer) {
            mActivity = activity;
            answer(observer, TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 1 : 0);
        }

        @Override
        public void login(Context context, GPResult.Observer observer) {
            SharedPreferences prefs = context.getSharedPreferences("guopan_standin", Context.MODE_PRIVATE);
            mUin = prefs.getString("uin", null);
            if (mUin == null) {
                mUin = "gp" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                prefs.edit().putString("uin", mUin).apply();
            }
            mToken = UUID.randomUUID().toString();
            answer(observer, 0);
        }

        @Override
        public String getLoginToken() {
            return mToken;
        }

        @Override
        public String getLoginUin() {
            return mUin;
        }

        @Override
        public void buy(GPSDKGamePayment payment, GPResult.Observer observer) {
            Log.i(TAG, "buy " + payment.mItemName + " " + payment.mItemPrice + " order " + payment.mSerialNumber);
            answer(observer, sAnswerPaid ? 0 : 4);
        }

        @Override
        public void exit(GPResult.Observer observer) {
            mMain.post(() -> new AlertDialog.Builder(mActivity)
                    .setMessage("确定退出游戏吗？")
                    .setPositiveButton("退出", (d, w) -> observer.onResult(GPResult.of(1)))
                    .setNegativeButton("取消", (d, w) -> observer.onResult(GPResult.of(0)))
                    .setCancelable(false)
                    .show());
        }

        @Override
        public void uploadPlayerInfo(GPSDKPlayerInfo info, GPResult.Observer observer) {
            Log.i(TAG, "player " + info.mType + " " + info.mPlayerId + " " + info.mPlayerNickName + " level "
                    + info.mGameLevel + " on " + info.mServerId + " " + info.mServerName);
            answer(observer, 0);
        }

        @Override
        public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        }
    }
}
