/*
 * Holds the handler, activity, dialog and timer state for a duration prompt, and fills the
 * dialog's two text lines from a GameItem. updateText formats the item's duration with
 * formatDuration and its count with TextValidator.formatNumber, but only while the dialog is
 * showing. DanmakuToastListener reads the activity field to show its toasts.
 */
package app.message2;

import app.dialog5.CountdownTask;
import android.app.Activity;
import android.os.Handler;

import app.main.GameItem;

import app.chatui.DanmakuOverlay;

import app.dialog6.TextValidator;

import app.dialog20.PromptDialog;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 时长对话框的辅助类
 */
public class TimerDialogHelper {

    public Handler handler;
    public Activity activity;

    /**
     * Null until a dialog is assigned; isDialogShowing and updateText both check for null before
     * using it.
     */
    public PromptDialog dialog;
    public CountdownTask timer;
    public DanmakuOverlay danmaku = null;

    public TimerDialogHelper(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 格式化时长信息
     */
    public final String formatDuration(GameItem game) {
        // duration is split as a count of seconds: 3725 gives hours 1, minutes 2 and seconds 5.
        long duration = game.duration;
        // 计算时、分、秒
        long hours = duration / 3600;
        long minutes = duration % 3600 / 60;
        long seconds = duration % 60;
        if (game.isFreeType()) {
            // Free items show hours and minutes only. When both are zero the pattern is filled
            // with 0 and 1 instead, so 45 seconds shows the values 0 and 1 rather than 0 and 0.
            if (hours == 0 && minutes == 0) {
                byte[] bs = {};
                byte[] key = {-44, -97};
                int i = 0;
                int j = 0;
                while (i < 9) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bs[i] ^= key[j];
                    i++;
                    j++;
                }
                return String.format(Locale.US, new String(bs, StandardCharsets.UTF_8), 0, 1);
            } else {
                byte[] bs = {};
                byte[] key = {-55, -2};
                int i = 0;
                int j = 0;
                while (i < 9) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bs[i] ^= key[j];
                    i++;
                    j++;
                }
                return String.format(Locale.US, new String(bs, StandardCharsets.UTF_8), hours, minutes);
            }

        } else {
            // Other items show all three parts, so 3725 fills the pattern with 1, 2 and 5.
            byte[] bs = {};
            byte[] key = {48, -111};
            int i = 0;
            int j = 0;
            while (i < 14) {
                if (j >= 2) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            return String.format(Locale.US, new String(bs, StandardCharsets.UTF_8),
                    hours, minutes, seconds);
        }
    }

    /**
     * 更新对话框中的时长和数量文本
     */
    public void updateText(GameItem game) {
        // Returns without effect for a null item or for a dialog that is absent or hidden, so
        // callers need not check the dialog first.
        if (game == null || dialog == null || !dialog.isShowing()) {
            return;
        }
        String timeText = formatDuration(game);
        byte[] bs = {};
        byte[] key = {45, -113};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        new String(bs, StandardCharsets.UTF_8);
        // The formatted time goes to primaryText, and the formatted count goes to secondaryText.
        dialog.primaryText.setAppText(timeText);
        dialog.secondaryText.setAppText(TextValidator.formatNumber(game.count));
    }

}
