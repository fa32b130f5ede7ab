/*
 * Passes each of three role events, create, login and upgrade, to a channel along with the current
 * activity.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameRoleInfo;

/**
 * A channel that is told of the game's roles.
 */
public interface IRole {
    void roleCreate(Activity activity, GameRoleInfo roleInfo);

    void roleLogin(Activity activity, GameRoleInfo roleInfo);

    void roleUpgrade(Activity activity, GameRoleInfo roleInfo);
}
