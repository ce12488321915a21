/*
 * Dismisses an OptionDialog on a cancel tap without calling back into its option listener, then
 * records the click for analytics.
 */
package app.countdown;

import android.view.View;

import app.widget.ShapeImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class CancelClickListener implements View.OnClickListener {
    public final OptionDialog dialog;
    public final ShapeImageView checkView;

    public CancelClickListener(OptionDialog optionDialog, ShapeImageView shapeImageView) {
        this.dialog = optionDialog;
        this.checkView = shapeImageView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        OptionDialog.OnOptionListener optionListener = dialog.optionListener;
        checkView.isSelected();
        // Throws NullPointerException before the dismiss when the dialog has no option listener,
        // so in that case the dialog stays open and the click is not tracked.
        Objects.requireNonNull(optionListener);
        dialog.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
