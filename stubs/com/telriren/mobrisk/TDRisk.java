// Stand-in for the risk SDK's facade (TDRisk); the SDK that collects the device data and makes the
// black box is not in the build, so the options are kept and handed to the bridge, and no black box is made.
package com.telriren.mobrisk;

import android.content.Context;

import com.telriren.mobrisk.bridge.RiskSdkBridge;
import com.telriren.mobrisk.debug.SignHelper;

public class TDRisk {
    public static final String COUNTRY_US = "us";

    private static TDRiskOption option;

    public static void initWithOptions(Context context, Builder builder) {
        SignHelper.context = context.getApplicationContext();
        option = builder.option;
        RiskSdkBridge.init(option);
    }

    /** Hands the callback the black box: empty, as no SDK is there to make one. */
    public static void getBlackBox(TDRiskCallback callback) {
        if (callback != null) {
            callback.onEvent("");
        }
    }

    public static class Builder {
        final TDRiskOption option = new TDRiskOption();

        public Builder partner(String partnerCode) {
            option.setPartnerCode(partnerCode);
            return this;
        }

        public Builder appKey(String appKey) {
            option.setAppKey(appKey);
            return this;
        }

        public Builder country(String country) {
            option.setCountry(country);
            return this;
        }
    }
}
