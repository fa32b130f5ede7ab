/*
 * Stand-in for the Guopan channel SDK (a channel's sign-in and billing service, which no registry
 * serves): a role that the game reports (type 100 login, 101 level up, 102 create).
 */
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public int mType;
}
