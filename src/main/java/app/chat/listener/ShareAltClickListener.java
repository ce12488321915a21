/*
 * Click handler for a share action in a chat item. With the flag set, it only calls
 * CommonHelpers.showToastAndTrack with a string resource. Otherwise, when the network is
 * available, it logs the share, shares the three strings through the app-wide share manager and
 * reports a stats event built from decoded text and the report type. Without a network, it only
 * calls a_2.x with a string resource. The non-toast branch always tracks the click directly.
 */
package app.chat.listener;

import android.content.Context;
import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.core3.AppManager;
import app.strings.StringCodecs;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.ui13.ChatAdapter;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.chat11.CommonHelpers;

import com.beldetia.common.util.NetworkUtil;
import app.share3.ShareManager;
public final class ShareAltClickListener implements View.OnClickListener {
    public final ChatAdapter fragment;
    public final boolean showToast;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public final int reportType;

    public ShareAltClickListener(ChatAdapter fragment, boolean showToast, String arg1, String arg2, String arg3, int reportType) {
        this.fragment = fragment;
        this.showToast = showToast;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.reportType = reportType;
    }

    @Override
    public final void onClick(View view) {
        if (showToast) {
            CommonHelpers.showToastAndTrack(R.string.kwp, fragment.context, 0, view);
        } else {
            if (NetworkUtil.isNetworkAvailable()) {
                AppManager.ShareManager shareManager = AppManager.shareManager;
                Context context = view.getContext();
                // The share label is kept as bytes and decoded at run time by the shared XorCodec,
                // which also takes a key array.
                byte[] bs = {114, -73};
                XorCodec codec = StringCodecs.codec;
                shareManager.logShare(context, codec.decode(bs, new byte[]{}), 7);
                // arg1, arg2 and arg3 are passed to share in their stored order, with the
                // adapter's context.
                AppManager.shareManager.share(fragment.context, arg1, arg2, arg3);
                StringBuilder builder = new StringBuilder();
                // appendDecoded writes into builder, which then gets a decoded suffix and is sent
                // as stats event 1332.
                TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, reportType);
                StatsReporter.report(1332, builder.append(codec.decode(new byte[]{25}, new byte[]{})).toString());
            } else {
                // Offline, neither the share nor the stats report happens.
                androidx.appcompat.view.menu.a_2.x(R.string.hox, fragment.context, 0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
