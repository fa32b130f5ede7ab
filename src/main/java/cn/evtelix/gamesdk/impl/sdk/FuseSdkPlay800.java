/*
 * Behaves as the own channel in every call; only the name that getChannelName reports differs.
 */
package cn.evtelix.gamesdk.impl.sdk;

/**
 * The Play800 channel (cid 270): the SDK's own account channel under Play800's name. Its login
 * keeps the session that ResultNotify builds from the verified login.
 */
public class FuseSdkPlay800 extends FuseSdkEvtelix {
    @Override
    public String getChannelName() {
        return "play800";
    }
}
