/*
 * Opens the profile of the user held in a likes-list bean when its view is clicked, then hands the
 * click to the Sensors Analytics auto-track helper. The adapter passed to the constructor is not
 * kept.
 */
package app.dynamic.listener;

import android.app.Application;
import android.view.View;

import com.beldetia.follow.bean.DynamicLikesBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.home2.ProfileNavigator;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;

import java.util.Objects;

public class ProfileClickListener implements View.OnClickListener{
    public final DynamicLikesBean likesBean;//用户bean

    public ProfileClickListener(DynamicLikesAdapter adapter, DynamicLikesBean bean1) {
        this.likesBean = bean1;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ActivityHelper helper = SessionManager.getInstance().session;
        Application application = AppManager.application;
        String uid = likesBean.getUid();
        // The session object must be an ActivityLauncher or the cast throws; requireNonNull then
        // throws on a null session, and either failure stops the handler before any navigation.
        Objects.requireNonNull((ActivityLauncher) helper);
        ProfileNavigator.openProfile(application, uid, null, 0, true);
        // Tracking runs after navigation, so an exception from openProfile means the click is
        // never tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
