/*
 * Fragment-based dialog that shows a block of rule text passed in through its arguments under
 * ruleKey. createDialog sets up a non-cancelable, undimmed dialog with the zq layout and a tag
 * built from XORed bytes. onCreate reads the text, binds the text view and the two buttons, and
 * makes the text scrollable. Both buttons route to this class's onClick, which dismisses the
 * dialog. The static initializer builds ruleKey, so callers must store the text in the argument
 * bundle under that same key.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RoomTypeRuleDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * The class's simple name, set at class load. It is separate from the builder tag set in
     * createDialog.
     */
    public static final String tag;
    public static final String ruleKey;
    /**
     * Stays null when no arguments were set or the bundle lacks ruleKey.
     */
    public String ruleText;
    public LMAppCompatTextView ruleTextView;
    public ShapeImageView closeButton;
    public LMAppCompatTextView okButton;

    public RoomTypeRuleDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.ruleText = bundle.getString(ruleKey);
        }

        this.closeButton = (ShapeImageView) this.findViewById2(R.id.ers);
        this.ruleTextView = (LMAppCompatTextView) this.findViewById2(R.id.kza);
        this.okButton = (LMAppCompatTextView) this.findViewById2(R.id.kyz);
        this.ruleTextView.setAppText(this.ruleText);
        // ScrollingMovementMethod lets rule text longer than the view be scrolled inside it.
        this.ruleTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This class is the click listener for both buttons, so onClick must compare against these
        // fields.
        this.closeButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // Decode the obfuscated dialog tag
        byte[] tagBytes = {};
        byte[] tagKey = {-61, 20};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        // Cyclic XOR: key index k goes 0, 1, 0, 1 and so on across the bytes.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.tag = new String(tagBytes, charset);
        builder.setLayout(R.layout.zq);
        builder.gravity = 8388615;
        // Not cancelable, so back press and outside touches do not close it; the close and OK
        // buttons dismiss it in onClick.
        builder.setCancelable(false);
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        builder.dimAmount = 0.0F;
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks on any other view are still tracked but do not dismiss.
        if (v == this.closeButton || v == this.okButton) {
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    static {
        tag = RoomTypeRuleDialog.class.getSimpleName();
        // Decode the obfuscated argument key
        byte[] keyBytes = {};
        // ruleKey uses its own two-byte key, applied cyclically like the tag in createDialog.
        byte[] xorKey = {36, -34};
        int length = keyBytes.length;
        int keyLength = xorKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            keyBytes[i] ^= xorKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ruleKey = new String(keyBytes, charset);
    }
}
