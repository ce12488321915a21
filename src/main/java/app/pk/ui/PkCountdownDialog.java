package app.pk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog9.SafeDialog;
import app.util.CountdownTimer;

/**
 * Asks whether to take part in a PK before its countdown runs out: confirm, cancel, or let the
 * time pass, which counts as cancel. The agreement box goes along with the answer.
 */
public class PkCountdownDialog extends SafeDialog {

    /** Hears the answer; it reads confirmed and agreed from its action handler. */
    public interface OnCountdownListener {
    }

    public OnCountdownListener listener;
    public final TextView subtitle;
    public final CheckBox agreeBox;
    public final CountdownTimer countdownTimer;

    public PkCountdownDialog(Context context, long countdownMillis, OnCountdownListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        subtitle = new TextView(context);
        root.addView(subtitle);
        agreeBox = new CheckBox(context);
        root.addView(agreeBox);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new DialogCancelClickListener(this));
        root.addView(cancel);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new DialogConfirmClickListener(this));
        root.addView(confirm);
        setContentView(root);
        countdownTimer = new CountdownTimer(countdownMillis, 1000L);
        countdownTimer.listener = new CountdownCallback(this);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                countdownTimer.start();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countdownTimer.listener = null;
                countdownTimer.cancel();
            }
        });
    }

    public Boolean isAgreed() {
        return agreeBox.isChecked();
    }
}
