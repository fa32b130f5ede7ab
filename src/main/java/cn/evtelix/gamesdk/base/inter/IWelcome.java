/*
 * The image arrives as a Bitmap together with the channel's name, and the end arrives as a text
 * message.
 */
package cn.evtelix.gamesdk.base.inter;

import android.graphics.Bitmap;

/**
 * The channel's welcome screen: its image, then the end of it.
 */
public interface IWelcome {
    void onLoadImage(Bitmap image, String channelName);

    void onSuccess(String message);
}
