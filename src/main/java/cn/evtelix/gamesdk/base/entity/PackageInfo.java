/*
 * Holds one shared, mutable set of package config values: getInstance always returns the same
 * object, and any caller may read or overwrite its public fields directly.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * The package config of this run, kept once for the whole SDK.
 */
public class PackageInfo {
    private static final PackageInfo INSTANCE = new PackageInfo();

    public String gameId;
    public String gameSite;
    public int channelId;
    public String formId;
    public String formGroupId;
    public String aid;
    public String materialId;

    public static PackageInfo getInstance() {
        return INSTANCE;
    }
}
