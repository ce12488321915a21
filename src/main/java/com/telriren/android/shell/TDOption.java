package com.telriren.android.shell;

/**
 * The options the device checks start with; ConfigInitializer.applyOptions copies them into SdkOptions.
 */
public class TDOption {
    private String platform;
    private String partnerCode;
    private String appName;
    private String environment;
    private int waitTime;
    private int blackBoxMaxSize;
    private String domain;
    private String country;
    private String customProcessName;
    private String enterpriseUrl;
    private String customFilePath;
    private String apkSignedSHA256;
    private String applicationIdSHA256;
    private String collectLevel;
    private int httpTimeout;
    private String tdChannel;
    private String appKey;
    private String customMessage;
    private int mask;

    public String getPlatform() {
        return platform;
    }

    public TDOption setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public TDOption setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public TDOption setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getEnvironment() {
        return environment;
    }

    public TDOption setEnvironment(String environment) {
        this.environment = environment;
        return this;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public TDOption setWaitTime(int waitTime) {
        this.waitTime = waitTime;
        return this;
    }

    public int getBlackBoxMaxSize() {
        return blackBoxMaxSize;
    }

    public TDOption setBlackBoxMaxSize(int blackBoxMaxSize) {
        this.blackBoxMaxSize = blackBoxMaxSize;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public TDOption setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public TDOption setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getCustomProcessName() {
        return customProcessName;
    }

    public TDOption setCustomProcessName(String customProcessName) {
        this.customProcessName = customProcessName;
        return this;
    }

    public String getEnterpriseUrl() {
        return enterpriseUrl;
    }

    public TDOption setEnterpriseUrl(String enterpriseUrl) {
        this.enterpriseUrl = enterpriseUrl;
        return this;
    }

    public String getCustomFilePath() {
        return customFilePath;
    }

    public TDOption setCustomFilePath(String customFilePath) {
        this.customFilePath = customFilePath;
        return this;
    }

    public String getApkSignedSHA256() {
        return apkSignedSHA256;
    }

    public TDOption setApkSignedSHA256(String apkSignedSHA256) {
        this.apkSignedSHA256 = apkSignedSHA256;
        return this;
    }

    public String getApplicationIdSHA256() {
        return applicationIdSHA256;
    }

    public TDOption setApplicationIdSHA256(String applicationIdSHA256) {
        this.applicationIdSHA256 = applicationIdSHA256;
        return this;
    }

    public String getCollectLevel() {
        return collectLevel;
    }

    public TDOption setCollectLevel(String collectLevel) {
        this.collectLevel = collectLevel;
        return this;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }

    public TDOption setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
        return this;
    }

    public String getTDChannel() {
        return tdChannel;
    }

    public TDOption setTDChannel(String tdChannel) {
        this.tdChannel = tdChannel;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public TDOption setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public TDOption setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
        return this;
    }

    public int getMask() {
        return mask;
    }

    public TDOption setMask(int mask) {
        this.mask = mask;
        return this;
    }
}
