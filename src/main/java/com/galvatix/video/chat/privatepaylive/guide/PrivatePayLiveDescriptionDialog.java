/*
 * Bottom-sheet dialog that shows either a hint text or a close button, chosen by an int mode taken
 * from its arguments. createDialog sets the layout, a bottom full-width position and the window
 * animation. onCreate then finds both views, hides one and attaches a ClickRouter to the other.
 */
package com.galvatix.video.chat.privatepaylive.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.dialog9.ClickDispatcher;
import app.selvitec.ClickRouter;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PrivatePayLiveDescriptionDialog extends LMDialogFragmentProxy {
    /**
     * Bundle key for the int mode read in onCreate. Being final and static, it is assigned exactly
     * once in the static block below, when the class loads.
     */
    public static final String ARG_MODE;

    public int mode;
    public LMTextView hintText;
    public View closeButton;
    public Listener listener;

    static {
        // XOR-decode the obfuscated strings; the first result is discarded
        byte[] unusedBytes = {};
        byte[] unusedKey = {-105, -15};
        for (int i = 0, k = 0; i < unusedBytes.length; i++, k++) {
            if (k >= unusedKey.length) {
                k = 0;
            }
            unusedBytes[i] ^= unusedKey[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(unusedBytes, charset);
        byte[] modeBytes = {};
        byte[] modeKey = {103, -6};
        for (int i = 0, k = 0; i < modeBytes.length; i++, k++) {
            if (k >= modeKey.length) {
                k = 0;
            }
            modeBytes[i] ^= modeKey[k];
        }
        ARG_MODE = new String(modeBytes, charset);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the obfuscated dialog id
        byte[] idBytes = {};
        byte[] idKey = {-39, -126};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.adc);
        // BOTTOM pins the window to the lower edge, and FILL_HORIZONTAL stretches it to full
        // width.
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.windowAnimations = R.style.aii;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments, or no value under ARG_MODE, mode stays 0 and the hint-text branch is
        // taken.
        if (arguments != null) {
            mode = arguments.getInt(ARG_MODE, 0);
        }
        hintText = (LMTextView) findViewById2(R.id.gye);
        closeButton = findViewById2(R.id.ehj);

        // Mode 1 shows only the close button; every other value shows only the hint text. Both
        // branches attach a ClickRouter with the same code 27, so whichever view is visible
        // triggers the same route.
        if (mode == 1) {
            hintText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new ClickRouter(this, 27));
        } else {
            hintText.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            hintText.setOnClickListener(new ClickRouter(this, 27));
        }
    }

    public interface Listener {
    }
}
