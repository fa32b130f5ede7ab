/*
 * Routes rewarded-video requests for one distribution channel to the ad platform objects built for
 * it. The constructor fixes which IAd objects exist, keyed by platform id in iAdHashMap, and their
 * order for the channel in iAdMap. initApplication fetches the server's ad config and stores it
 * per ad type through setAdInfo, then passes the Application to platforms that implement
 * IApplication. init and loginSuccess forward to every platform. playVideo asks the server whether
 * ads are on, and loadVideo picks the platform: the first in the channel's list, unless the
 * reward-video config names another platform that was created. Reward and click events are
 * reported through adLog.
 */
package cn.evtelix.gamesdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.evtelix.gamesdk.base.entity.AdType;
import cn.evtelix.gamesdk.base.entity.ChannelAdInfo;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;
import cn.evtelix.gamesdk.base.entity.PlatAdMap;
import cn.evtelix.gamesdk.base.entity.PlatCIdMap;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IAd;
import cn.evtelix.gamesdk.base.inter.IAdLoadCallback;
import cn.evtelix.gamesdk.base.inter.IAdServerLoadCallback;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.support.JsonUtils;
import cn.evtelix.support.jarvis.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatAdSdkImpl {
    /**
     * Platform id to the IAd built for it in the constructor; entries are checked for null before
     * each use.
     */
    private HashMap<Integer, IAd> iAdHashMap = new HashMap<>();
    /**
     * Holds at most one key, this.channelId, whose list order matters: index 0 is the default
     * platform for loadVideo and setAdInfo.
     */
    private HashMap<Integer, List<Integer>> iAdMap = new HashMap<>();
    private int channelId;
    private Application application;
    /**
     * Ad type to the server config for that type; a later list entry with the same adType replaces
     * an earlier one, and it stays empty until initApplication's response arrives.
     */
    private Map<Integer, ChannelAdInfo> adInfoMap = new HashMap<>();
    /**
     * Replaced on every playVideo call that goes on to load an ad.
     */
    private IAdServerLoadCallback loadCallback;
    private int adId;

    /**
     * The switch must run here, before any other method, because every other method only reads
     * iAdHashMap and iAdMap. A channel id that matches no case gets no platforms, so loadVideo and
     * setAdInfo log a mapping failure and stop.
     */
    public PlatAdSdkImpl(Context context, int channelId) {
        this.channelId = channelId;
        List<Integer> adList = new ArrayList<>();
        // Maps the channel id to the ad platform ids it uses
        switch (channelId) {
            case PlatCIdMap.Evtelix:
            case PlatCIdMap.BiliBili:
            case PlatCIdMap.SWHT:
            case PlatCIdMap.TapTap:
                // CSJ is added before GDT, so for these four channels CSJ is adList.get(0), the
                // default that the reward-video config may override.
                iAdHashMap.put(PlatAdMap.CSJ, PlatAdGenerator.getAd(context, PlatAdMap.CSJ));
                iAdHashMap.put(PlatAdMap.GDT, PlatAdGenerator.getAd(context, PlatAdMap.GDT));
                adList.add(PlatAdMap.CSJ);
                adList.add(PlatAdMap.GDT);
                iAdMap.put(channelId, adList);
                break;
            case PlatCIdMap.Huawei:
                iAdHashMap.put(PlatAdMap.Huawei, PlatAdGenerator.getAd(context, PlatAdMap.Huawei));
                adList.add(PlatAdMap.Huawei);
                iAdMap.put(channelId, adList);
                break;
            case PlatCIdMap.Oppo:
            case PlatCIdMap.OppoAd:
                iAdHashMap.put(PlatAdMap.Oppo, PlatAdGenerator.getAd(context, PlatAdMap.Oppo));
                adList.add(PlatAdMap.Oppo);
                iAdMap.put(channelId, adList);
                break;
            case PlatCIdMap.Vivo:
                iAdHashMap.put(PlatAdMap.Vivo, PlatAdGenerator.getAd(context, PlatAdMap.Vivo));
                adList.add(PlatAdMap.Vivo);
                iAdMap.put(channelId, adList);
                break;
            case PlatCIdMap.M4399:
                iAdHashMap.put(PlatAdMap.M4399, PlatAdGenerator.getAd(context, PlatAdMap.M4399));
                adList.add(PlatAdMap.M4399);
                iAdMap.put(channelId, adList);
                break;
            case PlatCIdMap.UC:
                iAdHashMap.put(PlatAdMap.UC, PlatAdGenerator.getAd(context, PlatAdMap.UC));
                adList.add(PlatAdMap.UC);
                iAdMap.put(channelId, adList);
                break;
            case PlatCIdMap.YYB:
                iAdHashMap.put(PlatAdMap.GDT, PlatAdGenerator.getAd(context, PlatAdMap.GDT));
                adList.add(PlatAdMap.GDT);
                iAdMap.put(channelId, adList);
                break;
            case PlatCIdMap.MI:
                iAdHashMap.put(PlatAdMap.MI, PlatAdGenerator.getAd(context, PlatAdMap.MI));
                adList.add(PlatAdMap.MI);
                iAdMap.put(channelId, adList);
                break;
            case PlatCIdMap.Honor:
                iAdHashMap.put(PlatAdMap.Honor, PlatAdGenerator.getAd(context, PlatAdMap.Honor));
                adList.add(PlatAdMap.Honor);
                iAdMap.put(channelId, adList);
                break;

        }

    }


    /**
     * Stores application before the request because setAdInfo and loadVideo pass it on to the
     * platform. The IApplication step runs only inside the response. If the answer is not JSON or
     * lacks "list", the JSONException skips the remaining entries and the IApplication init for
     * every platform.
     */
    public void initApplication(Application application) {
        this.application = application;
        RequestFuse.getAdChannelConfig(application, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo info) {
                String data = info.data;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    Logger.d("setAdInfo: " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry updates adInfoMap and also pushes the current reward-video
                        // config to the selected platform, so that push happens once per entry.
                        setAdInfo(jsonArray.getJSONObject(i));
                    }

                    for (IAd value : iAdHashMap.values()) {
                        if (value instanceof IApplication) {
                            Logger.i("initApplication by ad");
                            ((IApplication) value).initApplication(application);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Does not wait for initApplication's response, so a platform may get init before its config
     * or its IApplication init.
     */
    public void init(Activity activity) {
        for (IAd value : iAdHashMap.values()) {
            if (value != null) {
                Logger.i("init by ad");
                value.init(activity);
            }
        }
    }

    public void loginSuccess() {

        for (IAd value : iAdHashMap.values()) {
            if (value != null) {
                Logger.i("loginSuccess by ad");
                value.loginSuccess();
            }
        }

    }

    /**
     * The switch response decides the flow. If enableAd is not 1, the caller gets error -1. If
     * directReward is 1, reward and completion are reported at once with no ad shown and nothing
     * sent to adLog. Otherwise the ad is loaded. An answer that is no such JSON (a failed request,
     * a missing key) gives the caller an error -1.
     */
    public void playVideo(Activity activity, GameAdInfo gameAdInfo, IAdLoadCallback iAdLoadCallback) {
        // The outcome reaches the caller only through iAdLoadCallback; this method returns before
        // the server answers.
        RequestFuse.adSwitchInfo(activity, new IRequestCallback() {

            @Override
            public void onResponse(ResultInfo info) {
                try {
                    JSONObject obj = new JSONObject(info.data);
                    int enableAd = obj.getInt("enableAd");
                    int directReward = obj.getInt("directReward");
                    Logger.i("enableAd：" + enableAd);
                    Logger.i("directReward：" + directReward);
                    if (enableAd != 1) {
                        if (iAdLoadCallback != null) {
                            iAdLoadCallback.onAdLoadError(-1, "当前暂不支持播放广告");
                        }

                    } else {
                        if (directReward == 1) {
                            Logger.i("directReward");
                            if (iAdLoadCallback != null) {
                                // Uses gameAdInfo.getPositionId(), so gameAdInfo must be non-null
                                // on this path, unlike loadVideo, which tolerates null.
                                iAdLoadCallback.onAdReward(gameAdInfo.getPositionId());
                                iAdLoadCallback.onPlayComplete(gameAdInfo.getPositionId());
                            }

                        } else {
                            // Adapts the platform callback to the game's callback. Platform events
                            // carry channelId and adType, which are used only for adLog; the game
                            // sees just the position id.
                            loadCallback = new IAdServerLoadCallback() {
                                @Override
                                public void onAdClose(String positionId) {
                                    if (iAdLoadCallback != null) {
                                        iAdLoadCallback.onAdClose(positionId);
                                    }
                                }

                                @Override
                                public void onAdLoadError(int code, String msg) {
                                    if (iAdLoadCallback != null) {
                                        iAdLoadCallback.onAdLoadError(code, msg);
                                    }
                                }

                                @Override
                                public void onAdReward(String positionId, int channelId, int adType) {

                                    if (iAdLoadCallback != null) {
                                        iAdLoadCallback.onAdReward(positionId);
                                        // Event 0 is logged as "show". This log is sent only when
                                        // iAdLoadCallback is non-null. It reads the gameAdInfo
                                        // captured here, not the default that loadVideo builds for
                                        // a null one, so a null gameAdInfo fails inside adLog.
                                        adLog(activity, gameAdInfo, 0, channelId, adType, positionId, new IRequestCallback() {
                                            @Override
                                            public void onResponse(ResultInfo info) {
                                                if (info.isSuccess()) {
                                                    Logger.i("ad log onAdReward success");
                                                } else {
                                                    Logger.e("ad log onAdReward error");
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onAdClick(String positionId, int channelId, int adType) {

                                    if (iAdLoadCallback != null) {
                                        iAdLoadCallback.onAdClick(positionId);
                                    }
                                    // Event 1 is logged as "click", and unlike the reward log it
                                    // is sent even when iAdLoadCallback is null.
                                    adLog(activity, gameAdInfo, 1, channelId, adType, positionId, new IRequestCallback() {
                                        @Override
                                        public void onResponse(ResultInfo resultInfo) {
                                            if (resultInfo.isSuccess()) {
                                                Logger.i("ad click log success");
                                            } else {
                                                Logger.e("ad click log error");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onPlayComplete(String positionId) {
                                    if (iAdLoadCallback != null) {
                                        iAdLoadCallback.onPlayComplete(positionId);
                                    }

                                }
                            };
                            loadVideo(activity, gameAdInfo, loadCallback);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (iAdLoadCallback != null) {
                        iAdLoadCallback.onAdLoadError(-1, e.getMessage());
                    }
                }
            }
        });


    }

    /**
     * Picks the platform, then hands it the game and channel config before loading. Example: a
     * channel list of [CSJ, GDT] with a reward-video config naming GDT loads through GDT. A config
     * naming a platform that was never created, or no config, keeps CSJ. On the mapping failure
     * and the uninitialised branch, loadCallback is never invoked, so the caller gets no error
     * callback.
     */
    public void loadVideo(Activity activity, GameAdInfo gameAdInfo, IAdServerLoadCallback loadCallback) {
        List<Integer> adList = iAdMap.get(channelId);
        if (adList == null || adList.isEmpty()) {
            Logger.e("当前渠道映射失败");
            return;
        }

        Logger.e("adMap: " + iAdHashMap.toString());
        IAd iAd = iAdHashMap.get(adList.get(0));
        if (iAd != null) {
            // Always looks up the REWARD_VIDEO config, whatever gameAdInfo asks for; it is null
            // until initApplication's response has stored one.
            ChannelAdInfo channelAdInfo = adInfoMap.get(AdType.REWARD_VIDEO.getType());
            if (channelAdInfo != null) {
                Logger.i("当前播放的广告位信息：" + channelAdInfo);
                int loadAdChannelId = channelAdInfo.getAdChannel();
                if (iAdHashMap.get(loadAdChannelId) != null) {
                    iAd = iAdHashMap.get(loadAdChannelId);
                    Logger.i("loadVideo platform: " + loadAdChannelId);
                }
            } else {
                Logger.i("loadVideo platform: " + adList.get(0));
            }
            if (gameAdInfo == null) {
                Logger.e("no ad config by server");
                // The default-built GameAdInfo replaces only this method's local copy; callbacks
                // created in playVideo still hold the original.
                gameAdInfo = new GameAdInfo.GameAdInfoBuilder().build();
            }
            if (iAd != null) {
                // channelAdInfo may be null here when the server sent no reward-video config.
                iAd.setAdInfo(application, gameAdInfo, channelAdInfo);
                iAd.loadVideo(activity, loadCallback);
            }
        } else {
            Logger.e("广告模块未初始化或当前渠道尚未支持广告加载");
            Toast.toastInfo(activity, "广告模块未初始化或当前渠道尚未支持广告加载");
        }
    }

    /**
     * Parses one server list entry. A missing key keeps its sentinel (-1 or ""), and the entry is
     * stored only when adType, channelId and adPositionId are all present. Example: an entry
     * without adPositionId is not stored, yet the rest still runs and re-pushes the existing
     * reward-video config.
     */
    public void setAdInfo(JSONObject obj) {
        if (obj != null) {

            try {
                String adPositionId = "";
                // This local channelId is the entry's ad platform id and shadows the field; the
                // channel lookup below needs this.channelId.
                int channelId = -1;
                int adType = -1;
                if (JsonUtils.hasJsonKey(obj, "adPositionId")) {
                    adPositionId = obj.getString("adPositionId");
                }

                if (JsonUtils.hasJsonKey(obj, "channelId")) {
                    channelId = obj.getInt("channelId");
                }

                if (JsonUtils.hasJsonKey(obj, "adType")) {
                    adType = obj.getInt("adType");
                }


                if (adType != -1 && channelId != -1 && !TextUtils.isEmpty(adPositionId)) {
                    ChannelAdInfo channelAdInfo = new ChannelAdInfo.GameAdInfoBuilder().adPositionId(adPositionId).adChannel(channelId).adType(adType).build();
                    adInfoMap.put(adType, channelAdInfo);
                }

                List<Integer> adList = iAdMap.get(this.channelId);
                if (adList == null || adList.isEmpty()) {
                    Logger.e("当前渠道映射失败");
                    return;
                }

                Logger.e("adMap: " + iAdHashMap.toString());
                IAd iAd = iAdHashMap.get(adList.get(0));
                if (iAd != null) {
                    ChannelAdInfo channelAdInfo = adInfoMap.get(AdType.REWARD_VIDEO.getType());
                    if (channelAdInfo != null) {
                        // The override uses the reward config's platform, as loadVideo does.
                        int loadAdChannelId = channelAdInfo.getAdChannel();
                        if (iAdHashMap.get(loadAdChannelId) != null) {
                            iAd = iAdHashMap.get(loadAdChannelId);
                            Logger.i("loadVideo platform: " + loadAdChannelId);
                        }
                    } else {
                        Logger.i("loadVideo platform: " + adList.get(0));
                    }

                    if (iAd != null) {
                        // Passes no GameAdInfo; loadVideo supplies it later, together with the
                        // same reward-video config.
                        iAd.setAdInfo(application, null, channelAdInfo);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Any event other than 0 is logged as "click". gameAdInfo must be non-null because its role,
     * server, callback and sign fields are all read. The user id comes from the FuseBackLoginInfo
     * singleton at call time. RequestFuse.adLog takes type before channel, the reverse of this
     * method's parameter order.
     */
    public void adLog(Context context, GameAdInfo gameAdInfo, int event, int channel, int type, String positionId, IRequestCallback callBack) {
        String action;
        if (event == 0) {
            action = "show";
        } else {
            action = "click";
        }


        RequestFuse.adLog(context, action, type, channel,
                positionId, gameAdInfo.getRoleId(),
                gameAdInfo.getRoleName(),
                gameAdInfo.getRoleLevel(),
                FuseBackLoginInfo.getInstance().userId, gameAdInfo.getServerId(),
                gameAdInfo.getCallbackUrl(), gameAdInfo.getExtension(), gameAdInfo.getSign(),
                callBack);
    }
}
