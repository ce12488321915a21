package com.lorbenix.lmlivecorecomponent.zego;

/**
 * Settings the live engine is started with: the Zego app id and app sign, and whether the SDK runs
 * in debug mode.
 */
public class LMSDKConfigZego {

    public boolean mIsDebugMode;
    public long mAppId;
    public byte[] mAppSign;

    /**
     * A config without an app id or app sign cannot start the engine.
     */
    public boolean invalid() {
        return mAppId == 0 || mAppSign == null || mAppSign.length == 0;
    }
}
