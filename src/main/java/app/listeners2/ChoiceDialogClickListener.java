/*
 * Builds and shows a time-picker dialog for ScheduleSettingsActivity when the bound view is
 * clicked. onClick writes straight into the activity's fields. It creates wheel adapters from the
 * activity's hours and minutes arrays, inflates a layout, and stores four WheelPicker views and
 * two text views back on the activity. It sets up the wheels through the activity's setupWheels,
 * then wraps the layout in a CustomAlertDialog and shows it. Finally it binds the header and
 * footer texts to listeners that get both the activity and the dialog.
 */
package app.listeners2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.crypto.XorCodec;
import schedule.ScheduleStrings;
import app.ui8.ConfirmClickListener;
import app.ui8.ScheduleSettingsActivity;
import app.util3.ScreenUtils;
import app.widget.WheelPicker;

public class ChoiceDialogClickListener implements View.OnClickListener {
    /**
     * The activity whose fields onClick fills; every value read or written there goes through it.
     */
    public final ScheduleSettingsActivity owner;

    public ChoiceDialogClickListener(ScheduleSettingsActivity scheduleSettingsActivity) {
        this.owner = scheduleSettingsActivity;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        ScheduleSettingsActivity activity = this.owner;
        String[] hours = activity.hours;
        byte[] bs = {};
        XorCodec codec = ScheduleStrings.codec;
        String hourLabel = codec.decode(bs, new byte[]{});
        // Adapters are rebuilt on every click, so each dialog gets fresh adapters over the
        // activity's current hours and minutes arrays, labelled with strings from the shared
        // ScheduleStrings codec.
        activity.hourAdapter = activity.new WheelTextAdapter(hours, hourLabel);
        String[] minutes = activity.minutes;
        String minuteLabel = codec.decode(new byte[]{}, new byte[]{});
        activity.minuteAdapter = activity.new WheelTextAdapter(minutes, minuteLabel);
        // The system service name is decoded at runtime, and the result is used as a
        // LayoutInflater.
        LayoutInflater systemService = (LayoutInflater) activity.getSystemService(codec.decode(new byte[]{}, new byte[]{}));
        // Inflated with a null parent; the view becomes the dialog body below.
        View inflate = systemService.inflate(R.layout.cux, null);
        activity.hourWheel = (WheelPicker) inflate.findViewById(R.id.jev);
        WheelPicker endHourWheel = activity.endHourWheel = (WheelPicker) inflate.findViewById(R.id.jez);
        // The first pair of wheels starts from the activity's startHour and startMinute.
        activity.setupWheels(activity.hourWheel, endHourWheel, activity.startHour, activity.startMinute);
        activity.minuteWheel = (WheelPicker) inflate.findViewById(R.id.bti);
        WheelPicker endMinuteWheel = activity.endMinuteWheel = (WheelPicker) inflate.findViewById(R.id.btj);
        // The second pair starts from endHour and endMinute. Both setupWheels calls must follow
        // the findViewById lookups, since they receive the views just stored.
        activity.setupWheels(activity.minuteWheel, endMinuteWheel, activity.endHour, activity.endMinute);
        activity.footerText = (LMTextView) inflate.findViewById(R.id.jud);
        activity.headerText = (LMTextView) inflate.findViewById(R.id.juc);
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        // The inflated layout is the whole dialog body, with no extra view spacing.
        builder.params.view = inflate;
        builder.params.viewSpacingSpecified = false;
        CustomAlertDialog create = builder.create();
        // 20 dp converted to whole pixels, e.g. 60 px at a density of 3.0, stored on the
        // controller before show().
        int dpToPixelsRounded = ScreenUtils.dpToPixelsRounded(20.0f);
        create.controller.windowFlags = dpToPixelsRounded;
        create.controller.forceInverseBackground = true;
        create.setCanceledOnTouchOutside(true);
        create.show();
        // Window attributes are changed after show(). -2 is
        // WindowManager.LayoutParams.WRAP_CONTENT, so the dialog is only as wide as its content.
        Window window = create.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -2;
        window.setAttributes(attributes);
        // Bound only after the dialog exists, because both listeners receive it. They rely on
        // headerText and footerText having been assigned above.
        activity.headerText.setOnClickListener(new DismissClickListener(activity, create));
        activity.footerText.setOnClickListener(new ConfirmClickListener(activity, create));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
