package app.util;

import app.share3.AppConstants;

/** The server addresses that the app's reporters send to, by endpoint id. */
public class ServerEndpoints {

    /** The endpoint that batches of metric records are sent to. */
    public static final int EP_SEND_RECORD = 2;

    /** The address of the endpoint, or null for an id that names none. */
    public static String getEndpoint(int endpoint) {
        if (endpoint == EP_SEND_RECORD) {
            return AppConstants.statUrl;
        }
        return null;
    }
}
