/*
 * Stores the form id and group id and turns each lifecycle and report call into one log line
 * tagged with both. Only payReport has state: it reads the order's reported flag, then sets it and
 * saves the order back through OrderDbUtils. A later call with that order therefore skips it, so
 * each purchase is logged at most once.
 */
package cn.evtelix.gamesdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.evtelix.core.db.CacheOrderInfo;
import cn.evtelix.core.db.OrderDbUtils;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.Logger;

/**
 * The delivery platform (where the package was advertised, its form id) of the SDK's own
 * channels. The platforms' attribution SDKs are not in this project: it keeps the form and logs
 * the events it would report; a paid order is reported once and marked in the order cache.
 */
public class PlatFormSdkImpl {
    private final int mFormId;
    private final int mFormGroupId;

    public PlatFormSdkImpl(int formId, int formGroupId) {
        mFormId = formId;
        mFormGroupId = formGroupId;
    }

    private void log(String event) {
        Logger.i("form ", mFormId, "/", mFormGroupId, " ", event);
    }

    public void attachBaseContext(Application application, Context base) {
        log("attachBaseContext");
    }

    public void initApplication(Application application) {
        log("initApplication");
    }

    public void init(Activity activity, GameInitInfo initInfo, ImplCallback implCallback) {
        log("init");
    }

    public void onUserAgreedAgreement(Activity activity) {
        log("agreement");
    }

    public void registerReport(Activity activity, String userId) {
        // The user id goes into the log line as given; a null id prints as "null".
        log("register " + userId);
    }

    public void payReport(Activity activity, CacheOrderInfo orderInfo) {
        // Any value other than 1, such as 0, counts as unreported and is logged.
        if (orderInfo.getReported() == 1) {
            return;
        }
        log("purchase " + orderInfo.getOrderId() + " " + orderInfo.getPrice());
        // Set before the save so the stored row carries the flag; later calls with this same
        // object also return early.
        orderInfo.setReported(1);
        OrderDbUtils.updateData(activity, orderInfo);
    }

    public void onPause(Activity activity) {
        log("pause");
    }

    public void onDestroy(Activity activity) {
        log("destroy");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("permissions " + requestCode);
    }
}
