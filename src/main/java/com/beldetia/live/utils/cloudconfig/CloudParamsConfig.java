/*
 * Answers BaseParamsConfig's parameter getters, each returning a value from an app helper, one of
 * three fields, or a constant decoded by decode. Getter names and sources don't line up, so a
 * maintainer must go by each body rather than its name when changing what a parameter carries.
 * Only appKey2, language and accessToken are instance state, set in the constructor and written to
 * and read back from a Parcel in the same order.
 */
package com.beldetia.live.utils.cloudconfig;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.audio4.CpuInfoReader;
import app.device.DeviceIds;
import app.core3.AppManager;
import app.letter.service.DeviceInfo2;
import app.letter.service.LocaleHolder;
import app.media2.MediaUtils;
import app.process.StringKeys;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.share3.ErrorReporter;
import app.support2.AppConstants;

import com.beldetia.cms_cloud_config.base.BaseParamsConfig;

import java.nio.charset.StandardCharsets;

public class CloudParamsConfig extends BaseParamsConfig {

    public String appKey2;
    public String language;
    /**
     * Returned by getKeyPrefix; holds a decoded constant until the user has a level set, and the
     * user's token from then on.
     */
    public String accessToken;

    public CloudParamsConfig() {
        appKey2 = decode(new byte[]{-111}, new byte[]{-96, 18});
        language = "";
        // The choice is made once, at construction, so a later change to the user's level or token
        // is not picked up by this instance.
        if (!UserManager.instance.isLevelSet()) {
            accessToken = decode(new byte[]{-45, -64, -47, -3, -125, -105, -117, -109, -126, -111, -127, -109, -126, -112, -127, -60, -44}, new byte[]{-78, -94});
        } else {
            accessToken = UserManager.instance.getToken();
        }
    }

    @Override
    public String getAppId() {
        return ProviderFacade.getServiceName();
    }

    @Override
    public String getChannel() {
        return appKey2;
    }

    @Override
    public String getPlatform() {
        return DeviceInfo2.getRegion();
    }

    @Override
    public String getDeviceId() {
        return StringKeys.decodedKey;
    }

    @Override
    public String getLocale() {
        return CpuInfoReader.getInstance().hardware;
    }

    @Override
    public String getCarrier() {
        // Filled lazily from the current locale's language on the first call that finds it empty;
        // an empty value restored from a Parcel is filled again the same way.
        if (TextUtils.isEmpty(language)) {
            language = LocaleHolder.getLocale().getLanguage();
        }
        return language;
    }

    @Override
    public String getNetworkType() {
        return ErrorReporter.osRelease;

    }

    @Override
    public String getUserId() {
        String base = AppConstants.base;
        return MediaUtils.getPackageName2();
    }

    @Override
    public String getToken() {
        // Decodes a fixed constant on every call and doesn't depend on accessToken; a new array
        // literal each time keeps the in-place decode giving the same result.
        return decode(new byte[]{-23, -112, -27, -112, -22, -114}, new byte[]{-35, -66});
    }

    @Override
    public String getSecret() {
        return DeviceIds.getSettingsId(AppManager.application);
    }

    @Override
    public String getKeyPrefix() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel, since Parcel strings
        // carry no field names.
        dest.writeString(appKey2);
        dest.writeString(language);
        dest.writeString(accessToken);
    }

    // XOR-decodes an obfuscated string with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // Each data byte is XORed with key[k], with k wrapping to 0 at the key's length; the input
        // array itself is overwritten before being read as UTF-8.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<CloudParamsConfig> CREATOR = new Parcelable.Creator<CloudParamsConfig>() {

        @Override
        public CloudParamsConfig createFromParcel(Parcel source) {
            // Runs the full constructor, including the UserManager check, and then overwrites all
            // three fields, so the parcelled values always win.
            CloudParamsConfig config = new CloudParamsConfig();
            config.appKey2 = source.readString();
            config.language = source.readString();
            config.accessToken = source.readString();
            return config;
        }

        @Override
        public CloudParamsConfig[] newArray(int size) {
            return new CloudParamsConfig[size];
        }
    };

}
