/*
 * Lists the actions the cloud side can trigger locally: a charge, three role events that each take
 * a GameRoleInfo, a register report and a relogin.
 */
package cn.evtelix.gamesdk.base.inter;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;

/**
 * What the cloud side of the cloud channel asks the local SDK to do.
 */
public interface CloudEventCallBack {
    void charge(GameChargeInfo bean);

    void roleLogin(GameRoleInfo roleInfo);

    void roleCreate(GameRoleInfo roleInfo);

    void roleUpgrade(GameRoleInfo roleInfo);

    void registerReport();

    void relogin();
}
