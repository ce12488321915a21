package com.beldetia.legionmodel;

/**
 * A legion's experience of one month: the month, its rank text and the experience gained.
 */
public class LegionMonthExpModel {

    public String month;
    public String rankText;
    public long exp;

    public void setMonth(String month) {
        this.month = month;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }
}
