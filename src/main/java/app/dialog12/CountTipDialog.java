/*
 * Shows a centered confirmation dialog that states a count. The caller sets count, mode and
 * callback before the first show, and onCreate builds the message from them. The confirm button
 * runs the callback and then closes the dialog; close and cancel only dismiss it.
 */
package app.dialog12;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.dialog9.SafeDialog;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util3.ScreenUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class CountTipDialog extends SafeDialog implements View.OnClickListener {

    /**
     * May be null, in which case confirm only dismisses.
     */
    public ConfirmCallback callback;
    public int count;
    /**
     * 0 selects the default message text; any other value selects the alternative text.
     */
    public int mode;

    public CountTipDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.count_tip_close || i == R.id.count_tip_cancel) {
            dismiss();
        } else if (i == R.id.count_tip_confirm) {
            // The callback runs before dismiss, so it still finds the dialog open.
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_count_tip);
        Window window = CountTipDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is 80 percent of the real screen width; the height wraps the content.
        lp.width = (int) (ScreenUtils.getRealWidth() * 0.8f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.DialogAnimation);
        window.setAttributes(lp);

        findViewById(R.id.count_tip_close).setOnClickListener(this);
        findViewById(R.id.count_tip_cancel).setOnClickListener(this);
        findViewById(R.id.count_tip_confirm).setOnClickListener(this);

        // count is turned into text by TextBuilder.appendIntAndString with an empty suffix and put
        // into the chosen format string. count and mode are read only here, so later changes do
        // not reach the message.
        if (mode == 0) {
            ((LMTextView) findViewById(R.id.count_tip_message)).setText(ResourceProvider.getInstance().getFormattedString(R.string.count_tip_message_default, TextBuilder.appendIntAndString(new StringBuilder(), count, "")));
        } else {
            ((LMTextView) findViewById(R.id.count_tip_message)).setText(ResourceProvider.getInstance().getFormattedString(R.string.count_tip_message_other, TextBuilder.appendIntAndString(new StringBuilder(), count, "")));
        }
    }


    /**
     * Called when the user confirms, just before the dialog closes.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }


}
