/*
 * Reads install attribution that AppGallery exposes through a content provider, querying by this
 * app's package name. The constructor parses the track id column as JSON into tempMap. The JSON's
 * channel field is expected to be a query string such as
 * "?form_id=12&aid=a3&material_id=m9&click_code=k1". Its non-empty values are merged into the map,
 * and getters prefer those values over the ParamsUtils defaults. If the channel field does not
 * start with "?", the map is cleared so the source reports failure and the manager falls back to
 * LocalInfo.
 */
package cn.evtelix.gamesdk.fuse.pkg.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.fuse.pkg.base.PackageInfoBase;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HwInfo extends PackageInfoBase {

    private static final String TAG = "HwInfo";

    /**
     * Provider queried with the package name as the only selection argument. Columns are read by
     * fixed position, using the indices below.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    //进入AppGallery的时间
    private static final int INDEX_ENTER_AG_TIME = 1;
    //应用安装完成时间
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    //启动下载任务的时间
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    //channel_info
    private static final int INDEX_TRACKID = 4;

    /**
     * Filled only by getTrackId during construction. An empty map is what isSuccess treats as
     * failure.
     */
    private Map<String, String> tempMap;

    public HwInfo(Context context) {
        super(context);
        tempMap = new HashMap<>();
        // This must run in the constructor, before build() calls isSuccess, because later getters
        // only read the map.
        getTrackId(context);
        Log.i(TAG, tempMap.toString());
    }

    @Override
    protected boolean isSuccess() {
        return !tempMap.isEmpty();
    }

    @Override
    public String getGameId() {
        return ParamsUtils.getGid(context);
    }

    @Override
    public String getGameSite() {
        return ParamsUtils.getGameSite(context);
    }

    @Override
    protected Integer getCid() {
        // The cid is never taken from AppGallery data, only from ParamsUtils.
        return ParamsUtils.getCid(context);
    }

    @Override
    protected Integer getFormId() {
        String value = tempMap.get("form_id");
        // A present but non-numeric form_id throws, and build's catch turns the whole AppGallery
        // result into a failure.
        return TextUtils.isEmpty(value) ? ParamsUtils.getFormId(context) : Integer.parseInt(value);
    }

    @Override
    protected String getAid() {
        String value = tempMap.get("aid");
        return TextUtils.isEmpty(value) ? ParamsUtils.getAid(context) : value;
    }

    @Override
    protected Integer getFormGroupId() {
        // The form group id always comes from local parameters; the query string is not consulted
        // for it.
        return ParamsUtils.getFormGroupId(context);
    }

    @Override
    protected String getMaterialId() {
        String value = tempMap.get("material_id");
        return TextUtils.isEmpty(value) ? ParamsUtils.getMaterialId(context) : value;
    }

    @Override
    protected String getClickCode() {
        // No local fallback: null when the query string carried no click_code pair.
        return tempMap.get("click_code");
    }

    private void getTrackId(Context context) {
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver resolver = context.getContentResolver();
        String trackId = null;
        String packageName = context.getPackageName();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = packageName;

        Log.i(TAG, "getTrackId packageName= " + packageName);
        try {
            // Try-with-resources closes the cursor. A provider missing on the device yields null
            // or an exception, and both leave trackId null.
            try (Cursor cursor = resolver.query(uri, null, null, selectionArgs, null)) {
                if (cursor != null) {
                    cursor.moveToFirst();
                    // Index 4 is the track id, so at least five columns are required. Fewer
                    // columns are logged as unsupported.
                    if (cursor.getColumnCount() > INDEX_TRACKID) {
                        Log.i(TAG, "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                        Log.i(TAG, "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                        Log.i(TAG, "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                        Log.i(TAG, "track id = " + cursor.getString(INDEX_TRACKID));
                        trackId = cursor.getString(INDEX_TRACKID);
                    } else {
                        Log.e(TAG, "AppGallery not support");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "AppGallery not support");
        }
        if (!TextUtils.isEmpty(trackId)) {
            try {
                // JSONObject.getString throws JSONException when a key is missing or null. The
                // catch below only logs it, so entries already added to tempMap remain.
                JSONObject object = new JSONObject(trackId);
                String callback = object.getString("callback");
                tempMap.put("callback", callback);
                String taskid = object.getString("callback");
                tempMap.put("taskid", taskid);
                String subTaskId = object.getString("subTaskId");
                tempMap.put("subTaskId", subTaskId);
                String rtaId = object.getString("RTAID");
                tempMap.put("RTAID", rtaId);
                String channel = object.getString("channel");
                tempMap.put("channel", channel);

                Log.i(TAG, new Gson().toJson(tempMap));

                // Trace for "?form_id=12&aid=": every "?" is removed, then split on "&" gives
                // form_id=12 and aid=. form_id maps to "12". The aid pair has an empty value and
                // is skipped, so getAid falls back to ParamsUtils.
                if (!TextUtils.isEmpty(channel) && channel.startsWith("?")) {
                    channel = channel.replace("?", "");
                    String[] channelArray = channel.split("&");
                    for (String s : channelArray) {
                        String[] item = s.split("=");
                        // A pair without "=" is ignored, and for "k=a=b" only "a" is kept. Query
                        // keys may overwrite JSON entries such as "channel".
                        if (item.length > 1) {
                            String key = item[0];
                            String value = item[1];
                            if (!TextUtils.isEmpty(value)) {
                                tempMap.put(key, value);
                            }
                        }
                    }
                    Log.i(TAG, new Gson().toJson(tempMap));
                } else {
                    // Clearing makes isSuccess false even though callback and the other JSON
                    // fields were read.
                    tempMap.clear();
                }

            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

}
