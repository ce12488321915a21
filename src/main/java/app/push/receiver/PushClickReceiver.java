/*
 * Broadcast receiver that, for a matching action, reads a BaseParamsConfig parcelable from a
 * bundle extra, sets its channelType to 1 and stores it in ConfigCache. The action, the extra key
 * and the parcelable key all come from Logger2.codec.decode. Any exception while reading or
 * storing the config is caught and printed, so it does not escape onReceive.
 */
package app.push.receiver;

import app.config.ConfigCache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldetia.cms_cloud_config.base.BaseParamsConfig;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ads.query.Logger2;
import app.crypto.XorCodec;

public class PushClickReceiver extends BroadcastReceiver {

    static {
        byte[] aa = new byte[0];
        byte[] aa1 = new byte[]{
                -113, 23};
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
        new String(aa,charset3);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Tracking runs for every broadcast, before the action check.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent != null) {
            String action = intent.getAction();
            XorCodec codec = Logger2.codec;
            byte[] x = new byte[0];
            byte[] y = new byte[0];
            // The expected action is decoded on each broadcast; comparing with ss.equals makes a
            // null action a non-match.
            String ss = codec.decode(x,y);

            if (ss.equals(action)) {

                // Reading a parcelable from an incoming bundle can throw, for example when a class
                // cannot be unmarshalled; the catch keeps such failures inside this method.
                try {
                    byte[] x2 = new byte[]{
                    };
                    byte[] y2 = new byte[]{
                    };

                    String str = codec.decode(x2,y2);
                    Bundle bundle = intent.getBundleExtra(str);
                    // A missing bundle extra or a missing parcelable ends handling quietly, with
                    // no change to ConfigCache.
                    if (bundle != null) {
                        byte[] x1 = new byte[]{
                        };
                        byte[] y1 = new byte[]{
                        };
                        BaseParamsConfig config = bundle.getParcelable(codec.decode(x1,y1));
                        if (config != null) {
                            // channelType is set before setParams, so the stored config already
                            // carries it; ConfigResetReceiver instead sets sourceType on the
                            // params already cached.
                            config.channelType = 1;
                            ConfigCache.getInstance().setParams(config, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
