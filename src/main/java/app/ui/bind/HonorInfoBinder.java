/*
 * Binds a user's honor badge and makes a tap open the profile's honor icon URL in a web view,
 * recording the click through the Sensors analytics helper.
 */
package app.ui.bind;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.session.UserProfile;
import app.ui8.WebViewActivity;
import app.widget.HonerBadgeView;

import com.app.immsg.msg.base.BaseContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HonorInfoBinder {

    public static void bindHonor(final HonerBadgeView honorView, final UserProfile profile) {
        // A null view is a no-op, but profile must be non-null; missing honor info or an empty
        // honerId hides the badge instead.
        if (honorView == null) return;
        BaseContent.HonerInfo screenHonor = profile.getHonerInfo();
        if (screenHonor == null || TextUtils.isEmpty(screenHonor.honerId)) {
            honorView.setVisibility(View.GONE);
            return;
        }
        honorView.setVisibility(View.VISIBLE);
        honorView.bind(profile);
        // The listener is replaced on every bind and uses the profile captured at this call.
        honorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                openLink(honorView.getContext(), profile);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public static void openLink(Context context, UserProfile profile) {
        // An empty URL makes the tap do nothing.
        if (TextUtils.isEmpty(profile.getHonerIconUrl())) {
            return;
        }
        WebViewActivity.startWithSubtitleAndFlag(context, profile.getHonerIconUrl(), "", true);
    }
}
