/*
 * Centred confirmation dialog with a title and three click targets. Two of them only dismiss, and
 * the third dismisses and then calls the ConfirmListener if one is set. A touch outside or back
 * press also closes it without calling the listener.
 */
package app.dialog22;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog9.SafeDialog;
import app.util3.ScreenUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TwoButtonDialog extends SafeDialog implements View.OnClickListener {
    /**
     * titleView and okButton are null until onCreate has run.
     */
    public TextView titleView;
    public ConfirmListener listener;
    public TextView okButton;

    public TwoButtonDialog(Context context) {
        super(context, R.style.ain);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Both adc and ahg, the view stored as okButton, only dismiss. hca is the only view that
        // reaches the listener.
        if (id == R.id.adc || id == R.id.ahg) {
            dismiss();
        } else if (id == R.id.hca) {
            // dismiss is called before onConfirm, so the listener runs after the close has been
            // requested.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bly);
        titleView = findViewById(R.id.krw);
        okButton = findViewById(R.id.ahg);
        findViewById(R.id.adc).setOnClickListener(this);
        okButton.setOnClickListener(this);
        findViewById(R.id.hca).setOnClickListener(this);
        Window win = getWindow();
        // When no window is available, the gravity and size steps are skipped.
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            win.setGravity(Gravity.CENTER);
            // Zero x and y offsets make CENTER gravity place the dialog in the middle of the
            // screen.
            lp.x = 0;
            lp.y = 0;
            lp.width = ScreenUtils.dpToPixelsRounded(303);
            // -2 is WRAP_CONTENT: the width is fixed at 303dp and the height follows the content.
            lp.height = -2;
            win.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
