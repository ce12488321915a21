package platform;

import app.util.AppUtils;
import config.ConfigStore;

// Whether live-chat calls are on: a switch of the cloud config, on unless the config turns it off.
public class CallSwitch {

    public static boolean isEnabled() {
        return ConfigStore.getInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}),
                AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), 1) == 1;
    }
}
