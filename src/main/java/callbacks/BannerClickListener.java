/*
 * Handles a tap on a banner entry. A fast repeat tap is dropped. Otherwise it opens a web page for
 * the entry's path and, if the entry carries a report key, has the holder report that key with
 * code 2. Click tracking runs on both paths.
 */
package callbacks;

import android.text.TextUtils;
import android.view.View;

import app.banner.ReportViewHolder;
import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.widget.banner.me.MeBannerData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BannerClickListener implements View.OnClickListener {
    public final ReportViewHolder host;
    public final MeBannerData bannerData;

    public BannerClickListener(ReportViewHolder host, MeBannerData bannerData) {
        this.host = host;
        this.bannerData = bannerData;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs before the early return as well, so every tap that reaches this handler is
        // recorded, whether it is dropped or not.
        if (CommonsSDK.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The URL is the shared prefix joined directly to the entry's path, with no separator
        // added here.
        WebViewActivity.startWithFlag(host.itemView.getContext(), AppConstants.getPrefix() + bannerData.path, true);
        if (!TextUtils.isEmpty(bannerData.reportKey)) {
            host.report(2, bannerData.reportKey);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
