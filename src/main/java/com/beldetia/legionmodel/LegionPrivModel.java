package com.beldetia.legionmodel;

/**
 * A legion's privilege: id, name, icon, the seconds until it expires and its level. The requests
 * that read the same JSON block with the numbered setters fill the same fields in the same order.
 */
public class LegionPrivModel {

    public int privId;
    public String privName;
    public String privIcon;
    public long remainingSeconds;
    public int privLevel;
    public int lockState;

    public void setPrivId(int privId) {
        this.privId = privId;
    }

    public void setPrivName(String privName) {
        this.privName = privName;
    }

    public void setPrivIcon(String privIcon) {
        this.privIcon = privIcon;
    }

    public void setExpireTime(long expireTime) {
        this.remainingSeconds = expireTime;
    }

    public void setPrivLevel(int privLevel) {
        this.privLevel = privLevel;
    }

    public void setFirstNumber(int value) {
        setPrivId(value);
    }

    public void setFirstText(String value) {
        setPrivName(value);
    }

    public void setSecondText(String value) {
        setPrivIcon(value);
    }

    public void setTime(long value) {
        setExpireTime(value);
    }

    public void setSecondNumber(int value) {
        setPrivLevel(value);
    }
}
