/*
 * Mutable bean that carries one game package's configuration ids and an outcome flag between
 * callers. It has no logic beyond accessors and a debug string. The boxed Integer ids stay null
 * until they are set, and the success flag starts as false.
 */
package cn.evtelix.gamesdk.fuse.pkg.model;

public class PackageConfigInfo {
    private String gameId;
    private String gameSite;
    /**
     * Boxed so that an unset id reads as null rather than 0; unboxing an unset value into an int
     * would throw.
     */
    private Integer cid;
    private Integer formId;
    private Integer formGroupId;

    private String aid;
    private String materialId;

    private String clickCode;
    /**
     * Read and written through isSuccess() and setSuccess(), with no getter named after the field.
     */
    private boolean isSuccess;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameSite() {
        return gameSite;
    }

    public void setGameSite(String gameSite) {
        this.gameSite = gameSite;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getFormId() {
        return formId;
    }

    public void setFormId(Integer formId) {
        this.formId = formId;
    }

    public Integer getFormGroupId() {
        return formGroupId;
    }

    public void setFormGroupId(Integer formGroupId) {
        this.formGroupId = formGroupId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getClickCode() {
        return clickCode;
    }

    public void setClickCode(String clickCode) {
        this.clickCode = clickCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setAid(String mAid) {
        aid = mAid;
    }

    public String getAid() {
        return aid;
    }


    /**
     * String fields are printed in quotes and the Integer ids bare; unset fields print as null.
     */
    @Override
    public String toString() {
        return "PackageConfigInfo{" +
                "gameId='" + gameId + '\'' +
                ", gameSite='" + gameSite + '\'' +
                ", cid=" + cid +
                ", formId=" + formId +
                ", formGroupId=" + formGroupId +
                ", aid='" + aid + '\'' +
                ", materialId='" + materialId + '\'' +
                ", isSuccess=" + isSuccess +
                '}';
    }
}
