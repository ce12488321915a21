/*
 * Holds a RewardedAdLoadCallback and a RewardedAdCallback, both anonymous subclasses that override
 * nothing, so any event delivered to them runs only the library's base methods.
 */
package app.ads3;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public class RewardedAdWrapper {


    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback(){};

    public RewardedAdCallback rewardCallback = new RewardedAdCallback(){};

    public RewardedAdWrapper(RewardedAd rewardedAd, ScarRewardedAdHandler scarRewardedAdHandler) {

    }
}
