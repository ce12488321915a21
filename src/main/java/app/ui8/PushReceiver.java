/*
 * Receives broadcasts and hands matching ones to background work. When the intent's action equals
 * pushAction, it enqueues an intent with NotificationJobService.notifyAction on
 * NotificationJobService, so the notification logic runs as a job rather than inside onReceive. A
 * null intent or any other action is ignored.
 */
package app.ui8;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.chat.util.ChatUtils;
import app.core3.AppManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class PushReceiver extends BroadcastReceiver
{
    public static final String pushAction;
    static {
        byte[] data = {};
        byte[] key = {22, 10};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        pushAction = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Every broadcast is reported to the push tracking helper before any filtering takes
        // place.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        Objects.toString(context);
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        Objects.toString(intent);
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        if (intent != null)
        {
            String action = intent.getAction();
            if (TextUtils.equals(pushAction, action))
            {
                Application appContext = AppManager.application;
                Intent workIntent = new Intent();
                workIntent.setAction(NotificationJobService.notifyAction);
                // JobIntentService expects every enqueue for the same service class to use the
                // same job id. Any other code that enqueues NotificationJobService must therefore
                // pass 10112 as well.
                JobIntentService.enqueueWork(appContext, NotificationJobService.class,
                        10112, workIntent);
            }
        }
    }
}
