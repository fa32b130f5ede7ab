/*
 * Handles the server's answer to a login-verify request and drives what follows. userLoginVerify
 * sends the request. On success it copies the user fields into the shared FuseBackLoginInfo
 * singleton and ParamMap, reports to the game callback, tells the login screen's Handler, may
 * start the real-name flow and saves a session for the P8 channel. On failure it passes the code
 * to the Handler or the callback. checkLoginFailedStatus then turns REAL_NAME_CHECK into forced
 * verification or an exit notice. Much of the state is static and shared: the singleton,
 * ParamMap's "cid", the SDK's login flags and tipsDialog.
 */
package cn.evtelix.gamesdk.fuse.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.evtelix.core.entity.Session;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.floating.FloatingCenterManager;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.nat.EvtelixWebActivity;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.PlatCIdMap;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.fuse.FuseSdkImpl;
import cn.evtelix.gamesdk.fuse.ui.DialogHelper;
import cn.evtelix.gamesdk.fuse.ui.RealNameDialog;
import cn.evtelix.gamesdk.fuse.ui.RealNameDialogManager;
import cn.evtelix.gamesdk.fuse.ui.TipsDialog;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.network.model.ParamMap;
import cn.evtelix.support.JsonUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultNotify {

    /**
     * Static so that the dialog's own button listener can dismiss it; each new tips dialog
     * replaces the one stored before.
     */
    private static TipsDialog tipsDialog;

    /**
     * The one failure code that goes to checkLoginFailedStatus for handling instead of being
     * reported to the game callback.
     */
    private static final int REAL_NAME_CHECK = 119;

    /**
     * jsonObject is the request body and is reused in several places. Its is_reg_user wins over
     * the server's value, its credentials feed the P8 session, and it is resent unchanged if
     * real-name verification later succeeds. isWithSessionInfo picks the callback payload: either
     * a Gson dump of the whole singleton with three keys set explicitly, or the singleton's own
     * toJsonString.
     */
    public static void userLoginVerify(Activity activity, FuseSdkImpl impl, IGameSdkCallback callback, JSONObject jsonObject, Handler handler, boolean isWithSessionInfo) {
        RequestFuse.userLoginVerify(activity, jsonObject, info -> {
            // Success needs code 0 and non-empty data; code 0 with empty data takes the failure
            // branch, which can report code 0 with info.msg to the callback.
            if (info.code == 0 && !TextUtils.isEmpty(info.data)) {
                try {
                    JSONObject jo = new JSONObject(info.data);

                    // getString and getInt throw JSONException when a key is missing, which skips
                    // every later step, the game callback included, so each key read this way is
                    // required.
                    String user_id = jo.getString("user_id");
                    FuseBackLoginInfo.getInstance().userId = user_id;
                    FuseBackLoginInfo.getInstance().hasRealName = jo.getInt("has_real_name");
                    FuseBackLoginInfo.getInstance().antiStatus = jo.getInt("anti_status");
                    FuseBackLoginInfo.getInstance().timeStamp = jo.getString("timestamp");
                    String cp_sign = jo.getString("cp_sign");
                    FuseBackLoginInfo.getInstance().cpSign = cp_sign;
                    FuseBackLoginInfo.getInstance().extChannelResp = jo.getString("ext_channel_resp");
                    FuseBackLoginInfo.getInstance().fromWxGame = jo.getInt("from_wx_game");
                    // user_package_info and its aid and form_id are required, but click_code,
                    // material_id and adv_id are put into ParamMap only when present.
                    JSONObject userPack = jo.getJSONObject("user_package_info");

                    FuseBackLoginInfo.getInstance().aid = userPack.getString("aid");
                    FuseBackLoginInfo.getInstance().formId = userPack.getString("form_id");

                    if (JsonUtils.hasJsonKey(userPack, "click_code")) {
                        ParamMap.put("click_code", userPack.getString("click_code"));
                    }
                    if (JsonUtils.hasJsonKey(userPack, "material_id")) {
                        ParamMap.put("material_id", userPack.getString("material_id"));
                    }
                    if (JsonUtils.hasJsonKey(userPack, "adv_id")) {
                        ParamMap.put("adv_id", userPack.getString("adv_id"));
                    }

                    if (jsonObject.has("is_reg_user")) {
                        FuseBackLoginInfo.getInstance().isRegUser = jsonObject.getInt("is_reg_user");
                    } else {
                        FuseBackLoginInfo.getInstance().isRegUser = jo.getInt("is_reg_user");
                    }
                    FuseSdkImpl.refreshData(activity.getApplicationContext(), FuseBackLoginInfo.getInstance().userId);

                    if (isWithSessionInfo) {
                        try {
                            FuseBackLoginInfo backLoginInfo = FuseBackLoginInfo.getInstance();
                            Gson gson = new Gson();
                            // Gson writes the singleton's fields under their Java names, and the
                            // puts then add user_id and cp_sign and rewrite timeStamp with the
                            // same value.
                            String jsonStr = gson.toJson(backLoginInfo);
                            JSONObject loginJson = new JSONObject(jsonStr);

                            loginJson.put("user_id", backLoginInfo.userId);
                            loginJson.put("timeStamp", backLoginInfo.timeStamp);
                            loginJson.put("cp_sign", backLoginInfo.cpSign);
                            callback.loginOnFinish(0, loginJson.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // ParamMap's cid must be a numeric string, because Integer.parseInt throws
                        // NumberFormatException otherwise and only JSONException is caught here.
                        // For P8 the uid is read from ext_channel_resp, which is itself a JSON
                        // string, and kept as p8uid.
                        if (Integer.parseInt(ParamMap.get("cid")) == PlatCIdMap.P8) {
                            String extChannelResp = jo.getString("ext_channel_resp");
                            JSONObject extJson = new JSONObject(extChannelResp);
                            FuseBackLoginInfo.getInstance().p8uid = extJson.getString("uid");
                        }
                        callback.loginOnFinish(0, FuseBackLoginInfo.getInstance().toJsonString());
                    }

                    // The login screen's Handler learns of the success only when ext_channel_resp
                    // is non-empty, and receives that string in the bundle under
                    // MSG_LOGIN_VERIFIED.
                    if (handler != null && !TextUtils.isEmpty(FuseBackLoginInfo.getInstance().extChannelResp)) {
                        Logger.i("handler call back");
                        Message message = new Message();
                        message.what = LoginActivity.MSG_LOGIN_VERIFIED;
                        Bundle bundle = new Bundle();
                        bundle.putString("ext_channel_resp", FuseBackLoginInfo.getInstance().extChannelResp);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }


                    // The real-name prompt after login appears only for channels that PlatCIdMap's
                    // channel check accepts.
                    if (PlatCIdMap.isEvtelixChannel(Integer.parseInt(ParamMap.get("cid")))) {
                        showRealNameDialogAfterLogin(activity, impl, user_id);
                    }

                    // These run after the callback and dialog setup; limitPeople is cleared here
                    // and set again only by the REAL_NAME_CHECK path.
                    EvtelixSdkImpl.isLoginSuccess = true;
                    impl.startRoleOnlineWorker();
                    EvtelixSdkImpl.limitPeople = false;
                    Logger.i("last login user is " + user_id);

                    // Parses info.data a second time and acts only for the P8 channel.
                    setP8session(activity, jsonObject, info.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure, a Handler on an accepted channel gets the code as message.what, with
                // msg and code in the bundle. Otherwise the game callback hears every code except
                // REAL_NAME_CHECK.
                if (handler != null && PlatCIdMap.isEvtelixChannel(Integer.parseInt(ParamMap.get("cid")))) {
                    Message message = new Message();
                    message.what = info.code;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", info.msg);
                    bundle.putInt("code", info.code);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else if (info.code != REAL_NAME_CHECK) {
                    // No login screen shows this failure, so the game is told.
                    callback.loginOnFinish(info.code, info.msg);
                }

                // Called for every failure; it does nothing unless the code is REAL_NAME_CHECK.
                checkLoginFailedStatus(info, activity, impl, callback, jsonObject, handler, isWithSessionInfo);
            }
        });
    }

    /**
     * Builds and stores the P8 session from the verify data and the request body. The credentials
     * are chosen in order: account plus password, then phoneNumber as the username, and otherwise
     * the last locally stored session with the new cp_sign as token. Any exception, such as a
     * missing user_id or cp_sign or a failed parse, leaves the current session untouched, because
     * the assignment comes last.
     */
    private static void setP8session(Activity activity, JSONObject jsonObject, String jsonObjectData) {
        if (Integer.parseInt(ParamMap.get("cid")) == PlatCIdMap.P8) {
            try {
                JSONObject jo = new JSONObject(jsonObjectData);
                String user_id = jo.getString("user_id");
                String cp_sign = jo.getString("cp_sign");


                Session session = new Session();
                session.setUserId(user_id);
                session.setToken(cp_sign);

                // Each request field is read on its own, so a missing one becomes null without
                // stopping the others.
                String account = null;
                try {
                    account = jsonObject.getString("account");
                } catch (Exception ignored) {
                }
                String password = null;
                try {
                    password = jsonObject.getString("password");
                } catch (Exception ignored) {
                }
                String phone_number = null;
                try {
                    phone_number = jsonObject.getString("phoneNumber");
                } catch (Exception ignored) {
                }

                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    session.setUsername(account);
                    session.setPassword(password);
                    session.setToken(cp_sign);
                    Logger.i("last login user by account&&password");
                } else if (!TextUtils.isEmpty(phone_number)) {
                    session.setUsername(phone_number);
                    Logger.i("last login user by phoneNumber");
                } else {
                    session = SessionUtils.getInstance().getLocalLastSession(activity);
                    session.setToken(cp_sign);
                    Logger.i("last login user by token");
                }

                EvtelixSdkImpl.session = session;
                SessionUtils.getInstance().saveSession(activity, EvtelixSdkImpl.session);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Acts only for REAL_NAME_CHECK with a non-empty message. It limits play, saves the P8
     * session, detaches the floating window and reads user_id, has_real_name and anti_status from
     * resultInfo.data. An unverified user gets a real-name dialog without a close button. Anyone
     * else gets a tips dialog whose button exits. A JSONException after the detach shows no dialog
     * at all.
     */
    private static void checkLoginFailedStatus(ResultInfo resultInfo, Activity activity, FuseSdkImpl impl, IGameSdkCallback callback, JSONObject jsonObject, Handler handler, boolean isWithSessionInfo) {
        if (resultInfo.code == REAL_NAME_CHECK) {
            if (!TextUtils.isEmpty(resultInfo.msg)) {
                EvtelixSdkImpl.limitPeople = true;
                setP8session(activity, jsonObject, resultInfo.data);
                FloatingCenterManager.getInstance(activity).detach();

                try {
                    JSONObject json = new JSONObject(resultInfo.data);
                    String user_id = json.getString("user_id");
                    FuseBackLoginInfo.getInstance().userId = user_id;
                    FuseBackLoginInfo.getInstance().hasRealName = json.getInt("has_real_name");
                    FuseBackLoginInfo.getInstance().antiStatus = json.getInt("anti_status");

                    if (FuseBackLoginInfo.getInstance().hasRealName == 0) {
                        RealNameDialog realNameDialog = RealNameDialogManager.getRealNameDialog(activity, 0, user_id);
                        realNameDialog.hideClose();
                        // Declining disables the button so that it cannot fire twice, shows a
                        // toast, and ends the process one second later through a main-looper
                        // handler.
                        realNameDialog.setCancelBtn("暂不认证", v -> {
                            v.setEnabled(false);
                            Toast.makeText(activity, "即将退出游戏", Toast.LENGTH_SHORT).show();
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                System.exit(0);
                            }, 1000);
                        });
                        realNameDialog.setTipsTop(resultInfo.msg);

                        // After successful verification, P8 sends the same verify request again
                        // with the same arguments, while other channels restart login through the
                        // SDK; any other result ends the process at once.
                        realNameDialog.setRealNameDialogCallback((code, msg) -> {
                            if (code == 0) {
                                if (Integer.parseInt(ParamMap.get("cid")) == PlatCIdMap.P8) {
                                    userLoginVerify(activity, impl, callback, jsonObject, handler, isWithSessionInfo);
                                } else {
                                    EvtelixPlaySdk.getInstance().login(activity);
                                }
                            } else {
                                System.exit(0);
                            }
                        });

                        realNameDialog.show();
                    } else {
                        // The listener reads the static field, which is assigned as soon as
                        // residueTipsDialog returns and so before any click.
                        tipsDialog = DialogHelper.residueTipsDialog(activity, resultInfo.msg, "", v -> {
                            if (tipsDialog != null) {
                                tipsDialog.dismiss();
                            }
                            Toast.makeText(activity, "即将退出游戏", Toast.LENGTH_SHORT).show();
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                System.exit(0);
                            }, 1000);
                        });
                        tipsDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Driven by the init config's init_real_name_switch, and a login value of 0 skips everything.
     * An already verified user goes straight to the reminder and heartbeat checks. Otherwise the
     * real-name dialog is shown, and those checks run when it reports back or, with login 1, when
     * its close button dismisses it.
     */
    private static void showRealNameDialogAfterLogin(Activity activity, FuseSdkImpl impl, String user_id) {
        if (FuseSdkImpl.mInitBean.union.init_real_name_switch.login == 0) {
            return;
        }
        if (FuseBackLoginInfo.getInstance().hasRealName == 1) {
            showJuvenileReminderUrl(activity);
            showRemainTime(impl);
        } else {
            final RealNameDialog realNameDialog = RealNameDialogManager.getRealNameDialog(activity, 0, user_id);

            // Only login value 1 sets up the close button: model 0 hides it and any other model
            // shows it. Other non-zero values leave the dialog's default close state and add no
            // close listener.
            if (FuseSdkImpl.mInitBean.union.init_real_name_switch.login == 1) {
                if (FuseSdkImpl.mInitBean.union.init_real_name_switch.model == 0) {
                    realNameDialog.hideClose();
                } else {
                    realNameDialog.showClose();
                }
                realNameDialog.setCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (realNameDialog != null && realNameDialog.isShowing()) {
                            realNameDialog.dismiss();
                            showJuvenileReminderUrl(activity);
                            showRemainTime(impl);
                        }
                    }
                });
            }

            realNameDialog.setRealNameDialogCallback((code, data) -> {
                if (code == 0) {
                    // Every result goes on to the checks, but only code 0 marks the user verified,
                    // which changes what those checks do.
                    FuseBackLoginInfo.getInstance().hasRealName = 1;
                }
                showJuvenileReminderUrl(activity);
                showRemainTime(impl);

            });

            // A dialog that is already on screen is not shown again.
            if (!realNameDialog.isShowing()) {
                realNameDialog.show();
            }
        }

    }

    /**
     * Opens the reminder page only for a verified user whose antiStatus is 1.
     */
    public static void showJuvenileReminderUrl(Activity activity) {
        if (FuseBackLoginInfo.getInstance().hasRealName == 1 && FuseBackLoginInfo.getInstance().antiStatus == 1) {
            EvtelixWebActivity.start(activity, EvtelixSdkImpl.initBean.juvenileReminderUrl, true, false);
        }
    }

    /**
     * Starts heartbeat reporting for an unverified user or one with antiStatus 1; a null impl
     * skips it.
     */
    public static void showRemainTime(FuseSdkImpl impl) {
        if (impl == null) {
            return;
        }
        if (FuseBackLoginInfo.getInstance().hasRealName == 0 || FuseBackLoginInfo.getInstance().antiStatus == 1) {
            impl.reportUserHeartBeat();
        }
    }

    /**
     * Converts dp to pixels, rounding half up for positive values: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, which casts to 28.
     */
    public static int dip2Px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
