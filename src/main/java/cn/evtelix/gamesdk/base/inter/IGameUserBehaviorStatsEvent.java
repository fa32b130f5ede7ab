/*
 * A single-method callback with no arguments or result, usable as a lambda.
 */
package cn.evtelix.gamesdk.base.inter;

public interface IGameUserBehaviorStatsEvent {
    void event();
}
