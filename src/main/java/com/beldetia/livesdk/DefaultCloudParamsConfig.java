/*
 * Collects device, locale, user and build values into a Parcelable set of request parameters for
 * BaseParamsConfig. The constructor reads each value once from app-wide singletons and device
 * state, and the getters hand those stored strings back. getAppId and getLocale are the
 * exceptions: they query live sources on every call. writeToParcel and CREATOR carry the nine
 * fields across a Parcel in one fixed order.
 */
package com.beldetia.livesdk;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.letter.service.DeviceInfo2;
import app.letter.service.LocaleHolder;
import app.media2.MediaUtils;
import app.process.StringKeys;
import app.audio4.CpuInfoReader;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.support2.AppConstants;
import app.util.CryptoTables;

import com.beldetia.cms_cloud_config.base.BaseParamsConfig;

public class DefaultCloudParamsConfig extends BaseParamsConfig {


    /**
     * Field names do not match the getters that expose them: getDeviceId returns model, getUserId
     * returns deviceId, and getChannel returns appVersion2. Trace the getter before changing any
     * field.
     */
    public String deviceId;
    public String appChannel;
    public String imei;
    public String appVersion2;
    public String osVersion;
    public String language;
    public String secret;
    public String model;
    public String networkType;

    public DefaultCloudParamsConfig() {
        String base = AppConstants.base;
        deviceId = MediaUtils.getPackageName2();
        appChannel = CryptoTables.tableL.decode(new byte[]{51, 116, 63, 116, 48, 106}, new byte[]{7, 90});
        imei = DeviceInfo2.getRegion();
        appVersion2 = CryptoTables.tableL.decode(new byte[]{-37}, new byte[]{-22, -20});
        osVersion = Build.VERSION.RELEASE;
        language = LocaleHolder.getLocale().getLanguage();
        secret = "";
        model = StringKeys.decodedKey;
        // If no user level is set, networkType gets a fixed decoded string. Otherwise it holds the
        // session token, which getKeyPrefix then returns.
        if (!UserManager.instance.isLevelSet()) {
            networkType = CryptoTables.tableL.decode(new byte[]{-92, 103, -90, 90, -12, 48, -4, 52, -11, 54, -10, 52, -11, 55, -10, 99, -93}, new byte[]{-59, 5});
        } else {
            networkType = UserManager.instance.getToken();
        }
    }


    @Override
    public String getAppId() {
        // No field backs this value, so it is never parceled and always reflects the provider at
        // the moment of the call.
        return ProviderFacade.getServiceName();
    }

    @Override
    public String getChannel() {
        return appVersion2;
    }

    @Override
    public String getDeviceId() {
        return model;
    }

    @Override
    public String getPlatform() {
        return imei;
    }

    @Override
    public String getLocale() {
        // Read from the CpuInfoReader singleton on each call rather than stored, so a receiving
        // process reports its own hardware value.
        return CpuInfoReader.getInstance().hardware;
    }

    @Override
    public String getCarrier() {
        return language;
    }

    @Override
    public String getNetworkType() {
        return osVersion;
    }

    @Override
    public String getUserId() {
        return deviceId;
    }

    @Override
    public String getKeyPrefix() {
        return networkType;
    }

    @Override
    public String getToken() {
        return appChannel;
    }

    @Override
    public String getSecret() {
        return secret;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel. Adding, removing or
        // moving a field on only one side shifts every later value into the wrong field.
        dest.writeString(deviceId);
        dest.writeString(appChannel);
        dest.writeString(imei);
        dest.writeString(appVersion2);
        dest.writeString(osVersion);
        dest.writeString(language);
        dest.writeString(secret);
        dest.writeString(model);
        dest.writeString(networkType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DefaultCloudParamsConfig> CREATOR = new Parcelable.Creator<DefaultCloudParamsConfig>() {
        public DefaultCloudParamsConfig createFromParcel(Parcel in) {
            // The no-arg constructor still runs all of its lookups here. Every field is then
            // overwritten with the parceled value, so the restored object mirrors the sender, not
            // the receiving process.
            DefaultCloudParamsConfig config = new DefaultCloudParamsConfig();
            config.deviceId = in.readString();
            config.appChannel = in.readString();
            config.imei = in.readString();
            config.appVersion2 = in.readString();
            config.osVersion = in.readString();
            config.language = in.readString();
            config.secret = in.readString();
            config.model = in.readString();
            config.networkType = in.readString();
            return config;
        }

        public DefaultCloudParamsConfig[] newArray(int size) {
            return new DefaultCloudParamsConfig[size];
        }
    };
}
