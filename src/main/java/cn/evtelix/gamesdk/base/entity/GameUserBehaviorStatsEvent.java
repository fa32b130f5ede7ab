/*
 * Pairs a user and a role with one ReportEvent as a plain bean; each field is stored and returned
 * unchanged, and any field never set stays null.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * A behaviour event of a role that the game reports.
 */
public class GameUserBehaviorStatsEvent {
    private String userId;
    /**
     * Null until setReportEvent is called, since nothing else assigns it.
     */
    private ReportEvent reportEvent;
    private String roleId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ReportEvent getReportEvent() {
        return reportEvent;
    }

    public void setReportEvent(ReportEvent reportEvent) {
        this.reportEvent = reportEvent;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
