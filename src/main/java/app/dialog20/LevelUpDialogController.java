/*
 * Shows a VIP level-up dialog for the latest incoming message after a 1500 ms delay, using a
 * Handler created lazily on the calling thread's Looper. showLevelUp stores the message and
 * reschedules message 2, and the handler builds and shows the dialog when that message fires. Both
 * paths share the activity reference, the release flag and the dialog fields. dismissAndRelease
 * cuts these off so nothing more is shown.
 */
package app.dialog20;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.immsg.msg.VipLevelUpdateContentMsg;
import app.dialog2.LevelUpDialog;
import com.beldetia.user.dialog.VipLevelUpDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import java.util.Objects;

/**
 * 升级/VIP 弹窗控制器：持有 activity 引用，收到消息 1500ms 后展示 VIP 升级弹窗，
 * 短时间内的重复消息只展示最后一次；dismissAndRelease 后不再展示、Handler 消息失效。
 */
public class LevelUpDialogController {

    public Activity activity;
    public LevelUpDialog levelUpDialog;
    public VipLevelUpdateContentMsg levelUpdateContentMsg;
    public VipLevelUpDialog vipLevelUpDialog;
    /**
     * Set by dismissAndRelease; once it is true, message 2 no longer builds a dialog.
     */
    public boolean mAlreadyRelease = false;
    public LevelUpHandler levelUpHandler;

    public LevelUpDialogController(Activity activity) {
        this.activity = activity;
    }

    /**
     * dismiss 当前弹窗，再标记 released、清 handler、释放 activity 引用，防止后续消息触发展示。
     */
    public void dismissAndRelease() {
        dismissDialogs();
        mAlreadyRelease = true;
        Handler handler = levelUpHandler;
        if (handler != null) {
            // A null token removes every pending message and callback, so a scheduled show cannot
            // fire after release.
            handler.removeCallbacksAndMessages(null);
        }
        activity = null;
    }

    /**
     * dismiss 当前弹窗（不清空引用）。
     */
    public void dismissDialogs() {
        LMDialogProxy levelUp = levelUpDialog;
        if (levelUp != null) {
            levelUp.dismiss();
        }
        LMDialogProxy vipLevelUp = vipLevelUpDialog;
        if (vipLevelUp != null) {
            vipLevelUp.dismiss();
        }
    }

    public void showLevelUp(VipLevelUpdateContentMsg msg) {

        // A missing or finishing activity means nothing can be shown, so the controller releases
        // itself instead. After a release activity is null, so later calls also take this path.
        if (activity == null || activity.isFinishing()) {
            dismissAndRelease();
            return;
        }

        dismissDialogs();
        levelUpdateContentMsg = msg;
        if (levelUpHandler == null) {
            levelUpHandler = new LevelUpHandler();
        }
        // Removing the pending show first debounces repeated calls: calls at 0 ms and 1000 ms
        // leave a single show at 2500 ms, using the second message.
        levelUpHandler.removeMessages(2);
        levelUpHandler.sendEmptyMessageDelayed(2, 1500l);
    }

    public class LevelUpHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null || activity.isFinishing()) {
                dismissAndRelease();
                return;
            }
            switch (msg.what) {
                case 1:
                    Objects.requireNonNull(LevelUpDialogController.this);
                    break;
                case 2:
                    // Checked again here because a release or the activity finishing may have
                    // happened during the delay.
                    if (levelUpdateContentMsg != null && !mAlreadyRelease && activity != null && !activity.isFinishing()) {
                        VipLevelUpDialog dialog = new VipLevelUpDialog(activity, levelUpdateContentMsg);
                        vipLevelUpDialog = dialog;
                        // 弹窗关闭时清空 vipLevelUpDialog 引用
                        dialog.onDismissListener = new LevelUpDismissListener(LevelUpDialogController.this);
                        if (activity != null && !activity.isFinishing()) vipLevelUpDialog.showDialog();
                    }
                    break;
            }
        }
    }
}
