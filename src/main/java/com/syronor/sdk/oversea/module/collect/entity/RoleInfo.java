/*
 * Holds a role's user, id, name and level as mutable text fields. The level is a string, so no
 * numeric range is checked, and unset fields stay null.
 */
package com.syronor.sdk.oversea.module.collect.entity;

/** The role that enters the game. */
public class RoleInfo {
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
