/*
 * Creates a payment order on the game server and then hands it to EvtelixPlaySdk for the actual
 * charge. pay throttles calls with a three-second lock. createOrder then builds a form from
 * PayInfo through createOrderParams and posts it. On a 200 response it parses the data into
 * OrderData and calls channelPay. channelPay reports result 5010 with a JSON summary to the
 * callback, then builds a GameChargeInfo and starts the SDK charge; failures before that point end
 * in 5002 or 5004.
 */
package com.syronor.sdk.oversea.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syronor.sdk.oversea.api.ZOCallback;
import com.syronor.sdk.oversea.api.ZOResult;
import com.syronor.sdk.oversea.framework.model.http.ApiService;
import com.syronor.sdk.oversea.framework.model.http.ApiUrl;
import com.syronor.sdk.oversea.framework.model.http.callback.ApiCallback;
import com.syronor.sdk.oversea.framework.model.http.entity.ResponseData;
import com.syronor.sdk.oversea.library.utils.LogUtils;
import com.syronor.sdk.oversea.module.collect.entity.RoleInfo;
import com.syronor.sdk.oversea.module.pay.entity.PayInfo;
import com.syronor.sdk.oversea.pay.entity.OrderData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.pelmenia.extensions.MyAndroidSdk;

/**
 * Evtelix channel payment. It creates an order on the server, then passes the returned order to
 * EvtelixPlaySdk.pay. One instance is shared through getInstance.
 */
public class ZOSdkPay extends ZOAbsPay {

    public long lastClickTime = 0L;
    private static ZOSdkPay mInstance = null;
    private ZOCallback mCallback;

    private ZOSdkPay() {
    }

    /**
     * Creates the instance lazily under the class lock. After dispose clears it, the next call
     * builds a fresh instance whose order flag starts unlocked.
     */
    public static ZOSdkPay getInstance() {
        synchronized (ZOSdkPay.class) {
            if (mInstance == null) {
                mInstance = new ZOSdkPay();
            }
        }
        return mInstance;
    }

    /**
     * True for three seconds after each accepted pay call. While it is set, further pay calls end
     * with 5004 without contacting the server.
     */
    private boolean mOrderLocked = false;
    /**
     * Bound to the looper of the thread that constructs the instance, so the unlock runnable runs
     * there, not necessarily on the thread that called pay.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    public void initialize(Activity activity, ZOCallback callback) {

    }

    @Override
    public void querySkuDetails(ArrayList<String> skuList) {

    }

    @Override
    public void notifySupplementDelivery() {

    }

    @Override
    public void onRoleEnterGame(RoleInfo info) {

    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, ZOCallback callback) {
        // This is set even when the call below is rejected.
        mCallback = callback;

        if (mOrderLocked) {
            if (callback != null) {
                callback.onResult(new ZOResult(5004, null, "Frequent operation, please try again later"));
            }
            return;
        }
        // Block repeated order creation for a few seconds
        mOrderLocked = true;
        // The unlock depends on the timer alone, not on the server reply, so a reply arriving
        // after three seconds can overlap another pay call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOrderLocked = false;
            }
        }, 3000);
        createOrder(activity, payInfo, "", callback);
    }

    @Override
    public void dispose() {
        mInstance = null;
    }

    private void createOrder(final Activity activity, final PayInfo payInfo, String goodsId, final ZOCallback callback) {
        HashMap<String, String> params = createOrderParams(activity, payInfo, goodsId);

        // Channel "574" uses its own order endpoint
        String url = ApiUrl.API_PAY_ORDER;
        // Read for every order from the package config of MyAndroidSdk.mInstance, so the endpoint
        // is chosen per request.
        String cid = EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(MyAndroidSdk.mInstance).getCid();
        if (cid.equals("574")) {
            url = "https://orders.example/admin/app_api.php";
        }

        ApiService.getInstance().postRequestNoCommonParams(url, params, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int resultCode, ResponseData responseData) {
                OrderData orderItem = null;
                // Code 1524 and any other non-200 code both end in 5002 with the server message
                // appended to the text; they differ only in the log line.
                if (1524 == responseData.getCode()) {
                    ZOResult.onResult(callback, 5002, "createorder error" + responseData.getMsg(), null);
                    LogUtils.d("error_pay responseData.getCode()  1524 -> " + responseData.getMsg());
                    return;
                }
                if (responseData.getCode() != 200) {
                    ZOResult.onResult(callback, 5002, "createorder error" + responseData.getMsg(), null);
                    LogUtils.d("error_pay  " + String.format("code : %d,\nmsg : %s", responseData.getCode(), responseData.getMsg()));
                    return;
                }

                try {
                    LogUtils.d(String.format("code : %d,\nmsg : %s \ndata : %s", responseData.getCode(), responseData.getMsg(), responseData.getData()));
                    Gson gson = new Gson();
                    // Gson maps the data string onto OrderData by field name; a null or empty data
                    // string yields null instead of throwing.
                    orderItem = gson.fromJson(responseData.getData(), OrderData.class);
                    LogUtils.d(" orderData : " + orderItem);
                } catch (JsonSyntaxException exception) {
                    LogUtils.d("handle create order data exception -> " + exception.toString());
                    exception.printStackTrace();
                }
                // Data that doesn't parse leaves orderItem null, as null data does.
                if (null != orderItem) {
                    // The operation mode comes from the PayInfo extra pay_operation_mode, with -1
                    // as the fallback value.
                    channelPay(activity, "EVTELIX", payInfo, orderItem, payInfo.getIntExtra("pay_operation_mode", -1), callback);
                } else if (null != callback) {
                    callback.onResult(new ZOResult(5002, null, "create order data parse exception."));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Transport failures also report 5002, so the caller can tell them apart from
                // server errors only by the message text.
                LogUtils.d("create order fail -> " + throwable.toString());
                if (null != callback) {
                    callback.onResult(new ZOResult(5002, null, "create order fail -> " + throwable.toString()));
                }
            }
        });
    }

    /**
     * The 5010 result only means the server order exists. The Evtelix payment outcome is not
     * reported here.
     */
    public void channelPay(final Activity activity, String cpCode, PayInfo payInfo, OrderData orderItem, int operationMode, final ZOCallback callback) {
        // The server order number becomes the PayInfo order id, which setCpOrderId reads back
        // further down.
        payInfo.setOrderId(orderItem.getR_order_no());
        Map<String, String> map = new HashMap<>();
        map.put("type", payInfo.getGoodsName());
        map.put("orderid", orderItem.getR_order_no());
        map.put("productid", payInfo.getGoodsDesc());
        map.put("amount", payInfo.getMoney());
        map.put("roleid", payInfo.getRoleId());
        map.put("method", "evtelix");

        // Sent before the SDK charge starts. The map labels the goods name as type and the goods
        // description as productid, the same pairing posted to the server.
        callback.onResult(new ZOResult(5010, new Gson().toJson(map), "create pay order success!"));

        LogUtils.d("Call channelPay : " + cpCode + "  " + payInfo.getGoodsName() + "  " + orderItem.toString());

        GameChargeInfo chargeInfo = new GameChargeInfo();
        chargeInfo.setRoleId(payInfo.getRoleId());
        chargeInfo.setRoleName(payInfo.getRoleName());
        chargeInfo.setRoleLevel(payInfo.getRoleLevel());
        chargeInfo.setRoleVipLevel(payInfo.getRoleVipLevel());
        chargeInfo.setServerId(payInfo.getServerId());
        chargeInfo.setServerName(payInfo.getServerName());
        chargeInfo.setCpOrderId(payInfo.getOrderId());
        chargeInfo.setProductId(payInfo.getGoodsDesc());
        chargeInfo.setProductName(payInfo.getGoodsName());
        chargeInfo.setProductDesc(payInfo.getGoodsName());
        // Money is in yuan, the amount in fen: "6" gives 600 and "9.99" gives 999.
        chargeInfo.setAmount(new BigDecimal(payInfo.getMoney()).movePointRight(2).intValue());
        // Rate 1 matches the rate value posted with the order.
        chargeInfo.setRate(1);
        chargeInfo.setCpCallbackInfo(payInfo.getOrderExt());
        chargeInfo.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId());
        // The signature comes from the server order and is passed through unchanged.
        chargeInfo.setCpSign(orderItem.getSign());

        EvtelixPlaySdk.getInstance().pay(activity, chargeInfo);
    }

    /**
     * Every value except uid and channel comes straight from PayInfo or the SDK, so a getter that
     * returns null leaves a null value in the map.
     */
    private HashMap<String, String> createOrderParams(Context context, PayInfo payInfo, String productID) {
        HashMap<String, String> params = new HashMap<>();
        String channel = "";
        // The user id may carry a channel after a '|'
        String userId = payInfo.getUserId();
        // Trailing empty parts are dropped by split. "u1|ch" gives uid u1 and channel ch,
        // "u1|ch|x" ignores x, and "u1|" yields one part, so uid stays "u1|" whole with an empty
        // channel.
        String[] parts = userId.split("\\|");
        if (parts.length > 1) {
            userId = parts[0];
            channel = parts[1];
        }

        params.put("act", "evtelix");
        params.put("uid", userId);
        params.put("channel", channel);
        params.put("roleid", payInfo.getRoleId());
        // The order extension fills both rechargeid and info.
        params.put("rechargeid", payInfo.getOrderExt());
        params.put("price", payInfo.getMoney());
        params.put("productid", payInfo.getGoodsDesc());
        params.put("info", payInfo.getOrderExt());
        params.put("currencycode", payInfo.getCurrency());
        params.put("microunits", "100");
        params.put("serverId", payInfo.getServerId());
        params.put("productName", payInfo.getGoodsName());
        params.put("serverName", payInfo.getServerName());
        params.put("roleName", payInfo.getRoleName());
        params.put("roleLv", payInfo.getRoleLevel());
        params.put("roleVip", payInfo.getRoleVipLevel());
        params.put("rate", "1");
        params.put("site", EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(MyAndroidSdk.mInstance).getGameSite());
        params.put("hluser_id", EvtelixPlaySdk.getInstance().getCurrentUserId());

        return params;
    }

    /**
     * Adds showTitlebar=1 to the caller's own map, then joins the pairs with '&' when url already
     * has a query and with '?' otherwise. For "pay?x=1" and {k=v} the result is
     * "pay?x=1&k=v&showTitlebar=1", with the pairs in the map's iteration order.
     */
    private String buildPayUrl(Context context, String url, Map<String, String> params) {
        params.put("showTitlebar", "1");
        String strParams = buildUrlParams(params);
        String payUrl;
        if (url.contains("?")) {
            payUrl = url + "&" + strParams;
        } else {
            payUrl = url + "?" + strParams;
        }
        LogUtils.d("payUrl --> " + payUrl);
        return payUrl;
    }

    /**
     * Joins entries as key=value pairs separated by '&' in the map's iteration order, without
     * encoding; a null map gives null.
     */
    private String buildUrlParams(Map<String, String> params) {
        String result = null;
        String key;
        String value;

        if (params != null) {
            StringBuilder stringBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> set = params.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                stringBuilder.append(key).append("=").append(value).append("&");
            }

            // Drop the trailing '&'
            stringBuilder.replace(stringBuilder.length() - 1,
                    stringBuilder.length(), "");
            result = stringBuilder.toString();
        }
        return result;
    }

}
