/*
 * Shows a room's title and a type label with a confirm button in a dialog without dim or blur that
 * closes on an outside touch. Callers pass the title under TITLE_KEY and an int type under
 * TYPE_KEY in the arguments bundle. createDialog builds the window, and initView then reads the
 * arguments, finds the views and fills them.
 */
package com.galvatix.video.chat.presenter.nineroomtype;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.dialog9.ClickDispatcher;
import app.live.ui2.UiUtils;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RoomSettingInfoDialog extends LMDialogFragmentProxy {

    public LMAppCompatTextView titleView;
    public LMAppCompatTextView typeView;
    public ShapeImageView confirmButton;

    public String title;
    public int type;

    public static final String TAG = "UpdateRoomTitleDialog";
    public static final String TITLE_KEY;
    static {
        // Both keys are made by XORing a byte array with a two-byte key, wrapping the key index
        // back to zero, and reading the result as UTF-8. TYPE_KEY is declared below this block,
        // but Java allows a simple assignment to it here, and as a static final field it must be
        // set in this initializer.
        byte[] data = {};
        byte[] key = {-100, -47};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TITLE_KEY = new String(data, charset);
        byte[] data1 = {};
        byte[] key1 = {59, -112};
        int dataLength1 = data1.length;
        int keyLength1 = key1.length;
        int i1 = 0;
        int j1 = 0;
        while (i1 < dataLength1) {
            if (j1 >= keyLength1) {
                j1 = 0;
            }
            data1[i1] ^= key1[j1];
            i1++;
            j1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        TYPE_KEY = new String(data1, charset1);
    }
    public static final String TYPE_KEY;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {46, 50};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.zp);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 1);
        dialogBuilder.dimAmount = 0.0F;
        dialogBuilder.blurBackground = false;
        dialogBuilder.setCanceledOnTouchOutside(true);
        return dialogBuilder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments, title stays null and type stays 0, so neither label branch below
        // runs.
        if (bundle != null) {
            title = bundle.getString(TITLE_KEY);
            type = bundle.getInt(TYPE_KEY);
        }

        titleView = (LMAppCompatTextView) findViewById2(R.id.kym);
        typeView = (LMAppCompatTextView) findViewById2(R.id.kyp);
        confirmButton = (ShapeImageView) findViewById2(R.id.egb);

        // Type 1 shows string zh and type 2 shows jkm; any other value leaves typeView with
        // whatever text the layout gives it.
        if (type == 1) {
            UiUtils.setTextFromResource(R.string.zh, typeView);
        } else if (type == 2) {
            UiUtils.setTextFromResource(R.string.jkm, typeView);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setAppText(title);
        }

        // The confirm click goes through ClickDispatcher with selector 16.
        confirmButton.setOnClickListener(new ClickDispatcher(this, 16));
    }
}
