package app.credentials;

import java.util.Locale;

import app.call.RuntimeConfig;

/** The live SDK's credentials: the app id and sign of the runtime config, and the device's country code. */
public class CredentialStore {
    public final long appId;
    public final byte[] appSign;
    public final String value;

    public CredentialStore() {
        RuntimeConfig config = RuntimeConfig.getInstance();
        this.appId = config.getKeyId();
        this.appSign = config.getKeyBytes();
        this.value = Locale.getDefault().getCountry();
    }

    public boolean isIncomplete() {
        return appId == 0 || appSign == null || appSign.length == 0;
    }
}
