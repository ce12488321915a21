/*
 * isSpecialCode returns true only for the ten listed codes; defaultCode is read once from the
 * provider facade when the class is first initialised.
 */
package app.error;

import app.service.provider.ProviderFacade;

public class ErrorCodes {

    public static boolean isSpecialCode(int code) {
        return code == 6700 || code == 67000 || code == 6500
                || code == 1004 || code == 1003 || code == 1002
                || code == 4301 || code == 6600 || code == 5001 || code == 1100000;
    }

    public static final int defaultCode = ProviderFacade.provider.getErrorCode();
}
