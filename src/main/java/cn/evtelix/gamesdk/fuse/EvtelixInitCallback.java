/*
 * A single call that takes no arguments and has no failure counterpart.
 */
package cn.evtelix.gamesdk.fuse;

/**
 * Told when the aggregation init has succeeded.
 */
public interface EvtelixInitCallback {
    void onSuccess();
}
