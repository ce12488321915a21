package app.debugpanel;

import android.view.View;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.session.UserManager;
import app.social.SocialLoginFacade;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Tries the rewarded ad from the debug screen: the first click starts the ad SDK, once it is up a
 * click requests an ad and shows it.
 */
public class AdButtonClickListener implements View.OnClickListener {

    public final DebugSettingsActivity activity;

    public AdButtonClickListener(DebugSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SocialLoginFacade facade = SocialLoginFacade.Holder.instance;
        if (!facade.isAvailable()) {
            facade.init(AppManager.getAppContext(), UserManager.instance.getToken(),
                    CheckInUtil.getSceneKey(CheckInUtil.AdScene.SIGN_IN));
        } else {
            facade.login(activity, null, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
