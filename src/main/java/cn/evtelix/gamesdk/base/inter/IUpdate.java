package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.AppUpdate;

/**
 * It has one abstract method, so a lambda can implement it.
 */
public interface IUpdate {

    /**
     * 检查更新
     *
     * @param appUpdate    更新实体
     * @param activity     Activity实例
     */
    void checkUpdate(AppUpdate appUpdate, Activity activity);
}
