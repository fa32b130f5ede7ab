/*
 * Callback that gets either the OAID with a null message, or null with an error message.
 */
package cn.evtelix.gamesdk.fuse.utils;

public interface MsaListener {
    void onComplete(String oaid, String msg);
}
