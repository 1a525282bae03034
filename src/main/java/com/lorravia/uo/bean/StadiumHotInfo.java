package com.lorravia.uo.bean;

/**
 * A hot item shown for a venue; dataType says what dataId points to ("3" activity, "5" and
 * "22" matches).
 */
public class StadiumHotInfo {
    private String title;
    /**
     * Codes are text ("3", "5", "22"), so compare them with equals. The field is null when unset.
     */
    private String dataType;
    private String dataId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
