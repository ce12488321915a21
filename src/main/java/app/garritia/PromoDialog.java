/*
 * Promotional dialog that shows a message with close and confirm buttons and reports which one was
 * pressed through Callback2. createDialog builds the dialog with an id decoded from bytes and a
 * fixed width, registering this object as the view binder and cancel listener. bindView then finds
 * the views, fills in the message and wires both buttons back to onClick, so it must run before
 * any click can arrive.
 */
package app.garritia;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.util3.ScreenUtils;

public class PromoDialog extends LMDialogProxy implements Dialog2.ViewBinder, Dialog2.OnCancelListener, Dialog2.OnDestroyListener, View.OnClickListener {
    public Callback2 callback;
    public TextView messageView;
    public TextView confirmButton;
    public ShapeImageView closeButton;
    public String message;
    /**
     * The message is stored and only shown once bindView runs.
     */
    public PromoDialog(Context context, String message2, Callback2 callback2) {
        super(context);
        this.callback =callback2;
        this.message =message2;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // 异或解码弹窗标识
        byte[] idBytes = {-11, 51, -38, 45, -64, 18, -52, 52, -41, 22, -53, 47, -61, 35, -6, 46, -40, 40, -34, 35, -8, 42,
                -36, 52, -51};
        byte[] key = {-71, 70};
        for (int i = 0; i < idBytes.length; i++) {
            idBytes[i] ^= key[i % key.length];
        }
        // The id bytes are XOR-ed with the repeating two-byte key and read as UTF-8.
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        // 303dp wide; -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the height
        // follows the content.
        builder.setLayout(R.layout.vz, ScreenUtils.dpToPixelsRounded(303f), -2);
        builder.viewBinder = this;
        builder.onCancelListener = this;
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        int id = v.getId();
        // The dialog is dismissed before the callback runs; with no callback, a click neither
        // closes the dialog nor reports anything.
        if (id == R.id.fra) {
            if (callback !=null) {
                dismiss();
                callback.close();
            }
        } else if (id == R.id.krm) {
            if (callback !=null) {
                dismiss();
                callback.onConfirm();
            }
        }
        // Click tracking is recorded for every click, whatever button was hit.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindView(Dialog2 dialog, View rootView) {
        closeButton = rootView.findViewById(R.id.fra);
        messageView = rootView.findViewById(R.id.krl);
        confirmButton = rootView.findViewById(R.id.krm);
        messageView.setText(message);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Cancelling (for example with back) calls neither callback method.
     */
    @Override
    public void onCancel(Dialog2 dialog) {
    }

    @Override
    public void onDestroy(Dialog2 dialog) {

    }



    public interface Callback2 {
        void onConfirm();
        void close();
    }
}
