/*
 * Shows a dialog whose look depends on an integer type read from the dialog arguments, and reports
 * the user's choice to a ConfirmListener. createDialog builds the dialog from a layout resource
 * with background blur turned off. initView reads the type, fills the title and message, and wires
 * three clickable views to onClick. onClick dismisses the dialog, then calls onConfirm or
 * onDismissed if a listener is set, and reports every click to the analytics tracker.
 */
package app.media.thumb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ConfirmDialogFragment extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Argument key under which the dialog type is stored, built once in the static block below
     * when the class loads.
     */
    public static final String EXTRA_TYPE;
    public ConfirmListener listener;
    public View negativeButton;
    public View positiveButton;
    public TextView titleView;
    public TextView messageView;
    /**
     * Stays 0 when there is no arguments bundle, and becomes -1 when the bundle lacks the key.
     */
    public int type;

    public interface ConfirmListener {
        void onConfirm();

        void onDismissed();
    }

    static {
        // Decode the obfuscated string with a repeating XOR key
        byte[] data = {};
        byte[] key = {17, -19};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // The key index wraps to 0 once it reaches the key length, so the two key bytes
            // alternate: byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again.
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_TYPE = new String(data, charset);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // Decode the obfuscated string with a repeating XOR key
        byte[] data = {};
        byte[] key = {28, 69};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.name = new String(data, charset);
        builder.setLayoutRes(R.layout.pd);
        // The value 2 is passed to DialogBuilder as is. Blur is then cleared on the wrapping
        // builder before build.
        Dialog2.DialogBuilder builder2 = new Dialog2.DialogBuilder(builder, 2);
        builder2.blurBackground = false;
        return builder2.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int vId = view.getId();
        // R.id.dlk dismisses and signals onDismissed, R.id.dlm dismisses and signals onConfirm,
        // and R.id.dll only dismisses without any callback.
        if (vId == R.id.dlk) {
            // Dismissal runs before the callback, so the listener is told after the dialog has
            // begun closing.
            dismiss();
            ConfirmListener confirmListener = this.listener;
            if (confirmListener != null) {
                confirmListener.onDismissed();
            }
        } else if (vId == R.id.dlm) {
            dismiss();
            ConfirmListener confirmListener2 = this.listener;
            if (confirmListener2 != null) {
                confirmListener2.onConfirm();
            }
        } else if (vId == R.id.dll) {
            dismiss();
        }
        // Reached on every branch, including ids with no match, so each click is tracked exactly
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getDialogArguments();
        if (bundle != null) {
            this.type = bundle.getInt(EXTRA_TYPE, -1);
        }
        this.titleView = (TextView) findView(R.id.dlj);
        this.messageView = (TextView) findView(R.id.dln);
        this.positiveButton = findView(R.id.dlm);
        this.negativeButton = findView(R.id.mbz);
        // Type 10 shows only a title and hides both buttons (8 is View.GONE). Every other type,
        // including the defaults 0 and -1, sets a title and a message and colours the message
        // opaque #333333.
        if (this.type == 10) {
            androidx.browser.trusted.e_2.a(R.string.ezi, this.titleView);
            this.positiveButton.setVisibility(8);
            this.negativeButton.setVisibility(8);
        } else {
            androidx.browser.trusted.e_2.a(R.string.inf, this.titleView);
            androidx.browser.trusted.e_2.a(R.string.asi, this.messageView);
            this.messageView.setTextColor(-13421773);
        }
        // Listeners are attached through fresh view lookups by id, not through the stored fields.
        findView(R.id.dlk).setOnClickListener(this);
        findView(R.id.dlm).setOnClickListener(this);
        findView(R.id.dll).setOnClickListener(this);
    }
}
