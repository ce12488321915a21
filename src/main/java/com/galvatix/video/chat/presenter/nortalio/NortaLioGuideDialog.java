package com.galvatix.video.chat.presenter.nortalio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.dialog9.ClickDispatcher;
import app.util.CountdownTimer;

import com.plusme.live.R;

import nortalio.dialog.NortaLioGuideCountdownListener;

/**
 * The guide that invites the host to a ranked PK: it counts down and closes by itself, and its
 * button closes it and shows the PK entry through [listener].
 */
public class NortaLioGuideDialog extends Dialog {

    /** The host side told when the guide's button is pressed. */
    public interface Listener {
    }

    public Listener listener;

    public TextView countdownText;

    public final CountdownTimer countdownTimer;

    public NortaLioGuideDialog(Context context, long countdownMillis) {
        super(context);
        countdownTimer = new CountdownTimer(countdownMillis, 1000L);
        countdownTimer.listener = new NortaLioGuideCountdownListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nortalio_guide_dialog);
        countdownText = findViewById(R.id.nortalio_guide_countdown);
        findViewById(R.id.nortalio_guide_button).setOnClickListener(new ClickDispatcher(this, 19));
    }

    @Override
    public void show() {
        super.show();
        countdownTimer.start();
    }

    @Override
    public void dismiss() {
        countdownTimer.cancel();
        super.dismiss();
    }
}
