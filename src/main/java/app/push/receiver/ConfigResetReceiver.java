/*
 * Broadcast receiver that, for one specific action, sets the cached params' sourceType to 1 and
 * asks ConfigCache to refresh. The expected action is rebuilt from XOR-ed bytes on each broadcast
 * and compared with the intent's action.
 */
package app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.ConfigCache;

import com.beldetia.cms_cloud_config.base.BaseParamsConfig;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ConfigResetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reported to the analytics helper before any filtering, so every broadcast received is
        // tracked, whether it matches or not.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent != null) {
            byte[] aa = new byte[0];
            byte[] aa1 = new byte[]{
                    -113, -21};
            int length2 = aa.length;
            int length3 = aa1.length;
            int i5 = 0;
            int i6 = 0;
            while (i5 < length2) {
                if (i6 >= length3) {
                    i6 = 0;
                }
                aa[i5] = (byte) (aa[i5] ^ aa1[i6]);
                i5++;
                i6++;
            }
            Charset charset3 = StandardCharsets.UTF_8;
            // Calling equals on the decoded string means a null action simply does not match.
            if ((new String(aa,charset3)).equals(intent.getAction())) {
                BaseParamsConfig config = ConfigCache.getInstance().params;
                if (config != null) {
                    config.sourceType = 1;
                }
                // Runs whether or not params were cached; when they were, sourceType is already 1
                // before the refresh starts.
                ConfigCache.getInstance().refresh(null);
            }
        }
    }
}
