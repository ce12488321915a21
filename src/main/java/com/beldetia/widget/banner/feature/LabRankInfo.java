/*
 * Serializable holder pairing two LabSubRankInfo values, one for the day ranking and one for the
 * week ranking, read and written through plain getters and setters.
 */
package com.beldetia.widget.banner.feature;

import java.io.Serializable;

public class LabRankInfo implements Serializable {
    /**
     * 日榜
     */
    private LabSubRankInfo dayInfo;
    /**
     * 周榜
     */
    private LabSubRankInfo weekInfo;

    public LabSubRankInfo getDayInfo() {
        return dayInfo;
    }

    public LabSubRankInfo getWeekInfo() {
        return weekInfo;
    }

    public void setDayInfo(LabSubRankInfo dayInfo) {
        this.dayInfo = dayInfo;
    }

    public void setWeekInfo(LabSubRankInfo weekInfo) {
        this.weekInfo = weekInfo;
    }
}
