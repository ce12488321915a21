/*
 * Shows a dialog whose body is a formatted string resource with a caller-supplied message
 * highlighted in colour. The message arrives in the dialog arguments under ARG_KEY, whose value is
 * decoded once in a static initialiser. initView reads the message, binds the views and builds the
 * coloured text. The close and confirm buttons both simply dismiss.
 */
package com.app.paidmessage;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat3.PaintFactory;

import java.nio.charset.StandardCharsets;

import app.chat.listener2.ViewUtils;

import app.res.ResourceProvider;

public class NotSupportPaidMessageDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public LMAppCompatTextView confirmButton;
    public ShapeImageView closeView;
    public LMAppCompatTextView messageText;

    public static final String ARG_KEY;
    public String message;

    static {
        // ARG_KEY is built once at class load by XORing the bytes with 0x1C at even indices and
        // 0x64 at odd ones. Code that puts the message into the arguments must use this same
        // constant.
        int xorKey = 0x641C;

        byte[] encrypted = {0x6C, 0x05, 0x6E, 0x05, 0x71, 0x17, 0x43, 0x02, 0x7D, 0x0A, 0x6F, 0x3B, 0x7F, 0x0B, 0x69, 0x0A, 0x68};

        byte[] key = {(byte) (xorKey & 255), (byte) ((xorKey >> 8) & 255)};

        int dataLen = encrypted.length;
        int keyLen = key.length;
        for (int i = 0, j = 0; i < dataLen; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            encrypted[i] = (byte) (encrypted[i] ^ key[j]);
        }

        ARG_KEY = new String(encrypted, StandardCharsets.UTF_8);
    }

    public static final String TAG = "NotSupportPaidMessageDialog";

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.style = 7;

        // This uses the same two-byte XOR loop with key bytes 0x6A and 0x23, and builder.id is
        // decoded fresh on each call.
        int xorKey = 0x236A;

        byte[] encrypted = {0x3A, 0x42, 0x03, 0x47, 0x07, 0x50, 0x0D, 0x6D, 0x05, 0x73, 0x0F, 0x51, 0x07, 0x4A, 0x19, 0x50, 0x03, 0x4C, 0x04};

        byte[] key = {(byte) (xorKey & 255), (byte) ((xorKey >> 8) & 255)};

        int dataLen = encrypted.length;
        int keyLen = key.length;
        for (int i = 0, j = 0; i < dataLen; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            encrypted[i] = (byte) (encrypted[i] ^ key[j]);
        }

        builder.id = new String(encrypted, StandardCharsets.UTF_8);
        return ViewUtils.applyDialogConfig(builder, R.layout.xq, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks on any other view are only tracked.
        if (view == closeView || view == confirmButton) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, message stays null.
            message = args.getString(ARG_KEY);
        }
        closeView = (ShapeImageView) findViewById2(R.id.egb);
        confirmButton = (LMAppCompatTextView) findViewById2(R.id.kou);
        messageText = (LMAppCompatTextView) findViewById2(R.id.kht);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        String text = ResourceProvider.getInstance().getFormattedString(R.string.gwn, message);
        if (text != null && !TextUtils.isEmpty(text)) {
            // The span starts at the first occurrence of message in the formatted text; for "ABC"
            // in "Cannot send to ABC", index is 15. The text view is updated only when the message
            // is found. Otherwise it keeps whatever the layout set.
            int index = text.indexOf(message);
            if (index >= 0) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.ft));
                // SPAN_INCLUSIVE_EXCLUSIVE colours text inserted at the span's start but not text
                // inserted at its end.
                PaintFactory.applySpan(message, index, spannableString, span, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                messageText.setAppText(spannableString);
            }
        }
    }
}
