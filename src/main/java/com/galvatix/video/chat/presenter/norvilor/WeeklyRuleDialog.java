/*
 * Builds the weekly card rule dialog as a Dialog2 anchored to the bottom of the screen, then
 * resizes its content view once it is created. createDialog decodes a byte array in place to use
 * as the builder id, and sets the ack layout, bottom gravity and the jo window animation. onCreate
 * later gives the dialog view the full display width and 70% of the display height.
 */
package com.galvatix.video.chat.presenter.norvilor;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;
import app.layout.ViewMarginParams;
import app.core3.AppManager;
import app.util3.ScreenUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 周卡规则弹窗
 *
 */
public class WeeklyRuleDialog extends LMDialogFragmentProxy {

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] data = {-5, 117, -55, 123, -64, 105, -17, 113, -34, 116, -2, 101, -64, 117, -33};
        byte[] key = {-84, 16};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // 异或解码字符串
        while (dataIndex < dataLength) {
            // Each data byte is XORed with the key byte at its position modulo the key length, so
            // with this two-byte key data index 2 reuses key index 0. The array is changed in
            // place before it becomes the id.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.layout(R.layout.ack);
        builder.gravity = Gravity.BOTTOM;
        builder.windowAnimations = R.style.jo;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle instance) {
        AppManager.init();
        int height = ScreenUtils.displayMetrics.heightPixels;
        AppManager.init();
        int width = ScreenUtils.displayMetrics.widthPixels;
        // Width is the full display width, and height is 70% of the display height truncated to
        // int: a 2340 px display gives 1638 px.
        ViewMarginParams layoutParams = new ViewMarginParams(width, (int) (height * 0.7f));
        ((WindowHelper) getWindow2()).getDialogView().setLayoutParams(layoutParams);
    }
}
