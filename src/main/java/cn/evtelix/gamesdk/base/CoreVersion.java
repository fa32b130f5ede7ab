/*
 * Holds the SDK version name, numeric version code and server version as constants.
 */
package cn.evtelix.gamesdk.base;

/**
 * 版本管理类
 */
public class CoreVersion {
    public static final String HL_VERSION_NAME = "3.5.1.250611";
    public static final int HL_VERSION_CODE = 320250611;
    public static final String SERVER_VERSION = "1.0.0"; // 服务器版本
}
