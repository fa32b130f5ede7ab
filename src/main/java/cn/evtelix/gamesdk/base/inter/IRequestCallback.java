/*
 * Receives a single ResultInfo, whose code decides success.
 */
package cn.evtelix.gamesdk.base.inter;

import cn.evtelix.gamesdk.base.entity.ResultInfo;

/**
 * The answer of a request to the SDK's server.
 */
public interface IRequestCallback {
    void onResponse(ResultInfo resultInfo);
}
