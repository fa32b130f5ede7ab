/*
 * Connects a game's native side to two third-party SDKs and turns their results into calls on the
 * BaseSdk hooks. sdkInit must run first: it builds the shared zoCallback, initializes ZOSdkPay
 * with it, then starts EvtelixPlaySdk and registers the Evtelix game callback. The game then
 * drives both SDKs through static entry points such as sdkPayView, setExtraInfo, onCallSdkFunc and
 * showRewardedVideo, and passes values with several parts as "|"-separated strings that are split
 * here. setExtraInfo caches the current server and role, and showRewardedVideo reads that cache
 * later. The sdkOn* methods forward Activity lifecycle events, mostly to Evtelix alone.
 */
package net.pelmenia.extensions;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IAdLoadCallback;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.inter.IUserAgreedAgreement;

import com.syronor.sdk.oversea.api.ZOCallback;
import com.syronor.sdk.oversea.api.ZOResult;
import com.syronor.sdk.oversea.framework.common.ZOCallbackManager;
import com.syronor.sdk.oversea.module.collect.entity.RoleInfo;
import com.syronor.sdk.oversea.module.pay.entity.PayInfo;
import com.syronor.sdk.oversea.pay.ZOSdkPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.pelmenia.xgame.XGameActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game to two SDKs. ZOSdkPay handles payment and SKU queries, and its callback also
 * reports login, share and ad results. EvtelixPlaySdk handles login, exit, role reports, rewarded
 * video and lifecycle. Results reach the game only through the BaseSdk hooks onLoginRet, onPayRet,
 * onSdkLogout and onSdkExtraEvent.
 */
public class MyAndroidSdk extends BaseSdk
{
    /**
     * Created in sdkInit and shared by ZOSdkPay.initialize and every pay call, so sdkPayView
     * depends on sdkInit having run first; before that the field is null.
     */
    private static ZOCallback zoCallback;

    private static void logUtils(String str) {
        Log.d("Unity Sdk", str);
    }
    /**
     * Sets up both SDKs in a fixed order: the ZO callback is built first because initialize takes
     * it, then ZOSdkPay is initialized, then EvtelixPlaySdk gets onCreate before init. Only
     * Evtelix receives savedInstanceState.
     */
    public static void sdkInit(Activity activity, Bundle savedInstanceState){
        zoCallback = new ZOCallback() {
            @Override
            public void onResult(ZOResult result) {


                // Dispatches on result.code, and codes without a case are ignored. Every case logs
                // the result, and the cases that matter to the game map it onto a BaseSdk hook.
                switch (result.code) {
                    // init success
                    case 1001:
                        showToastUtils("Do sdk init success. ==> " + result.toString());
                        logUtils("Do sdk init success. ==> " + result.toString());

                        // Only init success notifies the game; init failure (1002) is just logged.
                        onSdkExtraEvent("sdkinitsuccess","syronor","");
                        break;

                    // init fail
                    case 1002:
                        showToastUtils("Do sdk init fail. ==> " + result.toString());
                        logUtils("Do sdk init fail. ==> " + result.toString());
                        break;

                    // logout
                    case 2010:
                        showToastUtils("Do sdk logout. ==> " + result.toString());
                        logUtils("Do sdk pay logout. ==> " + result.toString());
                        onSdkLogout();
                        break;

                    // login success
                    case 2001:
                        showToastUtils("Do sdk login success. ==> " + result.toString());
                        logUtils("Do sdk login success. ==> " + result.toString());
                        try {
                            // result.data must be a JSON object. On a parse failure the stack trace
                            // is printed and the game gets no login result. Missing keys become
                            // "".
                            JSONObject json = new JSONObject(result.data);
                            String accessToken = json.optString("accessToken", "");
                            // The channel id comes from the Evtelix package config even on this ZO
                            // login path, so both login paths report the same cid.
                            onLoginRet(json.optString("uid", ""),
                                    json.optString("uname", ""),
                                    accessToken,
                                    json.optString("logintype", ""),
                                    EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(mInstance).getCid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // login fail
                    case 2002:
                        showToastUtils("Do sdk login fail. ==> " + result.toString());
                        logUtils("Do sdk login fail. ==> " + result.toString());
                        // Fail and cancel share the "LoginFail" event. The second argument tells
                        // them apart, and the full result text goes in the third.
                        onSdkExtraEvent("LoginFail","fail",result.toString());
                        break;


                    // login cancel
                    case 2003:
                        showToastUtils("Do sdk login cancel. ==> " + result.toString());
                        logUtils("Do sdk login cancel. ==> " + result.toString());
                        onSdkExtraEvent("LoginFail","cancel",result.toString());
                        break;

                    // switch account success
                    case 2004:
                        showToastUtils("Do sdk switch account success. ==> " + result.toString());
                        logUtils("Do sdk switch account success. ==> " + result.toString());
                        // Switching account is handled like a fresh login: the same JSON keys are
                        // read and onLoginRet is called again, so the game receives the new
                        // account through the same hook as a first login.
                        try {
                            JSONObject json = new JSONObject(result.data);
                            String accessToken = json.optString("accessToken", "");
                            onLoginRet(json.optString("uid", ""),
                                    json.optString("uname", ""),
                                    accessToken,
                                    json.optString("logintype", ""),
                                    EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(mInstance).getCid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // switch account fail
                    case 2005:
                        // Switch fail and switch cancel (2006) are only logged, so the game keeps
                        // its current login.
                        showToastUtils("Do sdk switch account fail. ==> " + result.toString());
                        logUtils("Do sdk switch account fail. ==> " + result.toString());
                        break;

                    // switch account cancel
                    case 2006:
                        showToastUtils("Do sdk switch account cancel. ==> " + result.toString());
                        logUtils("Do sdk switch account cancel. ==> " + result.toString());
                        break;

                    // exit game success
                    case 1003:
                        logUtils("Do sdk exit game success. ==> " + result.toString());
                        showToastUtils("Do sdk exit game success. ==> " + result.toString());
                        exitGame();
                        break;

                    // pay success
                    case 5001:
                        // Pay results map to status strings for the game: 5001 gives "0", 5004
                        // "1", 5002 "2", 5007 "3", 5006 "4", 5005 "5" and 5003 "6". Each passes
                        // result.msg and result.data through unchanged.
                        showToastUtils("Do sdk pay success. ==> " + result.toString());
                        logUtils("Do sdk pay success. ==> " + result.toString());
                        onPayRet("0",result.msg,result.data);
                        break;

                    // pay cancel
                    case 5003:
                        showToastUtils("Do sdk pay cancel. ==> " + result.toString());
                        logUtils("Do sdk pay cancel. ==> " + result.toString());
                        onPayRet("6",result.msg,result.data);
                        break;
                    // pay busy
                    case 5004:
                        showToastUtils("Do sdk pay busy. ==> " + result.toString());
                        logUtils("Do sdk pay busy. ==> " + result.toString());
                        onPayRet("1",result.msg,result.data);
                        break;

                    // pay fail
                    case 5002:
                        showToastUtils("Do sdk pay failed. ==> " + result.toString());
                        logUtils("Do sdk pay failed. ==> " + result.toString());
                        onPayRet("2",result.msg,result.data);
                        break;

                    // 5005, 5006 and 5007 log the same text and differ only in the status string
                    // passed to onPayRet.
                    case 5005:
                        showToastUtils("Do sdk pay failed. ==> " + result.toString());
                        logUtils("Do sdk pay failed. ==> " + result.toString());
                        onPayRet("5",result.msg,result.data);
                        break;

                    case 5006:
                        showToastUtils("Do sdk pay failed. ==> " + result.toString());
                        logUtils("Do sdk pay failed. ==> " + result.toString());
                        onPayRet("4",result.msg,result.data);
                        break;

                    case 5007:
                        showToastUtils("Do sdk pay failed. ==> " + result.toString());
                        logUtils("Do sdk pay failed. ==> " + result.toString());
                        onPayRet("3",result.msg,result.data);
                        break;

                    // pay create order success
                    case 5010:
                        logUtils("Do sdk pay create order success. ==> " + result.toString());
                        // Reports the created order before payment finishes and sends no onPayRet.
                        // If data is not JSON, a stack trace is printed and onPayCreateOrder is
                        // skipped; missing keys become "".
                        try {
                            JSONObject json = new JSONObject(result.data);
                            String type = json.optString("type", "");
                            String orderId = json.optString("orderid", "");
                            onPayCreateOrder(type,
                                    json .optString("productid", ""),
                                    orderId,
                                    json.optString("amount", ""),
                                    json.optString("method", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // firebase token refreshed
                    case 9002:
                        // Only logged; the token is not forwarded to the game.
                        logUtils("RSDemoActivity Firebase token refreshed: "+result.toString());
                        showToastUtils("Firebase token refreshed:  "+result.toString());
                        break;

                    // sku details
                    case 5008:
                        try {
                            // result.data must be a JSON array. Each entry is cut down to four
                            // fields before it goes to the game.
                            JSONArray sku = new JSONArray(result.data);
                            logUtils("RSDemoActivity google sku detail: "+result.toString()+" ret count="+sku.length());
                            JSONArray priceList = new JSONArray();
                            // Example: an entry with productId "gem1", price "$0.99" and
                            // price_amount_micros 990000 is copied as those four keys. A missing
                            // string key becomes "", a missing micros value becomes 0, and an
                            // element that is not an object throws, which drops the whole list.
                            for (int i =0; i < sku.length(); i++){
                                JSONObject jsonObject = sku.getJSONObject(i);
                                String productId = jsonObject.optString("productId");
                                String price = jsonObject.optString("price");
                                String currencyCode = jsonObject.optString("price_currency_code");
                                long priceMicros = jsonObject.optLong("price_amount_micros");
                                JSONObject priceJson = new JSONObject();
                                priceJson.put("productId", productId);
                                priceJson.put("price", price);
                                priceJson.put("price_currency_code", currencyCode);
                                priceJson.put("price_amount_micros", priceMicros);
                                priceList.put(priceJson);
                            }
                            // The third argument "0" marks a price list, against "1" in the 5009
                            // failure case.
                            onSdkExtraEvent("querycharge",priceList.toString(),"0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // sku details fail
                    case 5009:
                        logUtils("RSDemoActivity google sku detail fail: "+result.msg);
                        // On failure the second argument carries the error message in place of a
                        // price list.
                        onSdkExtraEvent("querycharge",result.msg,"1");
                        break;

                    // share results
                    case 3001:
                        logUtils("share success. ==> " + result.toString());
                        showToastUtils("sharet success. ==> " + result.toString());
                        // Only success passes result.data. The failure codes put a status in its
                        // place: 3002 gives "1", 3003 "0", and 3004 and 3005 both "2".
                        onSdkExtraEvent("share_success",result.data,result.msg);
                        break;
                    case 3002:
                        logUtils("share failed. ==> " + result.toString());
                        showToastUtils("share failed. ==> " + result.toString());
                        onSdkExtraEvent("share_failed","1",result.msg);
                        break;
                    case 3003:
                        logUtils("share canceled. ==> " + result.toString());
                        showToastUtils("share canceled. ==> " + result.toString());
                        onSdkExtraEvent("share_failed","0",result.msg);
                        break;
                    case 3004:
                        logUtils("Need to install facebook app to share this content. ==> " + result.toString());
                        showToastUtils("Need to install facebook app to share this content. ==> " + result.toString());
                        onSdkExtraEvent("share_failed","2",result.msg);
                        break;
                    case 3005:
                        logUtils("Need to install line app to share this content. ==> " + result.toString());
                        showToastUtils("Need to install line app to share this content. ==> " + result.toString());
                        onSdkExtraEvent("share_failed","2",result.msg);
                        break;

                    // bind account success
                    case 2007:
                        // Bind success is only logged and reaches the game by no hook.
                        logUtils("Do sdk bind account success. ==> " + result.toString());
                        showToastUtils("Do sdk bind account success. ==> " + result.toString());
                        break;
                    // ad results
                    case 7001:
                    // All five ad codes are forwarded unchanged under "adresult", and the game
                    // tells them apart by data and msg. The Evtelix rewarded-video path uses the
                    // same event name with "0", "1" or "3".
                    case 7002:
                    case 7003:
                    case 7004:
                    case 7005:

                        logUtils("Do sdk Ad result . ==> " + result.toString());
                        onSdkExtraEvent("adresult",result.data,result.msg);
                        break;
                }
            }};

        XGameActivity.mInstance.getMetaData("APPKEY");

        ZOSdkPay.getInstance().initialize(activity, zoCallback);
        // Evtelix gets onCreate before init, and onCreate receives the caller's Bundle.
        EvtelixPlaySdk.getInstance().onCreate(activity, savedInstanceState);
        
        // No setter is called, so init receives a GameInitInfo with its default values.
        GameInitInfo gameInitInfo = new GameInitInfo();
        // This agreement callback is registered before init is called.
        EvtelixPlaySdk.getInstance().setUserAgreedAgreementCallBack(new IUserAgreedAgreement() {
            @Override
            public void onUserAgreedAgreement() {
            }
        });
        // The callbacks below carry the Evtelix results. initOnFinish takes no action, so the game
        // learns of init success only through ZO code 1001.
        EvtelixPlaySdk.getInstance().init(activity,gameInitInfo, new IGameSdkCallback() {
            @Override
            public void initOnFinish(int code, String message) {

            }

            @Override
            public void loginOnFinish(int code, String message) {
                            try {
                                if (code == 0) {
                                    // Unlike the ZO path, getString is used, so a missing user_id,
                                    // timestamp or cp_sign throws JSONException and no login
                                    // result is sent. timestamp is read only so that its absence
                                    // fails the login. user_id fills both uid and name, cp_sign
                                    // takes the token slot, and the login type is fixed at "6".
                                    JSONObject jsonObject = new JSONObject(message);
                                    String user_id = jsonObject.getString("user_id");
                                    jsonObject.getString("timestamp");
                                    String cp_sign = jsonObject.getString("cp_sign");
                                    onLoginRet(user_id, user_id, cp_sign, "6",
                                            EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(mInstance).getCid());
                                } else {
                                    // A nonzero code is only logged, and the game gets no failure
                                    // event, unlike ZO code 2002.
                                    logUtils("登陆 失败" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
            }

            @Override
            public void reLoginByFloatWindow(int code, String message) {
                            if (code == 0) {
                                // A successful re-login from the float window reaches the game as
                                // a logout.
                                onSdkLogout();
                            }
            }

            @Override
            public void payOnFinish(int code, String resultJsonText) {
                            if(code == 0){
                                // The result text goes in the msg slot and data is empty. The ZO
                                // path instead passes result.data as the third argument.
                                onPayRet("0",resultJsonText,"");
                                logUtils("支付成功" + resultJsonText);
                            }
                            else {
                                // Nonzero codes are only logged, so the game gets no failure
                                // status from this path.
                                logUtils("支付失败" + resultJsonText);
                            }
            }

            @Override
            public void exitOnFinish(int code, String message) {
                            if (code == 0) {


                                    // Finishes the activity and then ends the process; a nonzero
                                    // code leaves the game running.
                                    mInstance.finish();
                                    System.exit(0);

                            }
            }
        });
    }

    public static void sdkLoginView(int type){
        EvtelixPlaySdk.getInstance().login(mInstance);
    }
    /**
     * The game can first ask onCallSdkFunc("sdk_exit_page") whether Evtelix has its own exit view.
     * A confirmed exit ends the app in exitOnFinish.
     */
    public static void sdkExitView(){
        EvtelixPlaySdk.getInstance().showExitView(mInstance);
    }

    public static void sdkSwitchAccount(){
    }

    public static void sdkPayView(int areaId, String userId, String uniqueId, String productId, String param, String productName, String money) {
        // param must hold at least four "|"-separated fields: external order id, server name, role
        // name and role level, as in "A100|S1|Hero|30". Fewer fields, or an empty last field that
        // split drops, throw ArrayIndexOutOfBoundsException; extra fields are ignored.
        String[] params = param.split("\\|");
        String extOrderId = params[0];
        String serverName = params[1];
        String roleName = params[2];
        String roleLevel = params[3];

        logUtils("Do sdk pay ==> areaId = " + areaId + " productId=" + productId + " money=" + money + " name=" + productName + " ex=" + param + " roleId:" +uniqueId);
        // money is passed scaled by 10000
        String payMoney = Integer.toString((int)(Long.parseLong(money)/10000));

        PayInfo payInfo = new PayInfo();
        payInfo.setUserId(userId);
        payInfo.setGoodsName(productName);
        payInfo.setGoodsDesc(productId);
        // payMoney uses integer division, so "120000" gives "12" and "125000" also gives "12". money
        // must be all digits, or Long.parseLong throws NumberFormatException.
        payInfo.setMoney(payMoney);//实际支付金额
        // The merchant order id comes from makeSerial, while the game's own order id from param
        // travels in the ext field.
        payInfo.setOrderId(makeSerial());//商户订单号
        payInfo.setOrderName(productName);//订单名称
        payInfo.setOrderExt(extOrderId);//扩展字段，商户自己的订单号
        payInfo.setRoleId(uniqueId);//角色ID
        payInfo.setRoleName(roleName);//角色名称
        payInfo.setRoleLevel(roleLevel);//角色等级
        // areaId becomes the server id as a decimal string.
        payInfo.setServerId(""+areaId);//服务器ID
        payInfo.setServerName(serverName);//服务器名称
        // Currency is fixed at CNY and the VIP level at "0", whatever the role's actual values.
        payInfo.setCurrency("CNY");
        payInfo.setRoleVipLevel("0");//VIP等级
        // Passes the shared zoCallback, whose cases 5001 to 5007 and 5010 handle the pay results.
        ZOSdkPay.getInstance().pay(mInstance, payInfo, zoCallback);
    }

    public static void showRewardedVideo(int areaId) {
        // Posts the ad request to the UI thread. The cached role fields are read when the Runnable
        // runs, not when this method is called.
        mInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                EvtelixPlaySdk.getInstance().loadAdVideo(mInstance, new GameAdInfo.GameAdInfoBuilder()
                                .serverId(mServerId)
                                .roleId(mRoleId)
                                .roleName(mRoleName)
                                .roleLevel(mRoleLevel)
                                .build(),
                        new IAdLoadCallback() {
                            @Override
                            public void onAdLoadError(int errorCode, String errMsg) {
                                logUtils("ad load error:" + errMsg);
                                // Each outcome reaches the game as "adresult": load error sends
                                // "1" with the message, reward sends "0", and reward error sends
                                // "3" with the message. Click and play-complete are only logged,
                                // and close sends nothing.
                                onSdkExtraEvent("adresult","1",errMsg);
                            }
                            @Override
                            public void onAdClick(String adType) {

                                logUtils("点击广告");
                            }

                            @Override
                            public void onAdReward(String adType) {

                                logUtils("领取奖励");
                                onSdkExtraEvent("adresult","0","");
                            }

                            @Override
                            public void onAdRewardError(String errMsg) {
                                logUtils("ad reward error:" + errMsg);
                                onSdkExtraEvent("adresult","3",errMsg);
                            }

                            @Override
                            public void onPlayComplete(String adType) {

                                logUtils("播放完成");
                            }

                            @Override
                            public void onAdClose(String adType) {

                            }
                        });
            }
        });
    }

    public static void logoutAccount(){
        // Runs the Evtelix reLogin on the UI thread; this method itself sends nothing to the game.
        mInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EvtelixPlaySdk.getInstance().reLogin(mInstance);
            }
        });
    }

    /**
     * Cache of the last role reported through setExtraInfo, read by showRewardedVideo; each field
     * is "none" until the first "userinfo" call.
     */
    private static String mServerId = "none", mRoleId = "none", mRoleName = "none", mRoleLevel = "none";
    public static void setExtraInfo(String infoType, String eventCode, String roleFields) {
        logUtils("setExtraInfo  setExtraInfo  infoType:" + infoType+" ,eventCode"+eventCode+" ,roleFields="+roleFields);
        // infoType is compared with equals, so a null infoType throws NullPointerException. Any
        // type other than "userinfo" leads to no action.
        if (infoType.equals("userinfo")) {
            // eventCode must be an integer string, or parseInt throws NumberFormatException.
            int event = Integer.parseInt(eventCode);
            // roleFields needs at least 11 fields. Since split drops trailing empty strings, an empty
            // last field (roleRegTime) makes params[10] throw.
            String[] params = roleFields.split("\\|");
            String userId = params[0];
            String roleId = params[1];
            String roleName = params[2];
            String roleLevel = params[3];
            String roleVip = params[4];
            String serverId = params[5];
            String serverName = params[6];
            String roleNextLevelExp = params[7];
            String money = params[8];
            String gender = params[9];
            String roleRegTime = params[10];
            // RoleInfo goes to ZO and is used only on event 2, while GameRoleInfo goes to Evtelix
            // on events 1 to 3.
            RoleInfo info = new RoleInfo();
            info.setUserId(userId);
            info.setRoleName(roleName);
            info.setRoleId(roleId);
            info.setRoleLevel(roleLevel);

            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setRoleId(roleId);
            roleInfo.setRoleName(roleName);
            roleInfo.setRoleLevel(roleLevel);
            roleInfo.setServerId(serverId);
            roleInfo.setServerName(serverName);
            // VIP level and role power are sent as "0", and the money field becomes the balance.
            roleInfo.setVipLevel("0");
            roleInfo.setBalance(money);
            roleInfo.setRolePower("0");


            // The cache is updated before the switch, so any event number, even one without a
            // case, changes the role used for rewarded video.
            mServerId = serverId;
            mRoleId = roleId;
            mRoleName = roleName;
            mRoleLevel = roleLevel;

            // Only event 2 informs both SDKs. Events 1 and 3 go to Evtelix alone, and other
            // numbers report nothing.
            switch (event) {
                case 1:
                    // role created
                    EvtelixPlaySdk.getInstance().roleCreate(mInstance,roleInfo);
                    break;
                case 2:
                    // role entered game
                    ZOSdkPay.getInstance().onRoleEnterGame(info);
                    EvtelixPlaySdk.getInstance().roleLogin(mInstance,roleInfo);
                    break;

                case 3:
                    // role level up
                    EvtelixPlaySdk.getInstance().roleUpgrade(mInstance,roleInfo);
                    break;
                default:
                    break;

            }
        }
        else if (infoType.equals("guidecomplete")){
        }else if (infoType.equals("tainitcomplete")){

        }
    }

    public static String onCallSdkFunc(String apiName, String param1, String param2) {
        // "service" and any unknown name return "" with no action. Only the channel, site and
        // exit-page queries return a value.
        if(!apiName.equals("service")){
            if (apiName.equals("report")) {
                // param1 is the event name and param2 the "|"-separated key/value list.
                gameDataReport(param1, param2);
            } else if (apiName.equals("device_id")) {

            }else if (apiName.equals("querycharge")) {
                // Product ids are "|"-separated, and an empty param1 still yields one empty id. The
                // answer arrives later through zoCallback code 5008 or 5009 as a "querycharge"
                // event.
                String[] idSet = param1.split("\\|");
                // idSet.length counts the ids sent: "a||b" sends three with an empty middle one,
                // while "a|b|" sends two because split drops trailing empty strings.
                logUtils("Do sdk query item. ==> " + param1  + " count=" + idSet.length);
                ArrayList<String> skuList = new ArrayList<String>();
                for (int i = 0; i < idSet.length; i++) {
                    logUtils("Do sdk query item one. ==> " + idSet[i]);
                    skuList.add(idSet[i]);
                }
                ZOSdkPay.getInstance().querySkuDetails(skuList);

            }
            else if (apiName.equals("WEBVIEW") || apiName.equals("googletrans") || apiName.equals("googleAdShow") || apiName.equals("googleAdCache")) {

            } else if(apiName.equals("getSDK_CHANNEL")){

                // Same Evtelix cid that is passed to onLoginRet on both login paths.
                return EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(mInstance).getCid();
            }
            else if(apiName.equals("getSDK_SITE")){

                return EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(mInstance).getGameSite();
            }
            else if(apiName.equals("call_review")){

                callReview();
            }
            else if(apiName.equals("share_url1")){

                // Reports success to the game at once with empty data and message, without calling
                // either SDK.
                onSdkExtraEvent("share_success","","");//分享成功
            }
            else if(apiName.equals("open_privacy_notice")){
                EvtelixPlaySdk.getInstance().showPrivacyNoticeUrl(mInstance);
            }
            else if(apiName.equals("open_service_agreement")){
                EvtelixPlaySdk.getInstance().showServiceAgreementUrl(mInstance);
            }
            else if(apiName.equals("sdk_exit_page")){
                // Returns "1" when Evtelix supplies its own exit view, otherwise "0".
                return EvtelixPlaySdk.getInstance().hasExitView(mInstance)?"1":"0";
            }
        }
        return "";
    }

    private static void showToastUtils(String str){
    }

    public static void callReview(){
    }

    public static void gameDataReport(String eventName, String param){
        // "finishguide" returns before param is parsed.
        if(eventName.equals("finishguide")){
            return;
        }
        String[] params = param.split("\\|");
        Map<String, String> map = new HashMap<>();
        int len = params.length;
        if(len>=2){
            // params come as key|value pairs
            for(int i = 0; i + 1 < len; i = i + 2) {
                // Example: "lv|10|vip|2|x" gives {lv=10, vip=2}. The unpaired last item is
                // dropped, and a repeated key keeps its later value.
                map.put(params[i], params[i+1]);
            }
        }
    }

    /**
     * The sdkOn* methods forward Activity lifecycle calls to Evtelix. The first six use the
     * Activity passed in, and the others use mInstance.
     */
    public static void sdkOnStart(Activity context){
        EvtelixPlaySdk.getInstance().onStart(context);
    }

    public static void sdkOnReStart(Activity context){
        EvtelixPlaySdk.getInstance().onReStart(context);
    }


    public static void sdkOnResume(Activity context){
        EvtelixPlaySdk.getInstance().onResume(context);
    }

    public static void sdkOnPause(Activity context){
        EvtelixPlaySdk.getInstance().onPause(context);
    }

    public static void sdkOnStop(Activity context){
        EvtelixPlaySdk.getInstance().onStop(context);
    }

    public static void sdkOnDestroy(Activity context) {

        EvtelixPlaySdk.getInstance().onDestroy(context);
    }
    public static void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {

        // Activity results go to the ZO callback manager before Evtelix; this is the only
        // lifecycle call that ZO receives here.
        ZOCallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
        EvtelixPlaySdk.getInstance().onActivityResult(mInstance,requestCode,resultCode,data);
    }

    public static void sdkOnNewIntent(Intent intent) {

        EvtelixPlaySdk.getInstance().onNewIntent(mInstance,intent);
    }
    public static void sdkOnConfigurationChanged(Configuration configuration){
        EvtelixPlaySdk.getInstance().onConfigurationChanged(mInstance,configuration);
    }
    public static void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        EvtelixPlaySdk.getInstance().onRequestPermissionsResult(mInstance,requestCode,permissions,grantResults);
    }
}
