/*
 * Click handler that builds and shows a picker dialog with four wheels on the picker activity. It
 * creates two item adapters, inflates the dialog layout, and stores the four WheelPicker views on
 * the activity. It then sets the wheels up in two pairs with the activity's start and end values.
 * SpinnerDialogClickListener handles the positive button and DialogButtonClickListener the
 * negative one. The window is sized relative to the default display before the dialog is shown.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.chat.util.ChatUtils;
import app.ui8.PickerActivity;
import app.ui8.SpinnerDialogClickListener;
import app.widget.WheelPicker;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 弹窗监听器
 */
public class DialogShowListener implements View.OnClickListener{

    public final PickerActivity owner;

    public DialogShowListener(PickerActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The adapters are inner-class instances tied to the activity, so they are created with
        // owner.new; each click replaces the adapters built on the previous click.
        owner.hourAdapter = owner.new ItemAdapter(owner.options, ChatUtils.decoderE.decode(new byte[]{},new byte[]{}));
        owner.minuteAdapter = owner.new ItemAdapter(owner.hints, ChatUtils.decoderE.decode(new byte[]{},new byte[]{}));
        // The service name is decoded at runtime, and the returned object is cast to
        // LayoutInflater.
        LayoutInflater inflater = (LayoutInflater) owner.getSystemService(ChatUtils.decoderE.decode(new byte[]{},new byte[]{}));
        // The parent is null because the view goes to the dialog builder and is not attached here.
        View dialogView = inflater.inflate(R.layout.cux, null);
        owner.hourWheel = (WheelPicker) dialogView.findViewById(R.id.jev);
        owner.endHourWheel = (WheelPicker) dialogView.findViewById(R.id.jez);
        //初始化滚轮
        owner.setupWheels(owner.hourWheel, owner.endHourWheel, owner.startHour, owner.startMinute);
        owner.minuteWheel = (WheelPicker) dialogView.findViewById(R.id.bti);
        owner.endMinuteWheel = (WheelPicker) dialogView.findViewById(R.id.btj);
        //初始化滚轮
        owner.setupWheels(owner.minuteWheel, owner.endMinuteWheel, owner.endHour, owner.endMinute);
        AlertDialog.Builder builer = new AlertDialog.Builder(owner);
        builer.setView(dialogView);
        //确定按钮
        builer.setPositiveButton(R.string.bzt, new SpinnerDialogClickListener(owner));
        //取消按钮
        builer.setNegativeButton(R.string.ayx,new DialogButtonClickListener(owner));
        Dialog dialog = builer.create();
        // The window is read after create(), when the dialog already has one.
        Window window = dialog.getWindow();
        Display display =owner.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The size is 60% of the display height and 25% of its width, with fractions cut off by
        // the cast; a display 2000 tall and 1000 wide gives 1200 by 250 pixels.
        lp.height = (int) (display.getHeight() * 0.6);
        lp.width = (int) (display.getWidth() * 0.25);
        // The attributes are applied before show(), so the dialog opens at this size.
        window.setAttributes(lp);
        dialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
