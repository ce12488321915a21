package com.telriren.mobrisk;

/** The options the risk SDK and its captcha start with. */
public class TDRiskOption {
    private String partnerCode;
    private String appKey;
    private String appName;
    private String country;
    private String language;
    private boolean openLog;
    private boolean noFMDevice;
    private boolean needSeqid;
    private boolean tapToClose;
    private boolean hideLoadHud;
    private boolean hideWebCloseButton;
    private boolean skipCaptcha;
    private String mfaId;

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getOpenLog() {
        return openLog;
    }

    public void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public boolean getNoFMDevice() {
        return noFMDevice;
    }

    public void setNoFMDevice(boolean noFMDevice) {
        this.noFMDevice = noFMDevice;
    }

    public boolean getNeedSeqid() {
        return needSeqid;
    }

    public void setNeedSeqid(boolean needSeqid) {
        this.needSeqid = needSeqid;
    }

    public boolean getTapToClose() {
        return tapToClose;
    }

    public void setTapToClose(boolean tapToClose) {
        this.tapToClose = tapToClose;
    }

    public boolean getHideLoadHud() {
        return hideLoadHud;
    }

    public void setHideLoadHud(boolean hideLoadHud) {
        this.hideLoadHud = hideLoadHud;
    }

    public boolean getHideWebCloseButton() {
        return hideWebCloseButton;
    }

    public void setHideWebCloseButton(boolean hideWebCloseButton) {
        this.hideWebCloseButton = hideWebCloseButton;
    }

    public boolean getSkipCaptcha() {
        return skipCaptcha;
    }

    public void setSkipCaptcha(boolean skipCaptcha) {
        this.skipCaptcha = skipCaptcha;
    }

    public String getMfaId() {
        return mfaId;
    }

    public void setMfaId(String mfaId) {
        this.mfaId = mfaId;
    }
}
