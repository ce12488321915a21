package app.client;

import app.service.provider.ProviderFacade;
import app.share3.ErrorReporter;

/** What a request says about the client that sends it. */
public class ClientInfo {

    public static String getVersion() {
        return ProviderFacade.getVersionName();
    }

    public static String getClientId() {
        return ErrorReporter.getDeviceId();
    }
}
