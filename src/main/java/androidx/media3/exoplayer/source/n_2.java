/*
 * One Runnable shared by several callers: the constructor stores four captured values and a case
 * number, and run() does that caller's deferred work. Written so far: 4 (AttributionManager: an
 * event goes to AppsFlyer when sending is allowed) and 1 (a web page's reward: its title and text
 * show in the reward dialog).
 */
package androidx.media3.exoplayer.source;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import app.follow.WebBridgeFragmentSimple;
import app.util.AttributionManager;
import rewarddialog.RewardData;
import rewarddialog.RewardInfoDialog;

public final class n_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public n_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                AttributionManager manager = (AttributionManager) first;
                if (!manager.canSend()) {
                    return;
                }
                AppsFlyerLib.getInstance().logEvent((Context) second, (String) third, (Map<String, Object>) fourth);
                return;
            }
            case 1: {
                WebBridgeFragmentSimple fragment = (WebBridgeFragmentSimple) first;
                RewardData reward = (RewardData) fourth;
                if (reward == null || !fragment.isActivityAlive()) {
                    return;
                }
                RewardInfoDialog dialog = new RewardInfoDialog(fragment.attachedActivity);
                dialog.titleText = (String) second;
                dialog.contentText = (String) third;
                dialog.show();
                return;
            }
            default:
                Log.w("n_2", "unknown case " + kind);
                return;
        }
    }
}
