package app.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A title, a message and two buttons. The confirm button hands the dialog to the listener, which
 * dismisses it when it is done; the cancel button dismisses it and tells the listener. A text left
 * null hides its view, or shows the button's default label.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public static final int DEFAULT_STYLE = 0;

    /** The confirm dialog's callback type: told of a click on either button, with the dialog. */
    public interface CallStateListener {
        void onNegativeClick(Dialog dialog);

        void onPositiveClick(Dialog dialog);
    }

    public CharSequence title;
    public CharSequence message;
    public CharSequence cancelText;
    public CharSequence confirmText;
    public CallStateListener listener;

    public ConfirmDialog(Context context, CharSequence message) {
        super(context);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_confirm_dialog);
        bindText((TextView) findViewById(R.id.confirm_title), title);
        bindText((TextView) findViewById(R.id.confirm_message), message);
        TextView cancelButton = findViewById(R.id.confirm_cancel);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? getContext().getText(android.R.string.cancel) : cancelText);
        cancelButton.setOnClickListener(this);
        TextView confirmButton = findViewById(R.id.confirm_ok);
        confirmButton.setText(TextUtils.isEmpty(confirmText) ? getContext().getText(android.R.string.ok) : confirmText);
        confirmButton.setOnClickListener(this);
    }

    private static void bindText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_ok) {
            if (listener != null) {
                listener.onPositiveClick(this);
            } else {
                dismiss();
            }
        } else {
            dismiss();
            if (listener != null) {
                listener.onNegativeClick(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
