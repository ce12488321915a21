/*
 * Shows a centered tip dialog about a gift, with a toggle whose state is saved when the user
 * confirms. All clicks go through onClick. Two views only dismiss. The confirm view passes a flag
 * from the callback to the live chat fragment's gift controller, stores checked in preferences,
 * reports it, and dismisses. The toggle view flips checked and swaps the icon. onCreate must run
 * before any click, because it wires the listeners and assigns toggleIcon.
 */
package com.galvatix.video.chat.welvilio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.media3.common.f0_2;

import app.livechat.AbstractLiveChatFragment;

import app.gift.GiftController;
import app.gift.GiftPanelDialog;

import app.session.UserManager;

import app.support2.Preferences;

import app.util.StatsReporter;

import app.widget.ShapeImageView;

import com.applovin.exoplayer2.a.k_2;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class FansBuffGIftTipsDialog extends LMDialogFragmentProxy implements View.OnClickListener{

    /**
     * Starts false on each new instance. Only the toggle view changes it, and only the confirm
     * path writes it to preferences, so closing through the other two views discards it.
     */
    public boolean checked = false;

    public ShapeImageView toggleIcon;

    /**
     * Must be a k_2 instance, because the confirm branch casts it without a check.
     */
    public FansBuffTipsCallback callback;

    public static final int UNSET_VALUE = 0;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.setLayout(R.layout.sn, -1, -2);
        builder.gravity = 17;
        // The byte arrays are fresh literals on each call, so decode's in-place XOR never changes
        // data shared between calls.
        builder.id = decode(new byte[]{-79,-128,-103,-110,-75,-108,-111,-121,-80,-120,-111,-107,-92,-108,-123,-124}, new byte[]{-9,-31});
        // Taps outside the window do not close it.
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    // XORs the bytes with the repeating key and reads the result as UTF-8.
    private String decode(byte[] bytes, byte[] keys) {
        // k wraps to 0 once it reaches keys.length, so the key repeats over the data. With a
        // 2-byte key, key[0] goes to even positions and key[1] to odd ones. With a 1-byte input,
        // only key[0] is used. An empty key array makes keys[0] throw.
        for (int i = 0, k = 0; i < bytes.length; i++) {
            if (k >= keys.length) k = 0;
            // This changes the caller's array in place, so running decode twice on the same array
            // gives back the original bytes.
            bytes[i] ^= keys[k];
            k++;
        }
        String decoded = new String(bytes, StandardCharsets.UTF_8);
        return decoded;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either of the two close views dismisses without saving the toggle state.
        if (id == R.id.egb || id == R.id.keg) {
            dismiss();
        } else if (id== R.id.kfp) {
            FansBuffTipsCallback callback = this.callback;
            if (callback != null) {
                // The callback carries the fragment in target and a flag in flag. The gift controller
                // receives this flag, not the dialog's checked state.
                k_2 lambda = (k_2) callback;
                AbstractLiveChatFragment fragment = (AbstractLiveChatFragment) lambda.target;
                boolean enabled = lambda.flag;
                GiftPanelDialog giftPanel = fragment.giftPanel != null ? fragment.giftPanel.giftPanel : null;
                // If the panel or its controller is absent, the notification is skipped, but the
                // preference write, the report and the dismiss below still run.
                if (giftPanel != null) {
                    GiftController giftController = giftPanel.controller;
                    if (giftController != null) {
                        giftController.onTipsConfirmed(enabled);
                    }
                }
            }
            Preferences preferences = Preferences.getInstance(context);
            // The key starts from the StringBuilder returned for these preferences and the current
            // user token. Two decoded suffixes are then appended before checked is stored under
            // it.
            StringBuilder key = f0_2.i(preferences, UserManager.instance.getToken());
            preferences.
                    putBoolean(key.append(decode(new byte[]{-9}, new byte[]{-88,126})).append(decode(new byte[]{107,114,99,96,82,116,127,124,120,99,82,113,120,117,107,76,106,122,107,103,82,103,100,99,126,76,105,122,108,127,98,116}, new byte[]{13,19})).toString(), checked);
            // Event 320301 carries checked as text between two decoded fragments.
            StatsReporter.report(320301, decode(new byte[]{-83,-104,-71,-93,-72,-109,-94,-93,-92,-103,-69,-107,-72,-104,-119,-99,-79,-99,-65,-110,-20}, new byte[]{-42,-4}) + checked + decode(new byte[]{-1}, new byte[]{-126,58}));
            dismiss();
        } else if (id==R.id.esc) { // toggle
            // Only the in-memory state and the icon change here. Nothing is persisted until
            // confirm.
            checked = !checked;
            toggleIcon.setIcon(checked ? R.drawable.dqp : R.drawable.dqq);
        }
        // Runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        findViewById2(R.id.egb).setOnClickListener(this);
        findViewById2(R.id.kfp).setOnClickListener(this);
        findViewById2(R.id.keg).setOnClickListener(this);
        toggleIcon = (ShapeImageView) findViewById2(R.id.esc);
        toggleIcon.setOnClickListener(this);

        // Event 3203 is reported with an empty string each time onCreate runs.
        StatsReporter.report(3203, "");
    }

    /**
     * Declares no methods. onClick relies on the k_2 cast to reach the fragment and the flag.
     */
    public interface FansBuffTipsCallback {
    }
}
