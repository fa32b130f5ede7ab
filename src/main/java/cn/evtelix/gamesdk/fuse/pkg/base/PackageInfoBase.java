/*
 * Template for one attribution source: a subclass loads its raw data in its constructor, and
 * build() copies the subclass getters into a PackageConfigInfo only when the subclass reports that
 * data was found.
 */
package cn.evtelix.gamesdk.fuse.pkg.base;

import android.content.Context;

import cn.evtelix.gamesdk.fuse.pkg.model.PackageConfigInfo;

public abstract class PackageInfoBase {

    protected Context context;

    public PackageInfoBase(Context context) {
        this.context = context;
    }

    public PackageConfigInfo build() {
        PackageConfigInfo ret = new PackageConfigInfo();
        // Failure is set up front so that a skipped or aborted fill still returns a result that
        // reads as unsuccessful.
        ret.setSuccess(false);
        try {
            // Getters are reached only after this check, so subclasses can assume their parsed
            // data exists inside them.
            if (isSuccess()) {
                ret.setGameId(getGameId());
                ret.setGameSite(getGameSite());
                ret.setCid(getCid());
                ret.setFormId(getFormId());
                ret.setFormGroupId(getFormGroupId());
                ret.setMaterialId(getMaterialId());
                ret.setClickCode(getClickCode());
                ret.setAid(getAid());
                // Success is set last: if any getter throws, for example on a non-numeric id, the
                // catch leaves the partly filled result marked as failed.
                ret.setSuccess(isSuccess());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    protected abstract boolean isSuccess();

    protected abstract String getGameId();

    protected abstract String getGameSite();

    protected abstract Integer getCid();

    protected abstract Integer getFormId();

    protected abstract String getAid();

    protected abstract Integer getFormGroupId();

    protected abstract String getMaterialId();

    /**
     * Default for sources with no click code. Only HwInfo overrides it.
     */
    protected String getClickCode(){
        return null;
    }
}
