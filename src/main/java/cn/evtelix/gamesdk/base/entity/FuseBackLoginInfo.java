/*
 * Holds the current login result in one lazily created, process-wide instance. setLoginInfo copies
 * a parsed result into that instance and reset restores blank values. toJsonString turns a subset
 * of the fields into JSON for passing on, and toString dumps most fields for logging.
 */
package cn.evtelix.gamesdk.base.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登陆成功信息
 */
public class FuseBackLoginInfo {

    /**
     * The field is volatile, which the double-checked locking in getInstance relies on so that
     * other threads never see a half-built instance.
     */
    private static volatile FuseBackLoginInfo mInstance = null;

    public static FuseBackLoginInfo getInstance() {
        if (mInstance == null) {
            synchronized (FuseBackLoginInfo.class) {
                if (mInstance == null) {
                    mInstance = new FuseBackLoginInfo();
                }
            }
        }
        return mInstance;
    }

    public String userId = ""; // 用户ID
    public String timeStamp; // 本次登陆成功的时间戳
    public String cpSign; // 本次登陆成功的Token
    public int isRegUser = 0; // 是否是新注册用户, 0-否, 1-是
    public int hasRealName = 0; // 是否已实名
    public int antiStatus = 0; // 防沉迷的状态
    public String realNameTips = ""; // 实名提示文案
    public String antiTips = ""; // 防沉迷提示文案
    public int fromWxGame = 0; // 是否是小游戏登陆, 1-是, 0-否
    public String p8uid = "";

    public String extChannelResp = null; // 渠道登陆成功原始数据
    public String aid;
    public String formId;

    /**
     * Fields are written into the singleton, not into this, whatever object the method is called
     * on. p8uid is not copied, so it keeps any earlier value.
     */
    public void setLoginInfo(FuseBackLoginInfo entity) {
        getInstance().userId = entity.userId;
        getInstance().timeStamp = entity.timeStamp;
        getInstance().isRegUser = entity.isRegUser;
        getInstance().hasRealName = entity.hasRealName;
        getInstance().antiStatus = entity.antiStatus;
        getInstance().realNameTips = entity.realNameTips;
        getInstance().antiTips = entity.antiTips;
        getInstance().extChannelResp = entity.extChannelResp;
        getInstance().aid = entity.aid;
        getInstance().formId = entity.formId;
        getInstance().cpSign = entity.cpSign;
        getInstance().fromWxGame = entity.fromWxGame;
    }

    /**
     * Only this object is cleared. timeStamp, cpSign, aid and formId become empty strings rather
     * than their initial null, and p8uid is left as it was.
     */
    public void reset() {
        userId = "";
        timeStamp = "";
        cpSign = "";
        isRegUser = 0;
        hasRealName = 0;
        antiStatus = 0;
        fromWxGame = 0;
        realNameTips = "";
        antiTips = "";
        extChannelResp = null;
        aid = "";
        formId = "";
    }

    /**
     * cpSign is written under both cp_sign and token. p8uid is added only when it is non-empty. On
     * Android, JSONObject.put with a null value removes the key, so an unset timeStamp or cpSign
     * is simply absent.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("timestamp", timeStamp);
            json.put("cp_sign", cpSign);
            json.put("token", cpSign);
            if(!TextUtils.isEmpty(p8uid)){
                json.put("p8uid", p8uid);
            }
            json.put("from_wx_game", fromWxGame);
        } catch (JSONException ignore){
            ignore.printStackTrace();
        }

        return json.toString();
    }


    /**
     * p8uid is left out of this text.
     */
    @Override
    public String toString() {
        return "FuseBackLoginInfo{" +
                "userId='" + userId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", cpSign='" + cpSign + '\'' +
                ", isRegUser=" + isRegUser +
                ", hasRealName=" + hasRealName +
                ", antiStatus=" + antiStatus +
                ", realNameTips='" + realNameTips + '\'' +
                ", antiTips='" + antiTips + '\'' +
                ", extChannelResp='" + extChannelResp + '\'' +
                ", aid='" + aid + '\'' +
                ", formId='" + formId + '\'' +
                ", fromWxGame=" + fromWxGame +

                '}';
    }
}
