/*
 * Shows a bottom dialog with four clarity options, marks the current one, and reports the option
 * the user taps to a listener. A caller builds it with the VIP flag, sets selectListener, and may
 * pass the current index in the arguments Bundle under clarityKey. onCreate reads that index,
 * looks up the four option views, labels the fourth according to vip, registers this dialog as
 * their click listener and colours them. onClick maps the tapped view's id back to an index from 0
 * to 3, notifies the listener and then dismisses.
 */
package com.melvono.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.res.ResourceProvider;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class EllatiaClarityDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Bundle key for the int argument read in onCreate; callers must store the clarity index under
     * this same key.
     */
    public static final String clarityKey = decode(new byte[]{1, -118, 17, -118, 58, -101, 4, -103, 4, -122, 22}, new byte[]{101, -21});
    /**
     * Index of the selected option, 0 to 3 for the four views. It becomes 3 when a Bundle exists
     * but lacks the key, and stays 0 when there are no arguments at all.
     */
    public int clarity;
    public LMTextView firstOption, secondOption, thirdOption, fourthOption;
    /**
     * May be null; onClick checks it before each callback, so taps still dismiss without a
     * listener.
     */
    public ClaritySelectListener selectListener;
    public boolean vip;

    // XOR-decodes an obfuscated string, repeating the key over the data
    private static String decode(byte[] data, byte[] key) {
        // The key index k wraps to 0 once it passes the key length, so a two-byte key alternates:
        // data[0] with key[0], data[1] with key[1], data[2] with key[0] again. The data array is
        // changed in place, and each caller passes a fresh literal array.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the decoded text is not a valid colour
     * string.
     */
    public final void highlightOption(LMTextView textView) {
        textView.setTextColor(Color.parseColor(decode(new byte[]{-51, 100, -88, 27, -86, 19, -86, 100, -88}, new byte[]{-18, 34})));
    }

    public final void dimOption(LMTextView textView) {
        textView.setTextColor(Color.parseColor(decode(new byte[]{85, -87, 79, -10, 16, -10, 16, -10, 16}, new byte[]{118, -112})));
    }

    /**
     * vip is read only in onCreate, where it picks the argument used to format the fourth option's
     * label.
     */
    public EllatiaClarityDialog(boolean isVip) {
        this.vip = isVip;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.id = decode(new byte[]{14, 126, 50, 100, 41, 82, 47, 119, 48, 119, 30, 122, 60, 100, 52, 98, 36}, new byte[]{93, 22});
        // -1 and -2 equal the platform's MATCH_PARENT and WRAP_CONTENT layout values.
        builder.setLayout(R.layout.yl, -1, -2);
        builder.gravity = 8388695;
        Dialog2 dialog2 = builder.build();
        return dialog2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 处理清晰度点击事件
        int id = v.getId();
        // The ids match the lookups in onCreate: atk is index 0, atm 1, atl 2 and atj 3. The
        // listener runs before dismiss. A click on any other view only reaches the tracking call.
        if (id == R.id.atk) {
            if (selectListener != null) selectListener.onClaritySelected(0);
            dismiss();
        } else if (id == R.id.atm) {
            if (selectListener != null) selectListener.onClaritySelected(1);
            dismiss();
        } else if (id == R.id.atl) {
            if (selectListener != null) selectListener.onClaritySelected(2);
            dismiss();
        } else if (id == R.id.atj) {
            if (selectListener != null) selectListener.onClaritySelected(3);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default of 3 applies only when the Bundle lacks the key.
            clarity = bundle.getInt(clarityKey, 3);
        }

        firstOption = findViewById2(R.id.atk);
        secondOption = findViewById2(R.id.atm);
        thirdOption = findViewById2(R.id.atl);
        fourthOption = findViewById2(R.id.atj);

        // Both branches format the same string resource. Only the argument differs with vip.
        if (vip)
            fourthOption.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hoz, decode(new byte[]{67, -105, 68, -11}, new byte[]{116, -91})));
        else
            fourthOption.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hoz, decode(new byte[]{125, 34, 121, 74}, new byte[]{73, 26})));

        // 设置点击监听器
        firstOption.setOnClickListener(this);
        // All four options share this dialog as their listener, so onClick tells them apart by
        // view id.
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        fourthOption.setOnClickListener(this);

        // 初始化清晰度
        if (clarity == 0) {
            highlightOption(firstOption);
            dimOption(secondOption);
            dimOption(thirdOption);
            dimOption(fourthOption);
        } else if (clarity == 1) {
            dimOption(firstOption);
            highlightOption(secondOption);
            dimOption(thirdOption);
            dimOption(fourthOption);
        } else if (clarity == 2) {
            dimOption(firstOption);
            dimOption(secondOption);
            highlightOption(thirdOption);
            dimOption(fourthOption);
        } else if (clarity == 3) {
            dimOption(firstOption);
            dimOption(secondOption);
            dimOption(thirdOption);
            highlightOption(fourthOption);
        } else if (clarity == 4) {
            dimOption(firstOption);
            dimOption(secondOption);
            dimOption(thirdOption);
            dimOption(thirdOption);
        } else if (clarity == 5) {
            dimOption(firstOption);
            dimOption(secondOption);
            dimOption(thirdOption);
            dimOption(thirdOption);
        }
    }

    @Override
    public void onDestroy() {
        // Drops every pending callback and message on the inherited handler, so nothing posted
        // earlier runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public interface ClaritySelectListener {
        void onClaritySelected(int clarity);
    }
}
