package com.galvatix.video.chat.presenter.nonsignhosttask;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.sytemex.ui.LightDialogAnimListener;
import app.widget.SafeImageView;

import com.plusme.live.R;

/**
 * The host light of a host without a signed contract: the light grows in, its icon is loaded when
 * the animation ends, and the dialog closes by itself a while later.
 */
public class NonSignLightDialog extends Dialog {
    public SafeImageView iconView;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public NonSignLightDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nonsign_light_dialog);
        iconView = findViewById(R.id.nonsign_light_icon);
    }

    @Override
    public void show() {
        super.show();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(iconView,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
        animator.setDuration(500L);
        animator.addListener(new LightDialogAnimListener(this));
        animator.start();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
