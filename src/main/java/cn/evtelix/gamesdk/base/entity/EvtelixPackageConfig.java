/*
 * A mutable holder of six id strings, each set separately. Only gameSite and cid can be read back;
 * the other four show only in toString.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * The package config that the game reads: game, site, channel and delivery ids.
 */
public class EvtelixPackageConfig {
    private String gameId;
    private String gameSite;
    private String cid;
    private String formId;
    private String formGroupId;
    private String aid;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameSite() {
        return gameSite;
    }

    public void setGameSite(String gameSite) {
        this.gameSite = gameSite;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFormGroupId(String formGroupId) {
        this.formGroupId = formGroupId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' inside the quotes, because string concatenation turns a
        // null reference into the text null.
        return "EvtelixPackageConfig{gameId='" + gameId + "', gameSite='" + gameSite + "', cid='" + cid
                + "', formId='" + formId + "', formGroupId='" + formGroupId + "', aid='" + aid + "'}";
    }
}
