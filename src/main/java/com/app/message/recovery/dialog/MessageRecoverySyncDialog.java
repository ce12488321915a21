package com.app.message.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.plusme.live.R;

import app.click.SwitchClickListener;

/**
 * Shows how a message sync goes; its button closes it, and the page that opened it through the
 * callback.
 */
public class MessageRecoverySyncDialog extends Dialog {
    public Callback callback;
    public TextView statusText;

    public MessageRecoverySyncDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_recovery_sync_dialog);
        setCanceledOnTouchOutside(false);
        statusText = findViewById(R.id.message_recovery_status);
        findViewById(R.id.message_recovery_confirm).setOnClickListener(new SwitchClickListener(this, 10));
    }

    public void onProgress(float progress) {
        if (statusText != null) {
            statusText.setText(getContext().getString(R.string.message_recovery_syncing, (int) (progress * 100)));
        }
    }

    public void onComplete() {
        if (statusText != null) {
            statusText.setText(R.string.message_recovery_done);
        }
    }

    public void onCancel() {
        if (statusText != null) {
            statusText.setText(R.string.message_recovery_cancelled);
        }
    }

    /** The page behind the dialog. */
    public interface Callback {
    }
}
