/*
 * Connects the game SDK's channel interfaces to a channel SDK reached through IGPApi. init asks
 * GPApiFactory for the API, and onCallBack then stores it, reads the app id and key from config,
 * and starts the SDK. Only after that does it set isInitSuccess and report success to both the
 * ImplCallback and the ChannelSDKCallBack. Login, payment, role reports and exit all go through
 * igpApi, and their results return through the ImplCallback stored by init, so init and
 * setChannelSDKCallBack must come first. The lifecycle hooks only refresh mActivity, which later
 * asynchronous code uses as its context.
 */
package cn.evtelix.channel.guopan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.ChannelSDKCallBack;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IChannelSDKCallBack;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IOrder;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.IRole;
import cn.evtelix.gamesdk.base.inter.ISplash;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class FuseSdkGuopan implements IFuse, IRole, IOrder, IActivityCycle, ISplash, IApplication, IChannelSDKCallBack, Callback {
    /**
     * Null until the factory hands the API to onCallBack; every SDK call after that goes through
     * this field.
     */
    private IGPApi igpApi;
    private ChannelSDKCallBack channelSDKCallBack;
    /**
     * Becomes true only when SDK init returns code 0. login refuses to run while it is false, and
     * onCallBack checks it so a repeated callback does not start init again.
     */
    private boolean isInitSuccess;
    /**
     * The latest activity passed to any lifecycle or API method. onCallBack uses it for config
     * reads and SDK init, and the logout observer uses it for reLogin.
     */
    private Activity mActivity;
    /**
     * Stored by init; it receives the init, login, relogin and payment results.
     */
    private ImplCallback mImplCallback;

    /**
     * Every lifecycle hook except onDestroy only records the activity, so mActivity stays current
     * for callbacks that arrive later.
     */
    @Override
    public void onStart(Activity activity) {
        this.mActivity=activity;
    }

    @Override
    public void onResume(Activity activity) {
        this.mActivity=activity;
    }

    @Override
    public void onReStart(Activity activity) {
        this.mActivity=activity;
    }

    @Override
    public void onPause(Activity activity) {
        this.mActivity=activity;
    }

    @Override
    public void onStop(Activity activity) {
        this.mActivity=activity;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.mActivity=activity;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        this.mActivity=activity;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        this.mActivity=activity;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.mActivity=activity;
    }

    /**
     * Always reports that an exit view exists; showExitView supplies it through the SDK's exit
     * flow.
     */
    @Override
    public boolean hasExitView(Activity activity) {
        return true;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void setChannelSDKCallBack(ChannelSDKCallBack callBack) {
        this.channelSDKCallBack = callBack;
    }

    @Override
    public void init(Activity activity, GameInitInfo initInfo, ImplCallback implCallback) {
        this.mActivity = activity;
        this.mImplCallback = implCallback;
        // Skips the factory when an API is already held, so a repeated init only refreshes the
        // activity and the callback.
        if (igpApi == null) {
            // the api instance is delivered asynchronously through onCallBack
            GPApiFactory.getGPApiForMarshmellow(activity, this);
        }
    }

    @Override
    public void login(Activity activity) {
        this.mActivity = activity;
        // Fails at once with -1 while onCallBack has not delivered the API or SDK init has not
        // succeeded.
        if (igpApi == null || !isInitSuccess) {
            mImplCallback.onLoginFail(-1, "igpApi is null or no init");
            return;
        }
        // On result code 0 the token and uin are read back from igpApi and passed on as JSON. Any
        // other code becomes a generic failure with -1.
        igpApi.login(activity.getBaseContext(), result -> {
            if (result.mErrCode == 0) {
                try {
                    String loginToken = igpApi.getLoginToken();
                    String loginUin = igpApi.getLoginUin();
                    JSONObject loginInfoJson = new JSONObject();
                    loginInfoJson.put("loginToken", loginToken);
                    loginInfoJson.put("loginUin", loginUin);
                    mImplCallback.onLoginSuccess(loginInfoJson, null);
                } catch (Exception e) {
                    mImplCallback.onLoginFail(-1, e.getMessage());
                }
            } else {
                mImplCallback.onLoginFail(-1, "login failed");
            }
        });
    }

    @Override
    public void reLogin(Activity activity) {
        this.mActivity = activity;
        // Makes no SDK call and only asks the game to log in again through the float-window path.
        // The logout observer registered in onCallBack also routes through here.
        mImplCallback.onReLoginByFloatWindow(0, "重登");
    }

    @Override
    public void charge(Activity activity, GameChargeInfo gameChargeInfo) {
        this.mActivity = activity;
        // Needs igpApi to have been set by onCallBack; the fields below map the game's order onto
        // the SDK's payment object.
        GPSDKGamePayment gpsdkGamePayment = new GPSDKGamePayment();
        gpsdkGamePayment.mItemName = gameChargeInfo.getProductName();
        gpsdkGamePayment.mPaymentDes = gameChargeInfo.getProductDesc();
        // The amount in fen is divided by 100 into yuan, kept to two decimals: 199 gives 1.99.
        gpsdkGamePayment.mItemPrice = new BigDecimal(gameChargeInfo.getAmount())
                .divide(new BigDecimal(100), 2, RoundingMode.FLOOR)
                .floatValue();
        // The original price equals the sale price, and mRate below is 1, so the SDK is given no
        // price difference.
        gpsdkGamePayment.mItemOrigPrice = gpsdkGamePayment.mItemPrice;
        gpsdkGamePayment.mItemId = gameChargeInfo.getProductId();
        gpsdkGamePayment.mItemCount = 1;
        // The serial number carries the game's own order id, so the payment can be matched back to
        // that order.
        gpsdkGamePayment.mSerialNumber = gameChargeInfo.getOrderId();
        gpsdkGamePayment.mCurrentActivity = activity;
        gpsdkGamePayment.mPlayerId = gameChargeInfo.getRoleId();
        gpsdkGamePayment.mPlayerNickName = gameChargeInfo.getRoleName();
        gpsdkGamePayment.mServerId = gameChargeInfo.getServerId();
        gpsdkGamePayment.mServerName = gameChargeInfo.getServerName();
        gpsdkGamePayment.mRate = 1f;
        // Code 0 maps to success with 0. Code 4 is reported as a cancel and every other code as a
        // failure, and both of these use -1, so only the message tells them apart.
        igpApi.buy(gpsdkGamePayment, result -> {
            if (result.mErrCode == 0) {
                mImplCallback.onPayFinish(0, "购买成功");
            } else if (result.mErrCode == 4) {
                mImplCallback.onPayFinish(-1, "取消购买");
            } else {
                mImplCallback.onPayFinish(-1, "购买失败");
            }
        });
    }

    @Override
    public void getOrderId(Activity activity, GameChargeInfo gameChargeInfo, IRequestCallback iRequestCallback) {

    }

    @Override
    public void showExitView(Activity activity) {
        // The process ends only when the exit result code is 1; any other code leaves the game
        // running.
        igpApi.exit(result -> {
            if (result.mResultCode == 1) {
                System.exit(0);
            }
        });
    }

    @Override
    public void setPrePayOrderInfo(GameChargeInfo gameChargeInfo) {

    }

    @Override
    public String getUserId() {
        // Returns the same uin that login places under loginUin.
        return igpApi.getLoginUin();
    }

    @Override
    public void roleCreate(Activity activity, GameRoleInfo roleInfo) {
        this.mActivity = activity;
        submitRole(roleInfo,102);
    }

    @Override
    public void roleLogin(Activity activity, GameRoleInfo roleInfo) {
        this.mActivity = activity;
        submitRole(roleInfo,100);
    }

    @Override
    public void roleUpgrade(Activity activity, GameRoleInfo roleInfo) {
        this.mActivity = activity;
        submitRole(roleInfo,101);
    }

    /**
     * Copies the role's fields into a player-info object and uploads it with the caller's type
     * code. roleCreate passes 102, roleLogin 100 and roleUpgrade 101. The result is only logged
     * and is never passed back to the game.
     */
    private void submitRole(GameRoleInfo roleInfo,Integer type) {
        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mGameLevel = roleInfo.getRoleLevel();
        gpsdkPlayerInfo.mPlayerId = roleInfo.getRoleId();
        gpsdkPlayerInfo.mPlayerNickName = roleInfo.getRoleName();
        gpsdkPlayerInfo.mServerId = roleInfo.getServerId();
        gpsdkPlayerInfo.mServerName = roleInfo.getServerName();
        gpsdkPlayerInfo.mType = type;
        igpApi.uploadPlayerInfo(gpsdkPlayerInfo, result -> {
            if (result.mResultCode == 0) {
                Logger.i("上报成功");
            } else {
                Logger.i("上报失败");
            }
        });
    }

    @Override
    public void initWelcomeActivity(Activity activity, IWelcome iWelcome) {
        // Passes no image, only the channel name.
        iWelcome.onLoadImage(null, getChannelName());
        Handler handler = new Handler(Looper.getMainLooper());
        // Even with a zero delay, posting to the main looper defers onSuccess until after
        // initWelcomeActivity has returned.
        handler.postDelayed(() -> {
            iWelcome.onSuccess("加载完成");
        }, 0);
    }

    @Override
    public void onCallBack(IGPApi api) {
        // Stored before the guard, so a later callback replaces the API even after init has
        // succeeded.
        igpApi = api;
        Logger.i("onCallBack");
        if (!isInitSuccess) {
            // The id and key come from the GuopanGroup config section and are read with mActivity
            // as context, which is why init stores the activity before calling the factory.
            String appId = ClConfigUtils.getInstance(mActivity).readProperties("GuopanGroup", "guopan_appId");
            String appKey = ClConfigUtils.getInstance(mActivity).readProperties("GuopanGroup", "guopan_appKey");
            igpApi.setLogOpen(true);
            // onCreate is given the activity before initSdk starts.
            igpApi.onCreate(mActivity);
            api.initSdk(mActivity, appId, appKey, result -> {
                if (result.mInitErrCode == 0) {
                    // A second check, so an init result that arrives more than once reports
                    // success only once.
                    if (!isInitSuccess) {
                        Logger.i("gpsdkInitResult:" + result.mInitErrCode);
                        // Set before the init callbacks run, so a login started from inside them
                        // finds the SDK initialised.
                        isInitSuccess = true;
                        mImplCallback.onInitFinish(0,"初始化成功");
                        channelSDKCallBack.onInitSuccess("onCallBack", "");
                        // The observer is registered only after init succeeds. An SDK logout
                        // becomes a reLogin request, while an account switch does nothing.
                        igpApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                            @Override
                            public void onSdkLogout() {
                                reLogin(mActivity);
                            }

                            @Override
                            public void onSdkSwitchAccount() {

                            }
                        });
                    }
                } else {
                    // isInitSuccess stays false here and no result reaches mImplCallback, so later
                    // logins keep failing with -1.
                    Logger.e("初始化失败code:" + result.mInitErrCode);
                }
            });
        }
    }

    @Override
    public String getChannelName() {
        // Also given to the welcome screen by initWelcomeActivity.
        return "guopan";
    }

    @Override
    public String getChannelVersion() {
        return "v5.5.2.1";
    }
}
