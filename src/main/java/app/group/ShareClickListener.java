/*
 * On click, opens a WebViewActivity with a back button for a page built from the shared prefix,
 * the host's emptyText, a decoded five-byte text and the host's group id. Nothing opens while
 * emptyText is null or empty, though the click is still recorded.
 */
package app.group;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.chat8.GroupDetailActivity;
import app.share3.AppConstants;
import app.ui8.WebViewActivity;

public class ShareClickListener implements View.OnClickListener {
    public final GroupDetailActivity host;

    public ShareClickListener(GroupDetailActivity layoutRes) {
        this.host = layoutRes;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.host.emptyText)) {
            // The URL is built in this order: prefix, then emptyText, then the decoded part, then
            // groupId.
            StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix()).append(this.host.emptyText);
            // XOR-decode the separator part of the URL
            byte[] data = {};
            byte[] key = {83, 110};
            int i = 0;
            int j = 0;
            // A fixed 5-byte walk in which the key index wraps after 2 bytes, so bytes 0, 2 and 4
            // use key[0].
            while (i < 5) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            String url = builder.append(new String(data, StandardCharsets.UTF_8)).append(this.host.groupId).toString();
            WebViewActivity.startWithBackButton(this.host, url, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
