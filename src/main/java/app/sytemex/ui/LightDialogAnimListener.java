/*
 * Reacts to the end of a NonSignLightDialog animation. It builds a URL and loads it into the
 * dialog's icon view, with a drawable fallback. It then schedules a NonSignLightDelayedTask on the
 * dialog's handler three seconds later. Start, cancel and repeat events do nothing here.
 */
package app.sytemex.ui;

import android.animation.Animator;

import app.widget.UrlHelper;

import com.galvatix.video.chat.presenter.nonsignhosttask.NonSignLightDelayedTask;
import com.galvatix.video.chat.presenter.nonsignhosttask.NonSignLightDialog;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * NonSignLightDialog 动画监听器
 */
public class LightDialogAnimListener implements Animator.AnimatorListener {
    public final NonSignLightDialog dialog;

    public LightDialogAnimListener(NonSignLightDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        byte[] encoded = {70, -62, 92, -50, 117, -59, 69, -59, 117, -40, 67, -52, 68, -123, 93, -50, 72, -37};
        byte[] key = {42, -85};
        int i = 0;
        int k = 0;
        // 异或解码字符串
        while (i < 18) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        dialog.iconView.loadUrlWithFallback(UrlHelper.buildUrl(new String(encoded, charset)), R.drawable.exz);
        // The delay is 3000 ms and is posted only after the icon load has been started.
        dialog.handler.postDelayed(new NonSignLightDelayedTask(dialog), 3000L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
