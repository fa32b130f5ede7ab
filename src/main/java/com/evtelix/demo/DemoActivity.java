/*
 * Drives a game SDK from one screen: onCreate hands the activity to the SDK, then init sets fixed
 * role and server values, registers the SDK callback, builds the view and attaches mHandler for
 * log output. Taps reach onClick and are told apart by each view's integer tag, calling login,
 * role reporting, upgrade, pay or floating-window teardown. The role and charge objects sent to
 * the SDK are rebuilt on every tap from the shared role fields and signed with MD5 over their
 * values plus SECRET_KEY. Every lifecycle callback is passed to the SDK after the super call.
 */
package com.evtelix.demo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.evtelix.core.impl.floating.FloatingCenterManager;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.entity.EvtelixPackageConfig;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.support.encryption.Md5Utils;

import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Appended as the last piece of every MD5 input in this class: the login check, getSign and
     * the role sign in getGameRoleInfo.
     */
    private static final String SECRET_KEY = "YOUR_CP_SECRET_KEY"; // 'cp秘钥', 测试使用client_secret
    private String currentUserId = ""; // 用户id
    private Handler mHandler;
    private TextView mTextView;
    /**
     * roleId, roleName, roleVipLevel, serverId and serverName are fixed in init. roleLevel and
     * rolePower start null, become "0" on first use, and are then raised by the upgrade button.
     */
    private String roleId;
    private String roleName;
    private String roleVipLevel;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String rolePower;
    private GameChargeInfo gameChargeInfo;
    private GameRoleInfo gameRoleInfo;
    private boolean needReLogin;
   /**
    * The intent carries no extras, so onCreate needs nothing from it.
    */
   public static void start(Context context) {
        Intent starter = new Intent(context, DemoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK gets the activity and saved state before init registers the callback and
        // handler.
        EvtelixPlaySdk.getInstance().onCreate(this, savedInstanceState);
        init();
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        // A what of 2 shows a toast and Logger.MSG_LOG appends to mTextView. Both call
        // msg.obj.toString(), so obj must be non-null. Other what values are ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2: {
                        Toast.makeText(DemoActivity.this, "返回结果：" + msg.obj.toString(), Toast.LENGTH_LONG).show();
                        break;
                    }
                    case Logger.MSG_LOG: {
                        String chunk = msg.obj.toString();
                        // Appends rather than replaces, so the log builds up across messages until
                        // onClick clears it.
                        mTextView.setText(mTextView.getText().toString() + chunk);
                        break;
                    }
                }
            }
        };

        // 设置初始化参数
        roleId = "258831";
        roleName = "测试用角色名";
        roleVipLevel = "20";
        serverId = "2588";
        serverName = "区服";
        GameInitInfo gameInitInfo = new GameInitInfo();
        gameInitInfo.setFloatPosition(GameInitInfo.FLOAT_POSITION_LEFT_CENTER);
        // The agreement callback is empty, so agreeing triggers no extra work here.
        EvtelixPlaySdk.getInstance().setUserAgreedAgreementCallBack(() -> {
        });

        // Every method below treats code 0 as the success path; message carries either the result
        // text or the error text.
        EvtelixPlaySdk.getInstance().init(this, gameInitInfo, new IGameSdkCallback() {
            @Override
            public void initOnFinish(int code, String message) {
            }

            @Override
            public void loginOnFinish(int code, String message) {
                try {
                    if (code == 0) {
                        // On success, message must be JSON with user_id, timestamp and cp_sign. A
                        // missing key makes getString throw JSONException, which the catch below
                        // only prints.
                        JSONObject jsonObject = new JSONObject(message);
                        String userId = jsonObject.getString("user_id");
                        String timestamp = jsonObject.getString("timestamp");
                        String cpSign = jsonObject.getString("cp_sign");
                        // MD5 of userId, timestamp and SECRET_KEY joined with no separators, for
                        // example "42" + "1700" + key.
                        String clientCpSign = Md5Utils.encodeByMD5(userId + timestamp + SECRET_KEY);
                        EvtelixPackageConfig packageConfig = EvtelixPlaySdk.getInstance().getEvtelixPackageConfig(DemoActivity.this);
                        Logger.i("获取当前应用信息:" + packageConfig.toString());
                        // 此处通信800需要特殊处理，获取800的用户id
                        if (Objects.equals(packageConfig.getCid(), "270")) {
                            Logger.i("此时800的用户id等于:" + jsonObject.getString("p8uid"));
                        }
                    } else {
                        Toast.makeText(DemoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void payOnFinish(int code, String message) {
                if (code == 0) {
                    Toast.makeText(DemoActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DemoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void exitOnFinish(int code, String message) {
                // Only a successful exit result closes the app: finish() ends the activity and
                // System.exit(0) then ends the process. Any other code leaves the game running.
                if (code == 0) {
                    finish();
                    System.exit(0);
                }
            }

            @Override
            public void reLoginByFloatWindow(int code, String message) {
                // A fresh login started from here reports back through loginOnFinish like any
                // other login.
                if (code == 0) {
                    // 主动重新登录
                    EvtelixPlaySdk.getInstance().login(DemoActivity.this);
                }
            }
        });
        // initView must run before logHandler, because log messages write to mTextView, which
        // initView creates.
        initView();
        EvtelixPlaySdk.getInstance().logHandler(mHandler);
    }

    private void initView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        DemoButtons.addViews(this, layout);

        mTextView = new TextView(this);
        mTextView.setText("");
        layout.addView(mTextView);

        ScrollView scrollView = new ScrollView(this);
        // The vertical layout sits inside a ScrollView, so a long log stays reachable below the
        // buttons.
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    @Override
    public void onClick(View view) {
        // Clears the log so only the output of the new action is shown.
        mTextView.setText("");
        // The tag is unboxed to int, so a view with no tag or a non-Integer tag throws here. Tags
        // 0 to 6 pick an action; any other value falls to default and does nothing.
        int viewId = (int) view.getTag();
        switch (viewId) {
            case 0: {
                EvtelixPlaySdk.getInstance().login(DemoActivity.this);
                break;
            }
            case 1: {
                EvtelixPlaySdk.getInstance().reLogin(this);
                break;
            }
            case 2: {
                EvtelixPlaySdk.getInstance().roleCreate(this, getGameRoleInfo());
                break;
            }
            case 3: {
                EvtelixPlaySdk.getInstance().roleLogin(this, getGameRoleInfo());
                break;
            }
            case 4: {
                // The null-to-"0" defaults are repeated here because parseInt below runs before
                // getGameRoleInfo.
                if (roleLevel == null) {
                    roleLevel = "0";
                }
                if (rolePower == null) {
                    rolePower = "0";
                }
                int level = Integer.parseInt(roleLevel);
                // Adds 0 to 9 levels and 0 to 999 power, each time from a new Random. For example,
                // "0" and "0" with draws 7 and 350 become "7" and "350". The values stay strings
                // and are round-tripped through parseInt.
                roleLevel = level + new Random().nextInt(10) + "";
                int power = Integer.parseInt(rolePower);
                rolePower = power + new Random().nextInt(1000) + "";
                EvtelixPlaySdk.getInstance().roleUpgrade(this, getGameRoleInfo());
                break;
            }
            case 5: {
                EvtelixPlaySdk.getInstance().pay(DemoActivity.this, getGameChargeInfo());
                break;
            }
            case 6: {
                FloatingCenterManager.getInstance(this).destroy();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true. The SDK's exit view is used when the SDK has
        // one, otherwise the game's own dialog from exit(). Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (EvtelixPlaySdk.getInstance().hasExitView(this)) {
                Logger.d("显示sdk带有的退出页面");
                //使用自己接入sdk的退出界面
                EvtelixPlaySdk.getInstance().showExitView(this);
            } else {
                Logger.d("显示游戏本身的退出游戏页面");
                exit();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 退出确认
    private void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏?");
        // Because the dialog is cancelable, Back or an outside tap dismisses it like 取消. Only 确定
        // finishes the activity and ends the process.
        builder.setCancelable(true);
        builder.setPositiveButton("确定", (dialog, which) -> {
            finish();
            System.exit(0);
        });
        builder.setNeutralButton("取消", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle forwarder calls super first, then passes this activity to the matching
        // SDK method.
        EvtelixPlaySdk.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EvtelixPlaySdk.getInstance().onReStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EvtelixPlaySdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EvtelixPlaySdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtelixPlaySdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("DemoActivity onActivityResult");
        // Every result is passed on, so results for requests the SDK itself started reach it.
        EvtelixPlaySdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EvtelixPlaySdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EvtelixPlaySdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EvtelixPlaySdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private GameChargeInfo getGameChargeInfo() {
        // 初始化GameChargeInfo
        GameChargeInfo gameChargeInfo = new GameChargeInfo();
        // The order id is made unique by the current millisecond, so two charges built in the same
        // millisecond share an id.
        String cpOrderId = "orderno_" + System.currentTimeMillis();
        gameChargeInfo.setRoleId(roleId);
        gameChargeInfo.setRoleName(roleName);
        // roleLevel is still null if no role button has been pressed yet. In that case getSign
        // appends the text "null" for it.
        gameChargeInfo.setRoleLevel(roleLevel);
        gameChargeInfo.setRoleVipLevel(roleVipLevel);
        gameChargeInfo.setServerId(serverId);
        gameChargeInfo.setServerName(serverName);
        gameChargeInfo.setCpOrderId(cpOrderId);
        gameChargeInfo.setProductId("test001");
        gameChargeInfo.setProductName("1元宝");
        gameChargeInfo.setProductDesc("元宝");
        gameChargeInfo.setAmount(100);
        gameChargeInfo.setRate(1);
        gameChargeInfo.setCpCallbackInfo("cpCallbackInfo"); // cp 额外参数
        gameChargeInfo.setCpNotifyUrl("http://www.baidu.com"); // 游戏的回调地址
        gameChargeInfo.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId()); // 游戏当前用户的id
        // The sign is computed only after every field is set, because getSign reads the values
        // back from the object.
        String sign = getSign(gameChargeInfo);
        gameChargeInfo.setCpSign(sign); // 游戏的sign
        return gameChargeInfo;
    }

    private String getSign(GameChargeInfo gameChargeInfo) {
        StringBuilder info = new StringBuilder();
        // TreeMap keeps keys in natural String order, so the values are appended in ascending key
        // order from amount to userId, whatever order they were put in. Only the values are
        // appended, with no keys or separators. For example, amount 100 then cpCallbackInfo gives
        // "100cpCallbackInfo…".
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("amount", gameChargeInfo.getAmount());
        treeMap.put("cpCallbackInfo", gameChargeInfo.getCpCallbackInfo());
        treeMap.put("cpNotifyUrl", gameChargeInfo.getCpNotifyUrl());
        treeMap.put("cpOrderId", gameChargeInfo.getCpOrderId());
        treeMap.put("productDesc", gameChargeInfo.getProductDesc());
        treeMap.put("productId", gameChargeInfo.getProductId());
        treeMap.put("productName", gameChargeInfo.getProductName());
        treeMap.put("rate", gameChargeInfo.getRate());
        treeMap.put("roleId", gameChargeInfo.getRoleId());
        treeMap.put("roleLevel", gameChargeInfo.getRoleLevel());
        treeMap.put("roleName", gameChargeInfo.getRoleName());
        treeMap.put("roleVipLevel", gameChargeInfo.getRoleVipLevel());
        treeMap.put("serverId", gameChargeInfo.getServerId());
        treeMap.put("serverName", gameChargeInfo.getServerName());
        treeMap.put("userId", gameChargeInfo.getUserId());
        Set<Map.Entry<String, Object>> entries = treeMap.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            info.append(entry.getValue());
        }
        // Logs the joined values before SECRET_KEY is added, so the key never appears in the log.
        Logger.i("签名" + info.toString());
        return Md5Utils.encodeByMD5(info + SECRET_KEY);
    }


    private GameRoleInfo getGameRoleInfo() {
        // Defaulting null level and power to "0" keeps the text "null" out of the sign input
        // below.
        if (roleLevel == null) {
            roleLevel = "0";
        }
        if (rolePower == null) {
            rolePower = "0";
        }
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId()); // 游戏当前用户的id
        gameRoleInfo.setRoleId(roleId);
        gameRoleInfo.setRoleName(roleName);
        gameRoleInfo.setRoleLevel(roleLevel);
        gameRoleInfo.setServerId(serverId);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setRolePower(rolePower);
        gameRoleInfo.setVipLevel("1"); // 角色vip等级
        gameRoleInfo.setBalance("600"); // 角色剩余余额


        // The fields are joined in alphabetical order of their getter names, Balance through
        // VipLevel, with no separators and SECRET_KEY last. For example, balance "600" and roleId
        // "258831" start the string "600258831…".
        String sign = Md5Utils.encodeByMD5(gameRoleInfo.getBalance() + gameRoleInfo.getRoleId() + gameRoleInfo.getRoleLevel() + gameRoleInfo.getRoleName() + gameRoleInfo.getRolePower()
                + gameRoleInfo.getServerId() + gameRoleInfo.getServerName() + gameRoleInfo.getUserId() + gameRoleInfo.getVipLevel() + SECRET_KEY);
        gameRoleInfo.setSign(sign);
        return gameRoleInfo;
    }
}
