/*
 * Builds and shows a fixed-size date picker dialog from an inflated layout, and turns the picker's
 * year, month and day fields into a text date. The constructor picks a theme context, wires the
 * dialog's cancel and dismiss callbacks and the picker's range and change listener, then attaches
 * click listeners that each hold this object. show() must follow construction and sizes the window
 * only on the call that displays it. formattedDate() reads the current fields, and onCancel
 * forwards cancellation to the DateSelectListener when one is set.
 */
package app.chat.join;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.device.DeviceHardware;
import app.dialog9.SafeDialog;
import app.res.ResourceProvider;
import app.text.TextBuilder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class DatePickerDialog2 implements DialogInterface.OnCancelListener {
    public Dialog pickerDialog;
    public DateSelectListener listener;
    /**
     * Overwritten by the constructor's isCancelable argument, so the default of true lasts only
     * until construction.
     */
    public boolean autoDismiss = true;
    public Context context;
    public Dialog dialog;
    public DatePicker datePicker;
    public View confirmButton;
    public LMTextView cancelButton;
    public LMTextView messageView;
    public LMTextView headerText;
    public LMTextView subText;
    public LMTextView hintText;
    /**
     * These are the date the picker starts on; month is kept zero-based, one less than the value
     * the caller passes in.
     */
    public int year;
    public int day;
    public int month;
    public boolean canceled;

    public DatePickerDialog2(Context currentContext, int year, int month, int day, boolean isCancelable) {
        // The same device and SDK test picks the dialog height in show(), so theme and size stay
        // paired: matching devices use the caller's context unchanged, all others get it wrapped
        // in a Holo light dialog theme.
        boolean useCompatTheme = DeviceHardware.isManufacturerMatch() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
        if (!useCompatTheme) {
            context = new ContextThemeWrapper(currentContext,
                    android.R.style.Theme_Holo_Light_Dialog);
        } else {
            context = currentContext;
        }
        this.year = year;
        // DatePicker and Calendar count months from 0, so a caller's 5 for May is stored as 4;
        // formattedDate adds the 1 back.
        this.month = month - 1;
        this.day = day;
        this.autoDismiss = isCancelable;
        View customView = LayoutInflater.from(context).inflate(R.layout.bni, null);
        dialog = new SafeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
        // Touching outside never cancels, so onCancel runs only for other cancel paths.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(new DialogDismissListener(this));

        datePicker = (DatePicker) customView.findViewById(R.id.bey);
        // Any exception from the range setup or init is printed and swallowed, so the dialog is
        // still built; the picker then keeps whatever range and date it had when the failure
        // happened.
        try {
            Calendar calendar = Calendar.getInstance();
            // The lower bound comes from this Calendar's time in milliseconds; its month argument
            // is zero-based, like this.month.
            calendar.set(1900, 1, 1, 23, 0, 0);
            long startTime = calendar.getTimeInMillis();
            datePicker.setMinDate(startTime);
            // The upper bound is the current instant, so no date after today can be picked.
            datePicker.setMaxDate(System.currentTimeMillis());
            // Starts the picker on the stored date and registers a change listener that holds this
            // dialog and receives later picker changes.
            datePicker.init(this.year, this.month, this.day, new DateChangedListener(this));
        }catch (Exception e) {
            e.printStackTrace();
        }

        confirmButton = customView.findViewById(R.id.atv);
        // Both click listeners receive this object, so they can reach the picker, the fields and
        // the dialog.
        confirmButton.setOnClickListener(new CancelClickListener(this));
        customView.findViewById(R.id.aee).setOnClickListener(new PickerClickListener(this));
    }

    /**
     * Joins year, month and day with two decoded one-byte separators; month and day each get a
     * decoded one-byte prefix when below 10. Example: year 2021, month field 2, day 7 gives
     * month+1 = 3, so the month branch adds the prefix before "3", and 7 is below 10, so the day
     * is prefixed as well; day 15 stays "15".
     */
    public String formattedDate() {
        String month;
        // this.month is zero-based, so the test uses month+1: field value 8 takes this branch, and
        // 9 does not.
        if ((this.month + 1) < 10) {
            // XOR-decode with a repeating key
            byte[] data = {0x18};
            byte[] key = {0x28, 0x1e};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            month = new StringBuilder().append(new String(data, charset))
                    .append((this.month + 1)).toString();
        } else {
            month = new StringBuilder().append((this.month + 1)).toString();
        }
        String day;
        // day is already one-based, so days 1 to 9 take the prefixed branch.
        if (this.day < 10) {
            byte[] data = {0x7f};
            byte[] key = {0x4f, -116};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            day = new StringBuilder().append(new String(data, charset))
                    .append(this.day)
                    .toString();
        } else {
            day = this.day + "";
        }

        // The year is appended as is, with no padding.
        StringBuilder dateBuilder = new StringBuilder().append(this.year);
        byte[] separator = {0x57};
        byte[] separatorKey = {0x7a, 0x6d};
        int separatorLength = separator.length;
        int separatorKeyLength = separatorKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < separatorLength) {
            if (keyIndex >= separatorKeyLength) {
                keyIndex = 0;
            }
            separator[index] ^= separatorKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder yearMonth = dateBuilder.append(new String(separator, charset)).append(month);
        byte[] secondSeparator = {-0x30};
        byte[] secondSeparatorKey = {-3, 0x06};
        int secondLength = secondSeparator.length;
        int secondKeyLength = secondSeparatorKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondSeparator[secondIndex] ^= secondSeparatorKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        return TextBuilder.appendStrings(yearMonth, new String(secondSeparator, secondCharset), day);
    }

    /**
     * A second call while the dialog is showing returns at once, so the background and size are
     * applied only when this call actually displays the dialog.
     */
    public void show() {
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        // An empty BitmapDrawable draws nothing, so it replaces the themed window background and
        // leaves only the inflated layout visible.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Mirrors the constructor's theme test: the unwrapped context gets the gg height and the
        // Holo-wrapped one the ed height, while the width is ee in both cases.
        if (DeviceHardware.isManufacturerMatch() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            layoutParams.height = (int) ResourceProvider.getInstance().getDimension2(R.dimen.gg);
        } else {
            layoutParams.height = (int) ResourceProvider.getInstance().getDimension2(R.dimen.ed);
        }
        layoutParams.width = (int) ResourceProvider.getInstance().getDimension2(R.dimen.ee);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * Callback pair for the dialog's outcome: onCancelled is invoked from onCancel above, and
     * onDateSelected receives the date as a string.
     */
    public interface DateSelectListener {
        void onDateSelected(String selectedDate);

        void onCancelled();
    }

}
