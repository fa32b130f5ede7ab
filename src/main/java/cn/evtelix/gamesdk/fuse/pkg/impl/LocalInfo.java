/*
 * Each getter reads ParamsUtils afresh with the context kept by PackageInfoBase, so nothing is
 * cached here and every value comes from the same shipped config.
 */
package cn.evtelix.gamesdk.fuse.pkg.impl;

import android.content.Context;

import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.fuse.pkg.base.PackageInfoBase;

/**
 * The package config shipped in the app (ParamsUtils): the last resort when no other source has
 * one. It holds whenever the config names a channel.
 */
public class LocalInfo extends PackageInfoBase {

    public LocalInfo(Context context) {
        super(context);
    }

    @Override
    protected boolean isSuccess() {
        // A channel id of zero or below counts as no config; getCid returns this same value, so
        // success and the reported cid always agree.
        return ParamsUtils.getCid(context) > 0;
    }

    @Override
    protected String getGameId() {
        return ParamsUtils.getGid(context);
    }

    @Override
    protected String getGameSite() {
        return ParamsUtils.getGameSite(context);
    }

    @Override
    protected Integer getCid() {
        return ParamsUtils.getCid(context);
    }

    @Override
    protected Integer getFormId() {
        return ParamsUtils.getFormId(context);
    }

    @Override
    protected String getAid() {
        return ParamsUtils.getAid(context);
    }

    @Override
    protected Integer getFormGroupId() {
        return ParamsUtils.getFormGroupId(context);
    }

    @Override
    protected String getMaterialId() {
        return ParamsUtils.getMaterialId(context);
    }
}
