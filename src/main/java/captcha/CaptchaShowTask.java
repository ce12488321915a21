/*
 * Runnable that presents a captcha for its CaptchaInfo. When the top activity is a live
 * FragmentActivity, it shows a CaptchaDialog through that activity's support FragmentManager.
 * Otherwise it starts CaptchaActivity from the application context, with the info as an extra.
 * Both paths then set CaptchaState.shown to true.
 */
package captcha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.captcha.CaptchaActivity;
import app.captcha.CaptchaDialog;
import app.core3.AppManager;

import com.beldetia.common.captcha.CaptchaInfo;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import java.nio.charset.StandardCharsets;

public class CaptchaShowTask implements Runnable {


    public final CaptchaInfo captchaInfo;


    public CaptchaShowTask(CaptchaInfo captchaInfo) {
        this.captchaInfo = captchaInfo;
    }

    @Override
    public void run() {
        Activity topActivity = AppManager.service.getTopActivity();

        // A null top activity also fails the instanceof test, so it takes this fallback path too,
        // as do non-fragment and destroyed activities.
        if (!(topActivity instanceof FragmentActivity) || topActivity.isDestroyed()) {
            Context context = AppManager.getAppContext();
            Intent intent = new Intent(context, CaptchaActivity.class);
            intent.putExtra(CaptchaActivity.captchaExtraKey, captchaInfo);
            // Required because the activity is started from the application context rather than
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            byte[] extraBytes = {};
            byte[] extraKey = {45, 124};
            int i = 0;
            int keyIndex = 0;
            while (i < 42) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                extraBytes[i] ^= extraKey[keyIndex];
                i++;
                keyIndex++;
            }
            intent.putExtra(new String(extraBytes, StandardCharsets.UTF_8), false);
            context.startActivity(intent);
            // Set right after the start request is issued, before the activity is actually on
            // screen.
            CaptchaState.shown.set(true);
            return;
        }

        LMDialogFragmentProxy dialog = new CaptchaDialog(captchaInfo);
        // The cast holds because the branch above returned for anything that is not a
        // FragmentActivity.
        FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
        byte[] tagBytes = {};
        byte[] tagKey = {-76, -72};
        int i = 0;
        int keyIndex = 0;
        while (i < 7) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[i] ^= tagKey[keyIndex];
            i++;
            keyIndex++;
        }
        dialog.show2(fragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
        CaptchaState.shown.set(true);
    }
}
