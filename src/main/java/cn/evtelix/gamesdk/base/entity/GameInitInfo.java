/*
 * Carries the game's start-up settings: a Config object, the login server URL, orientation,
 * floating-window corner and a permission-request switch. Because the class is Serializable, any
 * Config assigned must also be serializable for an instance to serialize.
 */
package cn.evtelix.gamesdk.base.entity;

import java.io.Serializable;

public class GameInitInfo implements Serializable {

    /**
     * These are the corner values meant for floatPosition. setFloatPosition does no range check,
     * so any int is stored.
     */
    public static final int FLOAT_POSITION_LEFT_TOP = 0;
    public static final int FLOAT_POSITION_RIGHT_TOP = 1;
    public static final int FLOAT_POSITION_LEFT_BOTTOM = 2;
    public static final int FLOAT_POSITION_RIGHT_BOTTOM = 3;
    public static final int FLOAT_POSITION_LEFT_CENTER = 4;
    public static final int FLOAT_POSITION_RIGHT_CENTER = 5;

    private Config config;

    private String serverUrl; // 登陆服务器地址

    private boolean isLandscape; // 是否是横屏

    /**
     * Defaults to 0, which is FLOAT_POSITION_LEFT_TOP.
     */
    private int floatPosition; // 悬浮窗的位置

    /**
     * This is the only field that starts at a non-default value, so permission requests stay on
     * unless turned off.
     */
    private boolean requestPermissionEnable = true; // 游戏设置的 请求权限的开关


    public Config getConfig() {
        return config;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public int getFloatPosition() {
        return floatPosition;
    }

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
    }

    public void setRequestPermissionEnable(boolean requestPermissionEnable) {
        this.requestPermissionEnable = requestPermissionEnable;
    }

    public boolean isRequestPermissionEnable() {
        return requestPermissionEnable;
    }

    /**
     * serverUrl is left out of this text.
     */
    @Override
    public String toString() {
        return "GameInitInfo{" +
                "config=" + config +
                ", isLandscape=" + isLandscape +
                ", floatPosition=" + floatPosition +
                ", requestPermissionEnable=" + requestPermissionEnable +
                '}';
    }
}
