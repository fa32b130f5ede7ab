/*
 * Connects a game to three wrapped SDKs: a channel SDK (mPlatCidSdkImpl), an optional delivery SDK
 * (mPlatFormSdkImpl) and an ad SDK (mPlatAdSdkImpl), all chosen from the package config read in
 * the constructor. Initialization is a chain: initFuseSdk shows the channel splash, then
 * getDomainConfig fetches agreement URLs. It then either shows the privacy dialog or goes straight
 * to startInit, which starts the channel init and the server init (sdkInitRequest). The game's
 * init callback fires only once both initChannelState and initFuseSdkState are true. Login,
 * payment, role reports and the per-minute heartbeat depend on that state, on mInitBean and on the
 * FuseBackLoginInfo singleton. In cloud mode most game calls are forwarded as messages to the
 * local side instead of being handled here.
 */
package cn.evtelix.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.db.CacheOrderInfo;
import cn.evtelix.core.db.OrderDbUtils;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.Session;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.nat.EvtelixWebActivity;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.gamesdk.base.entity.AppUpdate;
import cn.evtelix.gamesdk.base.entity.CloudMsgType;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.entity.GameUserBehaviorStatsEvent;
import cn.evtelix.gamesdk.base.entity.EvtelixPackageConfig;
import cn.evtelix.gamesdk.base.entity.PackageInfo;
import cn.evtelix.gamesdk.base.entity.PlatCIdMap;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.ChannelSDKCallBack;
import cn.evtelix.gamesdk.base.inter.CloudEventCallBack;
import cn.evtelix.gamesdk.base.inter.IAdLoadCallback;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.IUserAgreedAgreement;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.inter.NativeEventCallBack;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.base.utils.Utils;
import cn.evtelix.gamesdk.base.utils.permission.PermissionManager;
import cn.evtelix.gamesdk.fuse.entity.init.InitBean;
import cn.evtelix.gamesdk.fuse.entity.pay.PayBean;
import cn.evtelix.gamesdk.fuse.media.PollingUtils;
import cn.evtelix.gamesdk.fuse.pkg.PackageConfigInfoManager;
import cn.evtelix.gamesdk.fuse.pkg.model.PackageConfigInfo;
import cn.evtelix.gamesdk.fuse.ui.DialogHelper;
import cn.evtelix.gamesdk.fuse.ui.DownSeekBar;
import cn.evtelix.gamesdk.fuse.ui.RealNameDialog;
import cn.evtelix.gamesdk.fuse.ui.RealNameDialogManager;
import cn.evtelix.gamesdk.fuse.ui.TipsDialog;
import cn.evtelix.gamesdk.fuse.utils.OaidUtils;
import cn.evtelix.gamesdk.fuse.utils.OwnerServerUtils;
import cn.evtelix.gamesdk.impl.PlatAdSdkImpl;
import cn.evtelix.gamesdk.impl.PlatCidSdkImpl;
import cn.evtelix.gamesdk.impl.PlatFormSdkImpl;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.network.base.OkhttpRequest;
import cn.evtelix.network.model.ParamMap;
import cn.evtelix.support.JsonUtils;
import cn.evtelix.support.ScheduledWorker;
import cn.evtelix.support.device.DeviceInfoUtils;
import cn.evtelix.support.download.DownloadJob;
import cn.evtelix.support.download.DownloadJobListener;
import cn.evtelix.support.jarvis.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the channel wrapper in the constructor, so the ChannelSDKCallBack methods
 * at the end receive the channel SDK's init and login results.
 */
public class FuseSdkImpl implements ChannelSDKCallBack {

    /**
     * Set by every constructor call, so it refers to the most recently built object; the static
     * refreshData reaches the order callback through it.
     */
    public static FuseSdkImpl instance;

    /**
     * Message codes sent from the download listener to mHandler, so download state changes reach
     * the update dialog through one handler.
     */
    private final static int CODE_DOWN_SUCCESS = 100;
    private final static int CODE_DOWN_UPDATE_UI = 101;
    private final static int CODE_DOWN_FAIL = 102;
    /**
     * Parsed init response, filled either by sdkInitRequest or by the cloud initSuccess callback;
     * login and reLogin return without effect while it is null, and charge reads its real-name
     * switch.
     */
    public static InitBean mInitBean;
    /**
     * Static dialog references are cleared to null in their own dismiss handlers, so a new dialog
     * simply replaces the reference.
     */
    private static TipsDialog realNameTipsDialog;
    private static TipsDialog residueTipsDialog;
    /**
     * 0 : 代表用户主动触发
     * 1 : 代表由云端/本地消息触发
     */
    private int reLoginType = 0;

    private IGameSdkCallback mCallback;

    private Application mApplication;
    private Activity mActivity;
    private NetworkChangeReceiver networkChangeReceiver;
    private Context mContext;
    private PlatCidSdkImpl mPlatCidSdkImpl = null;
    private PlatFormSdkImpl mPlatFormSdkImpl = null;
    private PlatAdSdkImpl mPlatAdSdkImpl = null;
    //渠道ID
    private int channelId = -1;
    //投放ID
    private int formId = -1;
    //投放分组ID
    private int formGroupId = -1;
    /**
     * Created only by checkUpdate; the network receiver and the dialog's download button both
     * start it, and isDownJobStart keeps them from starting it twice.
     */
    private DownloadJob mDownloadJob;
    private String aid = "";//推广位
    /**
     * Starts true and blocks login until init finishes without a required update, the update
     * dialog is closed, or the cloud init succeeds.
     */
    private boolean isHasQiangGeng = true;
    /**
     * One worker for the heartbeat; startRoleOnlineWorker reuses it and cancels its previous
     * schedule before scheduling again.
     */
    private ScheduledWorker mScheduledWorker;
    /**
     * True while a background thread waits for isHasQiangGeng to clear before retrying login.
     */
    private boolean isSleepLogin = false;
    private Dialog phoneStorageDialog = null;
    private Dialog payLoadingDialog = null;
    private Dialog reLoginDialog = null;
    private AppUpdate mAppUpdate;
    private DownSeekBar mDownSeekBar = null;
    private ImplCallback mImplCallback;

    //当游戏调输登录接口时,锁,防止重复点击弹出多次界面
    private boolean isExistLoginHandle;

    //下载任务是否开始了
    private boolean isDownJobStart;
    /**
     * Set only after a successful server init response, so sdkInitRequest runs its request chain
     * again on a later call if an earlier one failed.
     */
    private boolean hasInit;
    private String serviceAgreementUrl;//用户协议地址
    private String privacyNoticeUrl;//隐私协议地址
    private GameInitInfo initInfo;
    /**
     * Both flags must be true before callInitFinish reports success and before login proceeds.
     */
    boolean initFuseSdkState;
    boolean initChannelState;
    private CacheOrderInfo.CacheOrderCallback mCacheOrderCallback;
    private boolean needSendOnUserAgreement;
    private IUserAgreedAgreement userAgreedAgreementCallBack;
    /**
     * Shared by both heartbeat callbacks; it keeps the last value received when a response lacks
     * remain_minute, and the dialog close handlers read it at click time.
     */
    int remainMinute = 0;

    /**
     * 下载监听
     */
    private Handler mHandler = new Handler() {
        // The handler is built with the no-argument Handler constructor, so it uses the looper of
        // the thread that constructed this object; posting download events to it moves view
        // updates to that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_DOWN_UPDATE_UI:
                    // 更新下载速度
                    if (mDownSeekBar != null) {
                        // msg.obj is the boxed long speed that onDownloading puts in the message.
                        mDownSeekBar.setSpeed((long) msg.obj);
                    }
                    break;
                case CODE_DOWN_SUCCESS:
                    // 下载完成
                    if (mDownSeekBar != null) {
                        Logger.d("下载完成");
                        mDownSeekBar.showInstall(null);
                        // View state 3 is the same state checkUpdate uses for an already
                        // downloaded file, so a finished download and a found file end up with the
                        // same dialog.
                        mDownSeekBar.changeViews(3);
                    }
                    break;
                case CODE_DOWN_FAIL:
                    // 下载失败: a failure while the job runs is shown and frees the button for a
                    // retry; after a network pause the receiver has shown its own message.
                    if (isDownJobStart) {
                        isDownJobStart = false;
                        mDownSeekBar.changeViews(1);
                        Toast.toastInfo(
                                mActivity,
                                "下载失败，请检查存储权限是否为允许");
                    }
                    break;
            }
        }
    };

    /**
     * 网络变化监听广播
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * On each connectivity broadcast, starts an idle download job when connected, whether it
         * was paused by a disconnect or not yet started, and pauses a job and shows a message when
         * the network is lost.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActivity != null) {
                if (DeviceInfoUtils.isNetworkConnected(context)) {
                    // 网络已连接 且 下载不是进行中 开始下载
                    if (mDownloadJob != null && !isDownJobStart) {
                        // The flag is set before start so the dialog's download button ignores
                        // further clicks.
                        isDownJobStart = true;
                        mDownloadJob.start();
                    }
                } else if (mDownloadJob != null) {
                    // 停止下载
                    mDownloadJob.pause();
                    // Clearing the flag lets the next connected broadcast resume the job, and
                    // makes CODE_DOWN_FAIL skip its own toast.
                    isDownJobStart = false;
                    mDownSeekBar.setSpeed("网络已断开，请联网重试");
                }
            }
        }

    }

    /**
     * Each cloud event reruns the matching public method of this object with the activity from
     * getCloudActivity, so it passes through the same checks as a direct call from the game;
     * relogin goes through reLoginByMsg so it is not echoed back.
     */
    private void registerCloudListener() {
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.registerCloudListener(new CloudEventCallBack() {
                @Override
                public void charge(GameChargeInfo bean) {
                    FuseSdkImpl.this.charge(mPlatCidSdkImpl.getCloudActivity(), bean);
                }

                @Override
                public void roleLogin(GameRoleInfo roleInfo) {
                    FuseSdkImpl.this.roleLogin(mPlatCidSdkImpl.getCloudActivity(), roleInfo);
                }

                @Override
                public void roleCreate(GameRoleInfo roleInfo) {
                    FuseSdkImpl.this.roleCreate(mPlatCidSdkImpl.getCloudActivity(), roleInfo);
                }

                @Override
                public void roleUpgrade(GameRoleInfo roleInfo) {
                    FuseSdkImpl.this.roleUpgrade(mPlatCidSdkImpl.getCloudActivity(), roleInfo);
                }

                @Override
                public void registerReport() {
                    FuseSdkImpl.this.registerReport(mPlatCidSdkImpl.getCloudActivity());
                }

                @Override
                public void relogin() {
                    reLoginByMsg(mPlatCidSdkImpl.getCloudActivity());
                }
            });
        }
    }

    /**
     * In cloud mode the init result arrives here instead of from sdkInitRequest; initSuccess fills
     * mInitBean, marks the server side ready and releases login, but callInitFinish still waits
     * for initChannelState.
     */
    private void registerNativeListener() {
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.registerNativeListener(new NativeEventCallBack() {
                @Override
                public void relogin() {
                    reLoginByMsg(mPlatCidSdkImpl.getCloudActivity());
                }

                @Override
                public void initSuccess(String data) {
                    mInitBean = InitBean.toInitBean(data);
                    initFuseSdkState = true;
                    isHasQiangGeng = false;
                    callInitFinish(mCallback, 0, "云端聚合SDK初始化成功");
                }
            });
        }
    }

    /**
     * Reads the package config before anything else; a channel id of zero or less stops
     * construction with a toast and leaves every wrapper null, which initFuseSdk then reports as a
     * -1 init failure.
     */
    public FuseSdkImpl(Context context) {
        FuseSdkImpl.instance = this;
        RequestFuse.init(context);// 最先初始化
        initChannel(context);

        //先获取Debug,然后在判断是否要打印日志
        Logger.DEBUG = ParamsUtils.getOWNDebug(context);

        mContext = context;
        // channelId comes from initChannel just above; with the early return no wrapper is
        // created.
        if (channelId <= 0) {
            Toast.toastInfo(context, "初始化失败，参数异常请检查");
            return;
        }

        if (mPlatCidSdkImpl == null) {
            mPlatCidSdkImpl = new PlatCidSdkImpl(context, channelId);
            Logger.d("channelId : " + channelId);
            Logger.d("registerChannelCallBack");
            mPlatCidSdkImpl.registerChannelCallBack(this);
            if (isCloudChannel()) {
                // Only the cloud channel id starts cloud mode and registers both listeners, so
                // relayed events and the cloud init result reach this object.
                mPlatCidSdkImpl.initCloud(context);
                registerCloudListener();
                registerNativeListener();
                // Sets the core SDK's hideCenterSwitchAccount flag only for the cloud channel.
                EvtelixCoreSdk.getInstance().hideCenterSwitchAccount=true;
            }
        }

        //只有厚朗渠道且非云端模式才加载
        if (mPlatFormSdkImpl == null && formId > 0 && PlatCIdMap.isEvtelixChannel(channelId) && mPlatCidSdkImpl != null && (!mPlatCidSdkImpl.isCloud())) {
            // Without this wrapper, registerReport only logs an error and startInit skips the
            // formId 232 init.
            mPlatFormSdkImpl = new PlatFormSdkImpl(formId, formGroupId);
            Logger.d("formId : " + formId);
            Logger.d("formGroupId : " + formGroupId);
        }

        if (mPlatAdSdkImpl == null) {
            // Created for any valid channel id; loadAdVideo and startInit use it.
            mPlatAdSdkImpl = new PlatAdSdkImpl(context, channelId);
            Logger.d("channelId : " + channelId);
        }

    }

    /**
     * 非云端模式下拉取广告配置并设置给广告SDK
     */
    private void loadAdConfig() {
        // Called on every loadAdVideo in non-cloud mode; each entry of the response's "list" array
        // is passed to setAdInfo in order, and a JSON error stops the loop with only a stack
        // trace. playVideo is called right after the request starts and does not wait for this
        // response.
        if (mPlatCidSdkImpl != null && (!mPlatCidSdkImpl.isCloud())) {
            Logger.d("loadAdConfig");
            RequestFuse.getAdChannelConfig(mContext, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo result) {
                    if (result.isSuccess()) {
                        if (mPlatAdSdkImpl != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.data);
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                Logger.d("setAdInfo: " + jsonArray);

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    mPlatAdSdkImpl.setAdInfo(jsonArray.getJSONObject(j));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Logger.e("ad config load failed");
                    }
                }
            });
        }
    }

    /**
     * Copies the package config into three places: the ParamMap request parameters, this object's
     * ids, and the PackageInfo singleton, where formId and formGroupId are stored as strings.
     */
    private void initChannel(Context context) {
        PackageConfigInfo packInfo = PackageConfigInfoManager.getPackInfo(context);

        ParamMap.put("gid", packInfo.getGameId());
        ParamMap.put("game_site", packInfo.getGameSite());
        ParamMap.put("cid", packInfo.getCid());
        ParamMap.put("form_id", packInfo.getFormId());
        ParamMap.put("form_group_id", packInfo.getFormGroupId());
        ParamMap.put("aid", packInfo.getAid());
        ParamMap.put("material_id", packInfo.getMaterialId());
        ParamMap.put("click_code", packInfo.getClickCode());

        channelId = packInfo.getCid();
        formId = packInfo.getFormId();
        aid = packInfo.getAid();
        formGroupId = packInfo.getFormGroupId();

        PackageInfo.getInstance().aid = packInfo.getAid();
        PackageInfo.getInstance().formId = packInfo.getFormId() + "";
        PackageInfo.getInstance().formGroupId = packInfo.getFormGroupId() + "";
        PackageInfo.getInstance().channelId = packInfo.getCid();
        PackageInfo.getInstance().gameId = packInfo.getGameId();
        PackageInfo.getInstance().gameSite = packInfo.getGameSite();
        PackageInfo.getInstance().materialId = packInfo.getMaterialId();
    }

    /**
     * Switches mContext to the application so later requests do not use the activity or base
     * context, then forwards to whichever wrappers the constructor created.
     */
    public void attachBaseContext(Application app, Context base) {
        mContext = app;
        mApplication = app;
        OkhttpRequest.attachBaseContext(app);
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.attachBaseContext(app, base);
        }
        if (mPlatFormSdkImpl != null) {
            mPlatFormSdkImpl.attachBaseContext(app, base);
        }
    }

    /**
     * Replaces any earlier context with the application and runs the application-level init of the
     * wrappers.
     */
    public void initApplication(Application application) {
        Logger.i("initApplication");
        mContext = application;
        mApplication = application;
        startInitApplication(application);
    }

    /**
     * The channel wrapper runs initJLib before initApplication; the delivery wrapper is skipped
     * here for formId 232.
     */
    private void startInitApplication(Application application) {

        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.initJLib(application);
            mPlatCidSdkImpl.initApplication(application);
        } else {
            Logger.i("mPlatCidSdkImpl is null");
        }

        if (mPlatFormSdkImpl != null) {
            if (formId != 232) {//formId为232的投放渠道在startInit中进行初始化
                mPlatFormSdkImpl.initApplication(application);
            }
        } else {
            Logger.i("mPlatFormSdkImpl is null");
        }

    }

    /**
     * Records the activity so later dialogs and callbacks have one, then hands the splash listener
     * to the channel wrapper.
     */
    public void initWelcomeActivity(Activity activity, IWelcome listener) {
        mActivity = activity;
        Logger.i("FuseSdkImpl initWelcomeActivity");
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.initWelcomeActivity(activity, listener);
        }
    }

    public void initWelcomeActivityAfter(Activity activity) {
        mActivity = activity;
        Logger.i("FuseSdkImpl initWelcomeActivityAfter");
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.initWelcomeActivityAfter(activity);
        }
    }

    /**
     * Reads the user's cached orders on a background thread, then posts to the main looper and
     * starts one polling run per order with the instance's order callback. The try block wraps the
     * whole loop, so an exception from one order ends polling for the rest.
     */
    public static void refreshData(Context context, String uid) {
        new Thread(() -> {
            //查询该用户有无新订单信息
            ArrayList<CacheOrderInfo> lists = OrderDbUtils.queryAllData(context, uid);
            // With no cached orders nothing is posted, only logged.
            if (lists.size() > 0) {
                new Handler(context.getMainLooper()).post(() -> {
                    try {
                        for (int i = 0; i < lists.size(); i++) {
                            new PollingUtils().executePolling(context, lists.get(i), FuseSdkImpl.instance.mCacheOrderCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                Logger.i("current user no order need query");
            }
        }).start();
    }

    /**
     * When agreement was reached before a callback was registered, needSendOnUserAgreement is set,
     * so registering later fires the callback once and clears the flag.
     */
    public void setUserAgreedAgreementCallBack(IUserAgreedAgreement userPolicy) {
        userAgreedAgreementCallBack = userPolicy;
        if (needSendOnUserAgreement) {
            if (userAgreedAgreementCallBack != null) {
                userAgreedAgreementCallBack.onUserAgreedAgreement();
                needSendOnUserAgreement = false;
            }
        }
    }

    /**
     * Entry point of game init: it returns success at once if both sides are already ready, and
     * reports -1 if the constructor built no channel wrapper. It then sets up the order callback,
     * the network receiver and the channel callback handler, records channel version and name as
     * request params, and continues only after the channel splash finishes.
     */
    public void initFuseSdk(Activity activity, GameInitInfo initInfo, IGameSdkCallback callback) {
        mActivity = activity;
        mCallback = callback;
        this.initInfo = initInfo;

        if (initFuseSdkState == true && this.initChannelState == true) {
            callback.initOnFinish(0, "sdk已经初始化完成,无需再次初始化");
            return;
        }
        // The order database is created before any early return except the already-initialized
        // case, because the order callbacks and polling read it.
        OrderDbUtils.createDb(activity);

        if (mPlatCidSdkImpl == null) {
            callback.initOnFinish(-1, "初始化失败，参数异常，请检查/assets/evtelix/evtelix_game.properties");
            Toast.toastInfo(activity, "初始化失败，参数异常请检查");
            return;
        }

        // Built with the delivery wrapper as it stands now, which is null when the constructor did
        // not create one.
        mCacheOrderCallback = new CacheOrder(mPlatFormSdkImpl, mActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the activity passed here, once; onDestroy unregisters it and sets it to null.
        if (networkChangeReceiver == null) {
            // Registered on the activity passed here, once; onDestroy unregisters it and sets it
            // to null.
            networkChangeReceiver = new NetworkChangeReceiver();
            mActivity.registerReceiver(networkChangeReceiver, filter);// 注册广播，监听网络变化
        }
        // This handler is what mPlatCidSdkImpl.init and mPlatFormSdkImpl.init receive, so channel
        // init results come back through it.
        mImplCallback = new ImplCallbackHandler(activity, this, callback);

        String channelVersion = mPlatCidSdkImpl.getChannelVersion();
        ParamMap.put("channel_version", channelVersion);
        String channelName = mPlatCidSdkImpl.getChannelName();
        ParamMap.put("channel_alias", channelName);
        Logger.i(channelName + "|" + channelVersion);

        // Old order rows are deleted on a separate thread so database work does not block the
        // caller; failures are only printed.
        new Thread(() -> {
            try {
                OrderDbUtils.deleteThreeDayData(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

        // Domain config is requested only after the splash callback fires, so the privacy dialog
        // and init never start while the splash is showing.
        mPlatCidSdkImpl.showSplash(activity, () -> getDomainConfig(activity));
    }


    /**
     * Fetches host and agreement configuration, then picks one of three init paths from the game's
     * init info and the channel type; a failed request reports -1 to the game.
     */
    private void getDomainConfig(Activity activity) {
        RequestFuse.initHost(
                mContext,
                resultInfo -> {
                    // Runs before the result code is checked, so the channel notify value is set
                    // even when the request fails; ParamMap's game_site is preferred and
                    // ParamsUtils is the fallback.
                    mPlatCidSdkImpl.setChannelNotify(TextUtils.isEmpty(ParamMap.get("game_site")) ? ParamsUtils.getGameSite(activity) : ParamMap.get("game_site"));
                    // Both URLs are read only when both keys exist; otherwise they keep earlier
                    // values, and the show methods toast when they are empty.
                    if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo.data);
                            if (JsonUtils.hasJsonKey(jsonObject, "serviceAgreementUrl") && JsonUtils.hasJsonKey(jsonObject, "privacyNoticeUrl")) {
                                serviceAgreementUrl = jsonObject.getString("serviceAgreementUrl");
                                privacyNoticeUrl = jsonObject.getString("privacyNoticeUrl");
                            }
                            // With no init info this path stops without reporting any init result
                            // to the game.
                            if (initInfo == null) {
                                Logger.i("初始化信息为null");
                                return;
                            }
                            //CASE : 判断是否隐私弹框开关
                            if (initInfo.isRequestPermissionEnable()) {
                                // Channels with their own server and agreement skip the privacy
                                // dialog; their channel init is started here, and onInitSuccess
                                // later continues to startInit.
                                if (OwnerServerUtils.isOwnerServer(channelId)) {
                                    if (mPlatCidSdkImpl != null) {
                                        // The privacy URL is passed through setServerUrl for these
                                        // channels.
                                        initInfo.setServerUrl(privacyNoticeUrl);
                                        mPlatCidSdkImpl.init(activity, initInfo, mImplCallback);
                                    }
                                } else {
                                    showPrivacyDialog(activity);
                                }
                            } else {
                                // With the permission switch off, agreement is assumed and both
                                // SDKs are told before startInit runs.
                                onUserAgreedAgreement(activity);
                                startInit(activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Failure here is reported through callInitFinish, which drops it in cloud
                        // mode once the channel side is ready and the server side is not.
                        callInitFinish(mCallback, -1, "获取域名配置失败");
                    }
                });
    }

    /**
     * If agreement was stored earlier, the dialog is skipped and init continues at once; otherwise
     * the dialog shows, and on confirm init continues and the agreed state is stored.
     */
    private void showPrivacyDialog(Activity activity) {
        if (Utils.getPrivacyPermissionsState(mContext)) {
            if (userAgreedAgreementCallBack == null) {
                needSendOnUserAgreement = true;
            }
            setPrivacyPermissionAndStartInit(activity);
        } else {
            // On API level 33 one manufacturer check delays the dialog by 2000 ms; every other
            // device shows it with no delay.
            boolean isSamsungAndroid13 = false;
            if (Build.VERSION.SDK_INT == 33) {
                isSamsungAndroid13 = Build.MANUFACTURER.equals("samsung");
            }
            Handler handler = new Handler();
            // new Handler() here uses the calling thread's looper, so the dialog is posted to that
            // thread.
            handler.postDelayed(() -> {
                DialogHelper.showPrivacyPermissionsDialog(activity, serviceAgreementUrl, privacyNoticeUrl
                        , dialog -> {
                            setPrivacyPermissionAndStartInit(activity);
                            Utils.setPrivacyPermissionsState(activity);
                            dialog.dismiss();
                        });
            }, isSamsungAndroid13 ? 2000 : 0);
        }
    }

    /**
     * 隐私协议弹框成功后
     *
     * @param activity
     */
    private void setPrivacyPermissionAndStartInit(Activity activity) {
        // Tells both wrappers and the game's agreement callback, then runs startInit; channels
        // listed by isWithMsa run it only from the OAID init callback, so startInit waits for that
        // result.
        Logger.i("setPrivacyPermissionAndStartInit");
        onUserAgreedAgreement(activity);
        if (userAgreedAgreementCallBack != null) {
            userAgreedAgreementCallBack.onUserAgreedAgreement();
        }
        if (OwnerServerUtils.isWithMsa(channelId)) {
            OaidUtils.initMsa(mApplication, (isSupported, id) -> {
                Logger.i("OaidUtils result is " + isSupported + ":" + id);
                startInit(activity);
            });
        } else {
            startInit(activity);
        }
    }

    /**
     * 显示服务协议
     */
    public void showServiceAgreementUrl(Context context) {
        // The URL is empty until getDomainConfig has read both agreement keys from the server.
        if (TextUtils.isEmpty(serviceAgreementUrl)) {
            Toast.toastInfo(context, "隐私协议为空，请通知后台配置");
            return;
        }
        EvtelixWebActivity.start(context, serviceAgreementUrl, true, false);
    }

    /**
     * 显示隐私协议
     */
    public void showPrivacyNoticeUrl(Context context) {
        if (TextUtils.isEmpty(privacyNoticeUrl)) {
            Toast.toastInfo(context, "隐私协议为空，请通知后台配置");
            return;
        }
        EvtelixWebActivity.start(context, privacyNoticeUrl, true, false);
    }

    /**
     * Channel init is skipped once the channel side reports ready, but sdkInitRequest always runs
     * and returns early after a successful earlier init; the delivery wrapper is initialized here
     * only for formId 232, and the ad SDK gets both its application init and activity init here.
     */
    private void startInit(Activity activity) {
        Logger.i("startInitTime:", System.currentTimeMillis());
        if (mPlatCidSdkImpl != null && this.initChannelState == false) {
            mPlatCidSdkImpl.init(activity, initInfo, mImplCallback);
        }
        sdkInitRequest(activity, null);
        if (mPlatFormSdkImpl != null && formId == 232) {
            mPlatFormSdkImpl.init(activity, initInfo, mImplCallback);
            mPlatFormSdkImpl.onUserAgreedAgreement(activity);
        }
        if (mPlatAdSdkImpl != null) {
            mPlatAdSdkImpl.initApplication(mApplication);
            mPlatAdSdkImpl.init(activity);
        }
    }

    /**
     * The confirm dialog is shown on mActivity, while the settings screen is opened from the
     * activity passed in.
     */
    private void showPermissionDialog(Activity activity, String msgContent) {
        DialogHelper.showConfirmTips(mActivity, msgContent, dialog -> {
            PermissionManager.getInstance().goSetting(activity);
            dialog.dismiss();
        });
    }

    /**
     * init
     */
    private void sdkInitRequest(Activity activity, EvtelixInitCallback initCallback) {
        // dataJson is read from the channel wrapper first and becomes the body of the initSdk
        // request. The chain is: register the device id, then call initSdk, then parse the update
        // info. On success the init result is sent to the cloud side, and either the update dialog
        // shows or success is reported. initCallback is called only on the no-update success path,
        // and startInit passes null.
        JSONObject dataJson = (JSONObject) mPlatCidSdkImpl.extendFunctionExecute(mActivity, "getDataJson", null);
        if (hasInit) {
            Logger.i("sdk已经初始化完成！请勿重复初始化");
            return;
        }
        // Cloud mode skips the server init here; its init result arrives through
        // registerNativeListener instead.
        if (mPlatCidSdkImpl == null || mPlatCidSdkImpl.isCloud()) {
            return;
        }
        Logger.d("开始聚合SDK初始化");
        RequestFuse.setPlatDeviceId(
                mContext,
                resultInfo -> {
                    if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                        RequestFuse.initSdk(
                                mContext,
                                dataJson,
                                initResult -> {
                                    if (initResult.code == 0 && !TextUtils.isEmpty(initResult.data)) {
                                        // hasInit is set before the update check, so a required
                                        // update does not make a later call send the requests
                                        // again.
                                        hasInit = true;
                                        Logger.i("SDK初始化" + initResult.data);
                                        mInitBean = InitBean.toInitBean(initResult.data);
                                        // Must run before isShowUpdate, which reads the mAppUpdate
                                        // this returns.
                                        mAppUpdate = initResponse2AppUpdate(mInitBean);

                                        sendMsgToCloud(CloudMsgType.INIT.getType(), initResult.data);
                                        this.initFuseSdkState = true;

                                        //检查是否需要强更
                                        if (isShowUpdate()) {
                                            Logger.e("执行检查强更配置...需要强更");
                                            showDownApkDialog();
                                        } else {
                                            isHasQiangGeng = false;
                                            callInitFinish(mCallback, 0, "聚合SDK初始化成功");
                                            if (initCallback != null) {
                                                initCallback.onSuccess();
                                            }
                                        }
                                    } else {
                                        // A failed init clears the server-side flag so login keeps
                                        // refusing.
                                        this.initFuseSdkState = false;
                                        callInitFinish(mCallback, -1, "聚合SDK初始化失败");
                                    }
                                }
                        );
                    } else {
                        callInitFinish(mCallback, -1, "设置平台设备id2失败");
                    }
                }
        );
    }

    /**
     * Returns null when there is no update block or its update_id is empty; otherwise it copies
     * the fields and records them with Utils.setAppUpdateInfo. The result is also written to
     * mAppUpdate. Integer.parseInt throws NumberFormatException for a non-numeric update_id, and
     * that exception reaches the init callback.
     */
    private AppUpdate initResponse2AppUpdate(InitBean initBean) {
        if (initBean.union.init_update == null || TextUtils.isEmpty(initBean.union.init_update.update_id)) {
            mAppUpdate = null;
        } else {
            mAppUpdate = new AppUpdate();
            mAppUpdate.update_id = Integer.parseInt(initBean.union.init_update.update_id);
            mAppUpdate.title = initBean.union.init_update.title;
            mAppUpdate.content = initBean.union.init_update.content;
            mAppUpdate.is_update = initBean.union.init_update.is_update;
            mAppUpdate.model = initBean.union.init_update.model;
            mAppUpdate.url = initBean.union.init_update.url;
            Utils.setAppUpdateInfo(mActivity, mAppUpdate);// 记录是否弹过更新升级弹出框
        }
        return mAppUpdate;
    }

    /**
     * CASE : 判断sdk初始化里面强更的逻辑
     */
    private void showDownApkDialog() {
        //渠道1使用聚合SDK自己的更新弹框,其他渠道交给渠道处理
        if (channelId == PlatCIdMap.Evtelix) {
            // Only PlatCIdMap.Evtelix uses this class's own download dialog; every other channel
            // receives mAppUpdate and decides itself.
            checkUpdate();
        } else {
            mPlatCidSdkImpl.checkUpdate(mAppUpdate, mActivity);
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Works only for updates flagged is_update == 1; it builds the target file and a download
        // job with its listener, then shows the dialog in either the install state or the download
        // state.
        if (mAppUpdate != null && mAppUpdate.is_update == 1) {

            // 1. 初始化下载提示栏
            // apk下载文件名称
            String filename = mAppUpdate.url.substring(mAppUpdate.url.lastIndexOf("/") + 1);
            // File name is the URL's last segment with every ".apk" removed and "_.apk" appended,
            // so ".../game_v2.apk" becomes "game_v2_.apk" in the app's external files directory.
            filename = filename.replace(".apk", "");
            filename += "_.apk";
            // 文件下载地址
            File apkFilesDir = mContext.getExternalFilesDir("");
            // The directory is created when it is missing or when a plain file stands in its
            // place.
            if (!apkFilesDir.exists() || apkFilesDir.isFile()) {
                apkFilesDir.mkdirs();
            }
            File file = new File(apkFilesDir, filename);
            Logger.d("apk update url : " + mAppUpdate.url);
            Logger.d("apk down file : " + file.getAbsolutePath());

            // The job is only created here; it starts from the dialog's download button or from
            // the network receiver.
            mDownloadJob = new DownloadJob(mActivity, mAppUpdate.url, file, 1);
            mDownloadJob.setType(1);
            mDownloadJob.setName("游戏更新");

            mDownloadJob.setDownloadJobListener(new DownloadJobListener() {
                @Override
                public void onDownloading(DownloadJob downloadJob, long speed) {
                    // Each progress event sends the speed through mHandler and sets the progress
                    // on the dialog directly.
                    Message msg = new Message();
                    msg.what = CODE_DOWN_UPDATE_UI;
                    msg.obj = speed;
                    mHandler.sendMessage(msg);
                    mDownSeekBar.setProgress(downloadJob.getProgress());
                    if (downloadJob.getProgress() == 100) {
                        Logger.d("down downloading 100% progress");
                    }
                }

                @Override
                public void onDownloadStateChanged(DownloadJob downloadJob, int state) {
                    Logger.d("apk onDownloadStateChanged state=" + state);
                    // Done and failed states are sent to mHandler with zero delay, so the dialog
                    // changes run on the handler's looper.
                    if (state == DownloadJob.STATE_DONE) { // 下载完成
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(CODE_DOWN_SUCCESS, 0);
                        }
                    } else if (state == DownloadJob.STATE_FAILED) { // 下载失败
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(CODE_DOWN_FAIL, 0);
                        }
                    }
                }
            });
            // 2. 如果下载的有直接安装
            if (file.exists()) {
                // A file with the target name left from an earlier run is offered for install at
                // 100% without downloading again.
                mDownSeekBar = newDownSeekBar(mAppUpdate);
                mDownSeekBar.setProgress(100);
                mDownSeekBar.changeViews(3);
                mDownSeekBar.showInstall(file);
                mDownSeekBar.show();
            } else {
                // 默认下载方式，点击立即下载 开始下载
                mDownSeekBar = newDownSeekBar(mAppUpdate);
                // The dialog keeps the file so it can install it after the download; state 1 shows
                // the download button.
                mDownSeekBar.setApkFile(file);
                mDownSeekBar.changeViews(1);
                mDownSeekBar.show();
            }

        }
    }

    /**
     * 判断是否显示更新升级
     *
     * @return
     */
    private boolean isShowUpdate() {

        // Returns false with no update or when is_update is not 1; forced updates always show, and
        // model 2 shows only when Utils.getUpdateDialogShowTime allows.
        if (mAppUpdate == null) {
            return false;
        }
        if (mAppUpdate.is_update != 1) {
            return false;
        }
        // 将<p>/</p> 替换成 <font></font><br>
        if (!TextUtils.isEmpty(mAppUpdate.content)) {
            // Rewrites paragraph tags into font and line-break tags, so "<p>Fix</p>" becomes
            // "<font>Fix</font><br>"; a second call finds no "<p" left and changes nothing.
            mAppUpdate.content = mAppUpdate.content.replace("<p", "<font");
            mAppUpdate.content = mAppUpdate.content.replace("</p>", "</font><br>");
        }
        if (mAppUpdate.model == 2) { // 非强制更新 检查是否需要弹框
            return Utils.getUpdateDialogShowTime(mActivity);
        } else {
            return true;
        }

    }

    /**
     * The first listener starts the download, and the second closes the dialog. Both lambdas use
     * the mDownSeekBar and mDownloadJob fields, so they act on whatever those fields hold when the
     * user clicks.
     */
    private DownSeekBar newDownSeekBar(AppUpdate appUpdate) {
        DownSeekBar downSeekBar = new DownSeekBar(mActivity);
        downSeekBar.setGoToWeb(appUpdate.url);
        downSeekBar.setTitleAndContent(appUpdate.title, appUpdate.content, appUpdate.model);

        downSeekBar.setClick(view -> {
            if (isDownJobStart) {
                Logger.d("已经在下载中");
                return;
            }
            // Shows the downloading state (2) before starting, and the flag makes further clicks
            // return early.
            mDownSeekBar.changeViews(2);
            mDownloadJob.start();
            isDownJobStart = true;
        }, view -> {
            mDownSeekBar.dismiss();
            // Closing always releases login; waiting login threads see the flag and retry.
            isHasQiangGeng = false;
            // Model 1 is the forced update, so closing finishes the activity and ends the process;
            // other models report init success on the UI thread.
            if (appUpdate.model == 1) {
                // 强更直接退出应用
                mActivity.finish();
                System.exit(0);
            } else {
                mActivity.runOnUiThread(() -> {
                    callInitFinish(mCallback, 0, "聚合SDK初始化成功");
                });
            }
        });
        return downSeekBar;
    }

    /**
     * init
     */
    public void callInitFinish(IGameSdkCallback callback, int code, String msg) {
        // In cloud mode, an outcome reported while the channel side is ready and the server side
        // is not is dropped, failures included. Non-zero codes go to the game at once on the
        // calling thread. Success is sent only when both flags are set and an activity exists,
        // with a fixed message on the UI thread, so whichever side finishes first produces no
        // callback.
        if (this.initChannelState == true && this.initFuseSdkState == false && isCloud()) return;
        Logger.d("callInitFinish , initChannelState : " + this.initChannelState + " , initFuseSdkState : " + this.initFuseSdkState);
        if (code != 0) {
            callback.initOnFinish(code, msg);
        } else {
            if (this.initChannelState && this.initFuseSdkState && mPlatCidSdkImpl != null && mActivity != null) {
                mActivity.runOnUiThread(() -> callback.initOnFinish(0, "初始化成功"));
            }
        }
    }

    /**
     * login
     */
    public void login(Activity activity) {

        // The activity is recorded before the checks, so even a rejected call changes mActivity.
        mActivity = activity;

        // Each failed precondition only logs and returns, so the game receives no login callback
        // for it.
        if (mPlatCidSdkImpl == null) {
            Logger.e("登录失败，平台SDK未初始化或初始化失败");
            return;
        }
        if (!this.initChannelState) {
            Logger.e("登录失败，平台SDK未初始化或初始化失败");
            return;
        }
        Logger.i("initFuseSdkState:" + this.initFuseSdkState);
        if (!this.initFuseSdkState) {
            Logger.e("登录失败，聚合SDK未初始化或初始化失败");
            return;
        }

        // isSleepLogin and isExistLoginHandle keep repeated taps from queueing several waits or
        // opening several login screens.
        if (isSleepLogin == true) {
            Logger.e("登录接口已经正在执行中，请等待...");
            return;
        }

        if (isExistLoginHandle == true) {
            Logger.e("登录接口已经存在队列中操作，请等待...");
            return;
        }
        // Set before the update check; it is cleared just below on the normal path, or by the
        // waiting thread once it retries.
        isExistLoginHandle = true;
        // While init or the update dialog holds the flag, the game receives an immediate -1 and a
        // thread polls every 2 seconds; if the flag clears 5 seconds later, the third check sees
        // it and login retries about 6 seconds after the call.
        if (isHasQiangGeng == true) {
            mCallback.loginOnFinish(-1, "初始化接口还在进行中或强更dialog还未关闭，延迟登录");
            // isSleepLogin was checked above, so this branch always starts the waiting thread.
            if (!isSleepLogin) {
                isSleepLogin = true;
                new Thread(() -> {
                    while (isHasQiangGeng) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both locks are released before the retry, so the retried login passes the
                    // checks again.
                    isSleepLogin = false;
                    isExistLoginHandle = false;
                    activity.runOnUiThread(() -> login(activity));
                }).start();
            }
            return;
        }
        // The lock covers only the waiting period; on the normal path it is released before the
        // channel login starts.
        isExistLoginHandle = false;

        // 1. mInitBean
        if (mInitBean == null) {
            // With no init bean, login returns with no log and no callback.
            return;
        }
        // 2. 初始化各自SDK所需初始化参数
        if (mInitBean.evtelix != null) {
            // The init bean's evtelix part is passed to the channel wrapper before login, so the
            // channel SDK has its parameters first.
            mPlatCidSdkImpl.sysInitInfo(mInitBean.evtelix.toString());
        }
        // 3. 登录各自渠道SDK
        Logger.i("EvtelixSdkImpl login..");
        mPlatCidSdkImpl.login(activity);
    }

    /**
     * Only cloud mode forwards; in local mode the message is dropped.
     */
    public void sendMsgToLocal(int what, String msg) {
        if (mPlatCidSdkImpl != null) {
            if (mPlatCidSdkImpl.isCloud()) {
                mPlatCidSdkImpl.sendMsgToLocal(what, msg);
            }
        }
    }

    /**
     * 非云端模式下,从本地发送消息到云端
     *
     * @param what
     * @param msg
     */
    public void sendMsgToCloud(int what, String msg) {
        if (mPlatCidSdkImpl != null && (!mPlatCidSdkImpl.isCloud())) {
            mPlatCidSdkImpl.sendMsgToCloud(what, msg);
        }
    }

    /**
     * 收到云端/本地的重新登录消息时调用
     */
    private void reLoginByMsg(Activity activity) {
        // Marks the call as message-triggered so reLogin does not send the switch back to the side
        // it came from.
        reLoginType = 1;
        reLogin(activity);
    }

    /**
     * 切换账号
     *
     * @param activity Activity
     */
    public void reLogin(Activity activity) {

        mActivity = activity;
        /**
         * 主动切换时,通知另一端也切换
         */
        if (reLoginType == 0 && mPlatCidSdkImpl != null) {
            // A user-triggered switch tells the other side: local mode messages the cloud, and
            // cloud mode messages the local side.
            if (!mPlatCidSdkImpl.isCloud()) {
                mPlatCidSdkImpl.sendMsgToCloud(CloudMsgType.RE_LOGIN.getType(), "");
            } else {
                mPlatCidSdkImpl.sendMsgToLocal(CloudMsgType.RE_LOGIN.getType(), "");
            }
        }
        // Reset before the checks below, so the next call counts as user-triggered even when this
        // one returns early.
        reLoginType = 0;
        // Checked after the notification block, which also tests for null.
        if (mPlatCidSdkImpl == null) {
            Logger.e("登录失败，平台SDK未初始化或初始化失败");
            return;
        }
        // Without init data, or while an update is pending, the switch stops after notifying the
        // other side and before any user data is cleared.
        if (isSleepLogin) {
            Logger.e("登录接口已经正在执行中，请等待...");
            return;
        }

        if (mInitBean == null) {
            return;
        }
        if (isHasQiangGeng) {
            Logger.e("强更在进行中...");
            return;
        }

        // 停掉在线时长统计任务
        if (mScheduledWorker != null) {
            // The heartbeat stops before the user data it reports is cleared.
            mScheduledWorker.cancel();
        }
        // 清空用户信息
        FuseBackLoginInfo.getInstance().reset();
        BackLoginInfo.getInstance().reset();
        // Restores the package values in the request params, dropping login-specific ones.
        ParamMap.resetPackInfo(channelId, formId, aid);
        // 清空本地登录的的信息
        Session localSession = SessionUtils.getInstance().getLocalLastSession(activity);
        // Only the token is blanked; the stored session stays, so its other fields remain
        // available.
        if (localSession != null) {
            localSession.setToken("");
            SessionUtils.getInstance().saveSession(activity, localSession);
        }
        if (EvtelixSdkImpl.session != null) {
            EvtelixSdkImpl.session.reset();
        }
        // Runs the same cancel again through stopRoleOnlineWorker before the channel switch
        // starts.
        stopRoleOnlineWorker();
        // 切换账号,调渠道的接口
        mPlatCidSdkImpl.reLogin(activity);
    }

    public void registerReport(Activity activity) {
        // Cloud mode creates no delivery SDK; the report goes to the local side.
        if (isCloudChannel() && isCloud()) {
            mPlatCidSdkImpl.sendMsgToLocal(CloudMsgType.REGISTER_REPORT.getType(), "");
            return;
        }

        if (mPlatFormSdkImpl == null) {
            Logger.e("投放SDK未初始化或初始化失败");
            return;
        }

        // Outside cloud mode the report needs the delivery wrapper, which the constructor creates
        // only for its own channels with a positive formId.
        mPlatFormSdkImpl.registerReport(activity, "");
    }

    /**
     * Order of checks: wrapper present, network connected, then cloud forwarding, then a logged-in
     * user id. A failed check returns with a toast or a log and no game callback. Real-name is
     * checked last, and only on its own channels.
     */
    public void charge(Activity activity, GameChargeInfo bean) {
        if (mPlatCidSdkImpl == null) {
            Logger.e("支付失败，平台SDK未初始化或初始化失败");
            return;
        }
        if (!DeviceInfoUtils.isNetworkConnected(activity)) {
            Toast.toastInfo(activity, "请检查您的网络配置，稍后重试！");
            return;
        }

        // In cloud mode the whole charge bean goes to the local side as Gson JSON and no order is
        // created here.
        if (mPlatCidSdkImpl.isCloud()) {
            Logger.i("cloud send pay msg to local");
            mPlatCidSdkImpl.cloudPay(new Gson().toJson(bean));
            return;
        }
        String uid = FuseBackLoginInfo.getInstance().userId;
        if (TextUtils.isEmpty(uid)) {
            Toast.toastInfo(activity, "用户信息过期，请重新登录");
            return;
        }
        bean.setUserId(uid);

        //第一步:先判断充值是否开启实名
        int realNameStatus = mInitBean.union.init_real_name_switch.pay;
        // realNameStatus is only logged; the condition below reads the same switch again.
        int hasRealName = FuseBackLoginInfo.getInstance().hasRealName;
        Logger.i("realNameStatus : " + realNameStatus);
        Logger.i("hasRealName : " + hasRealName);

        // The channel comes from ParamMap's cid, parsed as an int; a missing or non-numeric value
        // throws here.
        boolean evtelixChannel = PlatCIdMap.isEvtelixChannel(Integer.parseInt(ParamMap.get("cid")));
        //第二步:判断渠道是否厚朗投放渠道,如果是厚郎投放渠道才能走实名接口
        if (mInitBean.union.init_real_name_switch.pay == 1 && hasRealName == 0 && evtelixChannel) {
            Logger.i("evtelix doCharge");
            showRealNameDialogBeforeCharge(activity, bean);
        } else {
            Logger.i("channel doCharge");
            doCharge(activity, bean);
        }
    }

    /**
     * The dialog's close button is hidden when the real-name switch's model is 0, so the payment
     * can continue only by completing real-name. Code 0 marks the user as real-named and continues
     * to doCharge; any other code and a close leave the payment dropped.
     */
    private void showRealNameDialogBeforeCharge(Activity activity, GameChargeInfo bean) {
        RealNameDialog dialog = RealNameDialogManager.getRealNameDialog(activity, 0, FuseBackLoginInfo.getInstance().userId);
        if (mInitBean.union.init_real_name_switch.model == 0) {
            dialog.hideClose();
        } else {
            dialog.showClose();
        }
        dialog.setCloseClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.setRealNameDialogCallback((code, msg) -> {
            if (code == 0) {//已实名
                FuseBackLoginInfo.getInstance().hasRealName = 1;
                doCharge(activity, bean);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void doCharge(Activity activity, GameChargeInfo bean) {

        // Invalid parameters stop the payment with only a log entry.
        if (!checkPayParams(activity, bean)) return;
        Logger.i("checkPayParams ok");

        // An empty product description falls back to the product name.
        if (TextUtils.isEmpty(bean.getProductDesc())) {
            bean.setProductDesc(bean.getProductName());
        }
        boolean evtelixChannel = PlatCIdMap.isEvtelixChannel(Integer.parseInt(ParamMap.get("cid")));
        if (evtelixChannel) {
            Logger.i("show payLoadingDialog");
            // Any loading dialog still showing from an earlier charge is dismissed and replaced,
            // so only one is tracked.
            if (payLoadingDialog != null && payLoadingDialog.isShowing()) {
                payLoadingDialog.dismiss();
                payLoadingDialog = null;
            }
            payLoadingDialog = DialogHelper.showCircleProgressLoadingDialog(activity, "正在生成订单信息，请稍后...");
        }

        //预下单接口,将支付信息保存本地
        mPlatCidSdkImpl.setPrePayOrderInfo(bean);
        // One callback per order request; it keeps the bean so it can fill in the order fields and
        // then start the channel payment.
        IRequestCallback createOrderCallback = new CacheQueryRequestCallback(bean);
        // Channel id 100 obtains its order id from the channel wrapper; every other channel
        // creates the order through RequestFuse with the aid param.
        if (channelId == 100) {
            mPlatCidSdkImpl.getOrderId(activity, bean, createOrderCallback);
        } else {
            Logger.i("createOrder ");
            RequestFuse.createOrder(activity, bean, ParamMap.get("aid"), createOrderCallback);
        }
        // The loading dialog shows only after the order request has started;
        // CacheQueryRequestCallback dismisses it when the response arrives.
        if (evtelixChannel) {
            payLoadingDialog.show();
        } else {
            Toast.toastInfo(activity, "正在生成订单信息，请稍后...");
        }
    }

    /**
     * Handles the order response: it caches and polls the order, then starts the channel payment.
     * Code 118 instead shows the remaining monthly allowance, and any other failure toasts and
     * stops.
     */
    class CacheQueryRequestCallback implements IRequestCallback {
        GameChargeInfo bean;

        public CacheQueryRequestCallback(GameChargeInfo bean) {
            this.bean = bean;
        }

        @Override
        public void onResponse(ResultInfo resultInfo) {
            // Dismissed first, so every response path, failures included, removes the loading
            // dialog.
            if (payLoadingDialog != null && payLoadingDialog.isShowing()) {
                payLoadingDialog.dismiss();
            }

            if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                PayBean payBean = PayBean.toBean(resultInfo.data);
                // An unparseable order clears the bean's order fields so stale values from an
                // earlier order are not reused.
                if (payBean == null) {
                    bean.setOrderId("");
                    bean.setPayInside("");
                    bean.setChannelNotifyUrl("");
                    Toast.toastInfo(mActivity, "获取充值信息异常");
                    return;
                }
                bean.setOrderId(payBean.orderId);
                bean.setChannelNotifyUrl(payBean.channelNotifyUrl);
                bean.setPayInside(payBean.payInside);
                bean.setExtChannel(payBean.extChannelResp);

                // Looked up by order id so a repeated response for the same order does not add a
                // second row.
                CacheOrderInfo orderInfo = OrderDbUtils.queryData(mActivity, bean.getOrderId());
                if (orderInfo == null) {
                    // The order's start time is stored twice, as a millisecond string and as a
                    // formatted date; the user, form and aid come from the current login info.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    String startDate = formatter.format(System.currentTimeMillis());
                    orderInfo = new CacheOrderInfo(bean.getOrderId(), bean.getPrice(), "" + System.currentTimeMillis(), 0, 0, 1, startDate, 0, bean.getChannelNotifyUrl(), FuseBackLoginInfo.getInstance().formId, FuseBackLoginInfo.getInstance().aid, FuseBackLoginInfo.getInstance().userId);
                    orderInfo.setProductName(bean.getProductName());
                    orderInfo.setAmount(bean.getAmount());
                    OrderDbUtils.insertData(mActivity, orderInfo);
                }

                try {
                    // Polling for the order result starts before the channel payment is launched
                    // below; an exception here is printed and the payment still proceeds.
                    new PollingUtils().executePolling(mActivity, orderInfo, mCacheOrderCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultInfo.code == 118) {
                // A missing surplus_money shows 0; the value is divided by 100.0 for display, so
                // 12345 appears as 123.45元.
                try {
                    JSONObject cpJson = new JSONObject(resultInfo.data);
                    int surplusMoney = 0;
                    if (JsonUtils.hasJsonKey(cpJson, "surplus_money")) {
                        surplusMoney = cpJson.getInt("surplus_money");
                    }
                    String content;
                    content = "当月剩余可付费金额：<font color='#FF0000'>" + surplusMoney / 100.0 + "元</font>";
                    residueTipsDialog = DialogHelper.residueTipsDialog(mActivity, resultInfo.msg, content, v -> {
                        if (residueTipsDialog != null) {
                            residueTipsDialog.dismiss();
                            residueTipsDialog = null;
                        }
                    });
                    residueTipsDialog.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                // The server message is preferred; with none, the toast shows the raw code.
                if (!TextUtils.isEmpty(resultInfo.msg)) {
                    Toast.toastInfo(mActivity, resultInfo.msg);
                } else {
                    Toast.toastInfo(mActivity, "获取充值信息异常,code is " + resultInfo.code);
                }
                return;
            }
            try {
                // The order id doubles as the SDK callback info the channel payment carries.
                bean.setSdkCallbackInfo(bean.getOrderId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d("order >>>> " + bean.getSdkCallbackInfo());
            if (mPlatCidSdkImpl != null) {
                mPlatCidSdkImpl.charge(mActivity, bean);
            }
        }
    }

    /**
     * Zero amount and zero rate pass; only negative values fail. Every string field must be
     * non-empty, and failures are logged, never reported to the game.
     */
    private boolean checkPayParams(Activity activity, GameChargeInfo bean) {
        if (bean.getAmount() < 0) {
            Logger.e("金额不能小于0");
            return false;
        }
        if (bean.getRate() < 0) {
            Logger.e("比例不能小于0");
            return false;
        }
        if (TextUtils.isEmpty(bean.getServerId())) {
            Logger.e("服务器ID不合法");
            return false;
        }
        if (TextUtils.isEmpty(bean.getServerName())) {
            Logger.e("服务器名不合法");
            return false;
        }
        if (TextUtils.isEmpty(bean.getRoleId())) {
            Logger.e("角色ID不合法");
            return false;
        }
        if (TextUtils.isEmpty(bean.getRoleName())) {
            Logger.e("角色名不合法");
            return false;
        }
        if (TextUtils.isEmpty(bean.getRoleLevel())) {
            Logger.e("角色等级不合法");
            return false;
        }
        if (TextUtils.isEmpty(bean.getRoleVipLevel())) {
            Logger.e("角色VIP等级不合法");
            return false;
        }
        if (TextUtils.isEmpty(bean.getProductId())) {
            Logger.e("商品ID不合法");
            return false;
        }
        if (TextUtils.isEmpty(bean.getProductName())) {
            Logger.e("商品名称不合法");
            return false;
        }
        if (TextUtils.isEmpty(bean.getCpSign())) {
            Logger.e("订单信息签名不合法");
            return false;
        }
        return true;
    }


    /**
     * In cloud mode the role is forwarded as JSON to the local side. Otherwise it is reported with
     * type 0 and then passed to the channel, and the channel call runs even when submitRoleData
     * rejected the data with a toast.
     */
    public void roleCreate(Activity activity, GameRoleInfo bean) {
        if (mPlatCidSdkImpl != null && mPlatCidSdkImpl.isCloud()) {
            Logger.i("cloud send roleCreate msg to local");
            mPlatCidSdkImpl.sendMsgToLocal(CloudMsgType.ROLE_CREATE.getType(), new Gson().toJson(bean));
            return;
        }
        if (mPlatCidSdkImpl != null) {
            bean.setReportType(0);
            submitRoleData(activity, bean);
            mPlatCidSdkImpl.roleCreate(activity, bean);
        }
    }

    /**
     * Same flow as roleCreate with report type 1.
     */
    public void roleLogin(Activity activity, GameRoleInfo bean) {
        if (mPlatCidSdkImpl != null && mPlatCidSdkImpl.isCloud()) {
            Logger.i("cloud send roleLogin msg to local");
            mPlatCidSdkImpl.sendMsgToLocal(CloudMsgType.ROLE_LOGIN.getType(), new Gson().toJson(bean));
            return;
        }
        if (mPlatCidSdkImpl != null) {
            bean.setReportType(1);
            submitRoleData(activity, bean);
            mPlatCidSdkImpl.roleLogin(activity, bean);
        }
    }

    /**
     * Same flow as roleCreate with report type 2.
     */
    public void roleUpgrade(Activity activity, GameRoleInfo bean) {
        if (mPlatCidSdkImpl != null && mPlatCidSdkImpl.isCloud()) {
            Logger.i("cloud send roleUpgrade msg to local");
            mPlatCidSdkImpl.sendMsgToLocal(CloudMsgType.ROLE_UPDATE.getType(), new Gson().toJson(bean));
            return;
        }
        if (mPlatCidSdkImpl != null) {
            bean.setReportType(2);
            submitRoleData(activity, bean);
            mPlatCidSdkImpl.roleUpgrade(activity, bean);
        }
    }

    /**
     * 0=角色创建 1=角色登录 2升级 3手动提交
     * 提交游戏角色信息
     * 游戏SDK角色信息相关的接口；每一次角色信息的变化都需要通知
     * 调用该接口用于提交玩家行为数据，每一次玩家角色信息发生变化时，都要调用本接口进行数据上报
     *
     * @param activity Activity
     * @param bean     GameRoleInfo
     */
    public void submitRoleData(Activity activity, GameRoleInfo bean) {
        // The user id always comes from the current login, whatever the caller set. Missing ids or
        // names stop the report with a toast. Empty balance, VIP level, role level and power are
        // sent as "0". The report type is the one the caller set.
        bean.setUserId(getCurrentUserId());
        if (TextUtils.isEmpty(bean.getUserId())) {
            Toast.toastInfo(activity, "尚未登录，请登录后再提交用户信息");
            return;
        }
        if (TextUtils.isEmpty(bean.getServerId())) {
            Toast.toastInfo(activity, "区服id不能为空");
            return;
        }
        if (TextUtils.isEmpty(bean.getServerName())) {
            Toast.toastInfo(activity, "区服名不能为空");
            return;
        }
        if (TextUtils.isEmpty(bean.getRoleId())) {
            Toast.toastInfo(activity, "角色id不能为空");
            return;
        }
        if (TextUtils.isEmpty(bean.getRoleName())) {
            Toast.toastInfo(activity, "角色名不能为空");
            return;
        }
        if (TextUtils.isEmpty(bean.getBalance())) {
            bean.setBalance("0");
        }
        if (TextUtils.isEmpty(bean.getVipLevel())) {
            bean.setVipLevel("0");
        }
        if (TextUtils.isEmpty(bean.getRoleLevel())) {
            bean.setRoleLevel("0");
        }
        if (TextUtils.isEmpty(bean.getRolePower())) {
            bean.setRolePower("0");
        }
        RequestFuse.submitRoleData(activity, bean);
    }

    /**
     * 聚合SDK-用户行为埋点上报
     * 注: 有事件类型要填写,角色ID要填写,必传参数有
     *
     * @param context
     * @param bean
     */
    public void submitBehaviorStatsEvent(Context context, GameUserBehaviorStatsEvent bean) {
        // Only null fields are rejected here, so an empty event type or role id is still sent.
        bean.setUserId(getCurrentUserId());
        if (bean.getReportEvent() == null) {
            Toast.toastInfo(context, "埋点类型不能为空");
            return;
        }

        if (bean.getRoleId() == null) {
            Toast.toastInfo(context, "角色id不能为空");
            return;
        }
        RequestFuse.submitUserBehaviorStatsEvent(context, bean);
    }

    /**
     * 提交角色信息
     * 1.用来提交角色等级,与{@link #submitRoleData(Activity, GameRoleInfo)} 的区别在于需要传入sign签名,上报类型为3
     * 2.需要保证先登录在提交用户信息 , 否则会失败
     *
     * @param activity
     * @param bean
     */
    public void submitRoleInfo(Activity activity, GameRoleInfo bean) {
        // Unlike submitRoleData, a sign is required, no defaults are filled in, and the type is
        // always 3.
        bean.setUserId(getCurrentUserId());
        if (TextUtils.isEmpty(bean.getUserId())) {
            Toast.toastInfo(activity, "尚未登录，请登录后再提交用户信息");
            return;
        }
        if (TextUtils.isEmpty(bean.getServerId())) {
            Toast.toastInfo(activity, "区服id不能为空");
            return;
        }
        if (TextUtils.isEmpty(bean.getServerName())) {
            Toast.toastInfo(activity, "区服名不能为空");
            return;
        }
        if (TextUtils.isEmpty(bean.getRoleId())) {
            Toast.toastInfo(activity, "角色id不能为空");
            return;
        }
        if (TextUtils.isEmpty(bean.getRoleName())) {
            Toast.toastInfo(activity, "角色名不能为空");
            return;
        }
        if (TextUtils.isEmpty(bean.getSign())) {
            Toast.toastInfo(activity, "请传入sign签名");
            return;
        }

        bean.setReportType(3);
        RequestFuse.submitRoleData(activity, bean);
    }

    /**
     * 角色在线时长统计
     * 每分钟调一次
     */
    public void startRoleOnlineWorker() {
        // Cloud mode sends no heartbeat. Otherwise the worker is created once, or its previous
        // schedule is cancelled, so one schedule stays active.
        if (mPlatCidSdkImpl != null && mPlatCidSdkImpl.isCloud()) {
            Logger.i("cloud no hearbeat");
            return;
        }
        if (mScheduledWorker == null) {
            mScheduledWorker = new ScheduledWorker(1);
        } else {
            mScheduledWorker.cancel();
        }
        // Runs at once and then every 60 seconds, reporting 60 each time for the current user,
        // with ReportHeartBeatResult handling each reply.
        mScheduledWorker.invokeAtFixedRate(() -> {
            Logger.i("**** 用户角色在线统计开始执行 ****");
            ReportHeartBeatResult heartBeatResult = new ReportHeartBeatResult();
            RequestFuse.reportUserHeartBeat(mActivity, 60, FuseBackLoginInfo.getInstance().userId, heartBeatResult);
        }, 0, 60, TimeUnit.SECONDS);
    }

    /**
     * 上报防沉迷心跳并弹出剩余时间提示，剩余0分钟时关闭弹框后退出 app
     */
    public void reportUserHeartBeat() {
        // A one-off report with 0 that always shows the remaining time on success; remainMinute
        // 125 shows as 2小时5分钟. The close exits the app when the remaining time is 0.
        RequestFuse.reportUserHeartBeat(mActivity, 0, FuseBackLoginInfo.getInstance().userId, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                    try {
                        JSONObject cpJson = new JSONObject(resultInfo.data);
                        if (JsonUtils.hasJsonKey(cpJson, "tips")) {
                            FuseBackLoginInfo.getInstance().antiTips = cpJson.getString("tips");
                        }
                        if (JsonUtils.hasJsonKey(cpJson, "remain_minute")) {
                            remainMinute = cpJson.getInt("remain_minute");
                        }
                        // Integer division and remainder split minutes into hours and minutes.
                        String content = "剩余时间：<font color='#FF0000'>" + remainMinute / 60 + "小时" + remainMinute % 60 + "分钟</font>";
                        residueTipsDialog = DialogHelper.residueTipsDialog(mActivity, FuseBackLoginInfo.getInstance().antiTips, content, v -> {
                            if (residueTipsDialog != null) {
                                residueTipsDialog.dismiss();
                                residueTipsDialog = null;
                            }
                            if (remainMinute == 0) {
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    mActivity.finish();
                                }
                                System.exit(0);
                            }
                        });
                        residueTipsDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Acts on each scheduled heartbeat reply: is_resume defaults to 1 when absent, 0 forces the
     * app to close, and 2 offers a relogin. Code 140 shows an expired-login dialog whose close
     * exits. Any exception is caught and logged, so a bad reply never stops the worker.
     */
    class ReportHeartBeatResult implements IRequestCallback {

        @Override
        public void onResponse(ResultInfo resultInfo) {
            try {
                if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                    JSONObject cpJson = new JSONObject(resultInfo.data);
                    int isResume = 1;
                    if (JsonUtils.hasJsonKey(cpJson, "is_resume")) {
                        isResume = cpJson.getInt("is_resume");
                    }
                    if (JsonUtils.hasJsonKey(cpJson, "tips")) {
                        FuseBackLoginInfo.getInstance().antiTips = cpJson.getString("tips");
                    }
                    if (JsonUtils.hasJsonKey(cpJson, "remain_minute")) {
                        remainMinute = cpJson.getInt("remain_minute");
                    }
                    String content = "剩余时间：<font color='#FF0000'>" + remainMinute / 60 + "小时" + remainMinute % 60 + "分钟</font>";
                    //1-提示 2-强制重新登录 0-强制关闭登录
                    if (isResume == 0) {
                        // A user who is not real-named gets the real-name dialog (type 1), and
                        // closing it ends the app; a real-named user gets a tips dialog whose
                        // close also ends the app.
                        if (FuseBackLoginInfo.getInstance().hasRealName == 0) {
                            // Held in a one-element array so the close lambda can set it to null,
                            // which a plain local would not allow.
                            RealNameDialog[] dialog = {RealNameDialogManager.getRealNameDialog(mActivity, 1, FuseBackLoginInfo.getInstance().userId)};
                            dialog[0].setTipsTop(FuseBackLoginInfo.getInstance().antiTips);
                            dialog[0].setCloseClickListener(view -> {
                                if (dialog[0] != null) {
                                    dialog[0].dismiss();
                                    dialog[0] = null;
                                }
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    mActivity.finish();
                                }
                                System.exit(0);
                            });
                            // Only code 1 with a message shows a tips dialog, and closing that
                            // dialog ends the app.
                            dialog[0].setRealNameDialogCallback((code, msg) -> {
                                if (code == 1) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        realNameTipsDialog = DialogHelper.newRealNameTipsDialog(mActivity, msg, v -> {
                                            if (realNameTipsDialog != null) {
                                                realNameTipsDialog.dismiss();
                                                realNameTipsDialog = null;
                                            }
                                            if (mActivity != null && !mActivity.isFinishing()) {
                                                mActivity.finish();
                                            }
                                            System.exit(0);
                                        });
                                        realNameTipsDialog.show();
                                    }
                                }
                            });
                            if (!dialog[0].isShowing()) {
                                dialog[0].show();
                            }
                        } else {
                            realNameTipsDialog = DialogHelper.newRealNameTipsDialog(mActivity, FuseBackLoginInfo.getInstance().antiTips, v -> {
                                if (realNameTipsDialog != null) {
                                    realNameTipsDialog.dismiss();
                                    realNameTipsDialog = null;
                                }
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    mActivity.finish();
                                }
                                System.exit(0);
                            });
                            realNameTipsDialog.show();
                        }
                    } else if (isResume == 2) {
                        // Confirming reruns reLogin as a user-triggered switch before the dialog
                        // is dismissed.
                        reLoginDialog = DialogHelper.newReLoginDialog(mActivity, FuseBackLoginInfo.getInstance().antiTips, v -> {
                            reLogin(mActivity);
                            reLoginDialog.dismiss();
                        });
                        if (!reLoginDialog.isShowing()) {
                            reLoginDialog.show();
                        }
                    }
                    // Warnings go only to users who are not real-named or have antiStatus 1, and
                    // only when exactly 9 or 4 minutes remain.
                    if (isResume == 1 && (FuseBackLoginInfo.getInstance().hasRealName == 0 || FuseBackLoginInfo.getInstance().antiStatus == 1)) {
                        if (remainMinute == 9 || remainMinute == 4) {
                            residueTipsDialog = DialogHelper.residueTipsDialog(mActivity, FuseBackLoginInfo.getInstance().antiTips, content, v -> {
                                if (residueTipsDialog != null) {
                                    residueTipsDialog.dismiss();
                                    residueTipsDialog = null;
                                }
                                // remainMinute is read when the close is clicked, so a later
                                // heartbeat that set it to 0 makes this close exit the app.
                                if (remainMinute == 0) {
                                    if (mActivity != null && !mActivity.isFinishing()) {
                                        mActivity.finish();
                                    }
                                    System.exit(0);
                                }
                            });
                            residueTipsDialog.show();
                        }
                    }
                } else if (resultInfo.code == 140) {
                    residueTipsDialog = DialogHelper.residueTipsDialog(mActivity, "温馨提示", "登录状态已失效或网络连接错误,请重新登录", v -> {
                        if (residueTipsDialog != null) {
                            residueTipsDialog.dismiss();
                            residueTipsDialog = null;
                        }
                        System.exit(0);
                    });
                    residueTipsDialog.show();
                } else {
                    Logger.i("heartbeat log fail");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.i("heartbeat e " + e.getMessage());
            }
        }
    }

    /**
     * 停止统计角色在线时长统计任务
     */
    public void stopRoleOnlineWorker() {
        if (mScheduledWorker != null) {
            mScheduledWorker.cancel();
        }
    }

    /**
     * With no channel wrapper, no exit view is reported.
     */
    public boolean hasExitView(Activity activity) {
        if (mPlatCidSdkImpl != null) {
            return mPlatCidSdkImpl.hasExitView(activity);
        }
        return false;
    }

    /**
     * 显示退出界面
     *
     * @param activity Activity
     */
    public void showExitView(Activity activity) {
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.showExitView(activity);
        }
    }

    /**
     * The lifecycle methods keep mActivity pointing at the latest activity and forward to the
     * channel wrapper; onReStart forwards without updating it.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.onCreate(activity, savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.onStart(activity);
        }
    }


    public void onResume(Activity activity) {
        mActivity = activity;
        if (mPlatCidSdkImpl != null) {
            // Cloud mode calls the onResume overload with false.
            if (mPlatCidSdkImpl.isCloud()) {
                mPlatCidSdkImpl.onResume(activity, false);
            } else {
                mPlatCidSdkImpl.onResume(activity);
            }
        }
    }

    public void onReStart(Activity activity) {
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.onReStart(activity);
        }
    }

    public void onPause(Activity activity) {
        mActivity = activity;
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.onPause(activity);
        }
        // Only onPause and onRequestPermissionsResult also reach the delivery wrapper.
        if (mPlatFormSdkImpl != null) {
            mPlatFormSdkImpl.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        mActivity = activity;
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        mActivity = activity;
        // Unregisters from the activity passed here; Android throws IllegalArgumentException if
        // that activity did not register this receiver.
        if (mActivity != null && networkChangeReceiver != null) {
            mActivity.unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        if (mScheduledWorker != null) {
            mScheduledWorker.cancel();
        }
        // Only one wrapper receives onDestroy: the delivery wrapper when it exists, otherwise the
        // channel wrapper.
        if (mPlatFormSdkImpl != null) {
            mPlatFormSdkImpl.onDestroy(activity);
        } else {
            mPlatCidSdkImpl.onDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {
        Logger.i("mPlatCidSdkImpl onActivityResult");
        mActivity = activity;
        mPlatCidSdkImpl.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mActivity = activity;
        mPlatCidSdkImpl.onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mActivity = activity;
        mPlatCidSdkImpl.onConfigurationChanged(activity, newConfig);
    }

    /**
     * Logs each permission with the request code, then forwards the results to the channel wrapper
     * and, if present, the delivery wrapper.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        for (int i = 0, len = permissions.length; i < len; i++) {
            Logger.i("onRequestPermissionsResult: " + requestCode + "_" + permissions[i]);
        }

        mPlatCidSdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (mPlatFormSdkImpl != null) {
            mPlatFormSdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns an empty string when no channel wrapper exists.
     */
    public String getCurrentChannelVersion() {
        if (mPlatCidSdkImpl != null) {
            return mPlatCidSdkImpl.getChannelVersion();
        }
        return "";
    }

    public String getChannelName() {
        if (mPlatCidSdkImpl != null) {
            return mPlatCidSdkImpl.getChannelName();
        }
        return "";
    }

    /**
     * Requires a logged-in user plus role id, role name and server id; each failure goes to the
     * callback with -1. Each call reloads ad config before playing, and with no ad wrapper nothing
     * happens and no callback fires.
     */
    public void loadAdVideo(Activity activity, GameAdInfo bean, IAdLoadCallback callback) {
        Logger.i("loadAdVideo");
        if (TextUtils.isEmpty(FuseBackLoginInfo.getInstance().userId)) {
            callback.onAdLoadError(-1, "请先登录再加载广告");
            return;
        }
        if (TextUtils.isEmpty(bean.getRoleId())) {
            callback.onAdLoadError(-1, "缺少roleId");
            return;
        }
        if (TextUtils.isEmpty(bean.getRoleName())) {
            callback.onAdLoadError(-1, "缺少role名称");
            return;
        }
        if (TextUtils.isEmpty(bean.getServerId())) {
            callback.onAdLoadError(-1, "缺少serverId");
            return;
        }
        if (mPlatAdSdkImpl != null) {
            loadAdConfig();
            mPlatAdSdkImpl.playVideo(activity, bean, callback);
        }
    }

    /**
     * @return 当前登录用户的userId
     */
    public String getCurrentUserId() {
        return FuseBackLoginInfo.getInstance().userId;
    }

    /**
     * 是否是云端模式
     */
    public boolean isCloud() {
        // False whenever no channel wrapper was created.
        return mPlatCidSdkImpl != null && mPlatCidSdkImpl.isCloud();
    }

    /**
     * 是否是云端渠道(渠道249)
     */
    public boolean isCloudChannel() {
        // True only for the PlatCIdMap.SWHT channel id; the constructor uses it to start cloud
        // mode.
        return channelId == PlatCIdMap.SWHT;
    }

    /**
     * For channels with their own server, this is where init continues after the channel SDK is
     * ready. Two channel ids go through showPrivacyDialog, which skips the dialog when agreement
     * was stored. The others agree and start init directly. Other channels already started init
     * from getDomainConfig, so here they only notify agreement.
     */
    @Override
    public void onInitSuccess(String cid, String content) {
        if (OwnerServerUtils.isOwnerServer(channelId)) {
            Logger.i("渠道sdk初始化成功，执行聚合初始化startInit(无隐私申请的渠道或有自己渠道的隐私协议)");
            if (channelId == PlatCIdMap.Huawei ||
                    channelId == PlatCIdMap.GuoPan) {
                showPrivacyDialog(mActivity);
            } else {
                setPrivacyPermissionAndStartInit(mActivity);
            }
        } else {
            onUserAgreedAgreement(mActivity);
        }
    }

    /**
     * Only logged; the game hears nothing about this failure from here.
     */
    @Override
    public void onInitFailed(Integer code, String content) {
        Logger.e(String.format("渠道sdk初始化失败 %s-%s", code, content));
    }

    /**
     * The ad SDK is told about each channel login success.
     */
    @Override
    public void onLoginSuccess() {
        if (mPlatAdSdkImpl != null) {
            mPlatAdSdkImpl.loginSuccess();
        }
    }

    /**
     * Can run more than once in one init, from the domain-config path and again from
     * onInitSuccess, so both wrappers may be notified twice.
     */
    private void onUserAgreedAgreement(Activity activity) {
        Logger.i("onUserAgreedAgreement");
        if (mPlatCidSdkImpl != null) {
            mPlatCidSdkImpl.onUserAgreedAgreement(activity);
        }
        if (mPlatFormSdkImpl != null) {
            mPlatFormSdkImpl.onUserAgreedAgreement(activity);
        }
    }

    /**
     * 外部SDK初始化的属性
     *
     * @param context
     * @return
     */
    public EvtelixPackageConfig getEvtelixPackageConfig(Context context) {
        // Reads the package config again on each call and turns the numeric ids into strings.
        PackageConfigInfo packInfo = PackageConfigInfoManager.getPackInfo(context);
        EvtelixPackageConfig config = new EvtelixPackageConfig();
        config.setGameId(packInfo.getGameId());
        config.setGameSite(packInfo.getGameSite());
        config.setCid(packInfo.getCid() + "");
        config.setFormId(packInfo.getFormId() + "");
        config.setFormGroupId(packInfo.getFormGroupId() + "");
        config.setAid(packInfo.getAid() + "");
        Logger.i(packInfo);
        return config;
    }

    public int getCurrentFuseVersionCode() {
        return 320250611;
    }

    public String getCurrentFuseVersionName() {
        return "3.5.1.250611";
    }
}
