package com.telriren.mobrisk.debug;

import android.content.Context;

import com.telriren.mobrisk.TDAPISignResult;
import com.telriren.mobrisk.bridge.SignResultProvider;

/** Signs once for the app and keeps the result that the risk SDK's calls carry. */
public class SignHelper {
    /** The app's context, set when the risk SDK starts. */
    public static Context context;
    private static TDAPISignResult signResult;

    public static synchronized TDAPISignResult getSignResult() {
        if (signResult == null) {
            signResult = SignResultProvider.sign(context, null);
        }
        return signResult;
    }
}
