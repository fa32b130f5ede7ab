/*
 * Reads the key-value map stored in the signing block of the installed APK and fills the channel
 * and params fields that AmsInfo reads. The assignments run after the AmsInfo constructor, so they
 * overwrite whatever it set.
 */
package cn.evtelix.gamesdk.fuse.pkg.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.evtelix.gamesdk.base.utils.Logger;

import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.Map;

/**
 * The channel string that the batch2 command wrote into the installed APK's signing block, in
 * AmsInfo's "_" layout. An APK without one gives no success.
 */
public class WalletInfo extends AmsInfo {

    public WalletInfo(Context context) {
        super(context);
        Logger.i("initChannel channelInfo try from wallet");
        // sourceDir is the path of the installed base APK; a null map means the block holds no
        // values.
        Map<String, String> info = ChannelReader.getMap(new File(context.getApplicationInfo().sourceDir));
        channel = info == null ? null : info.get("channel");
        // An empty or missing channel leaves params null; for example "1_2" splits into ["1",
        // "2"].
        params = TextUtils.isEmpty(channel) ? null : channel.split("_");
    }
}
