package app.recharge;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.live.chat.RechargeDialogFragment;

/** Opens the recharge dialog over an activity. */
public final class RechargeLauncher {
    public static final RechargeLauncher INSTANCE = new RechargeLauncher();

    public static void open(Activity activity, int type, String source) {
        INSTANCE.launch(activity, type, source, false);
    }

    public void launch(Activity activity, int type, boolean pause) {
        launch(activity, type, null, pause);
    }

    public void launch(Activity activity, int type, String source, boolean pause) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        RechargeDialogFragment dialog = RechargeDialogFragment.newInstance(type, source, pause, true);
        if (dialog != null) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), RechargeDialogFragment.class.getSimpleName());
        }
    }
}
