package sdk;

import util.RechargeFactory;

/** Holds the parts that the live SDK hands to its screens: the recharge screens' factory. */
public class SdkManager {
    private static SdkManager instance;

    // the recharge screens are made by RechargeDialogFragment itself; this is the app's factory in use
    public RechargeFactory rechargeFactory = new RechargeFactory() {
    };

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }
}
