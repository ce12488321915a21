/*
 * Opens the birth-date picker when the date row is tapped. It first tries to hide the soft
 * keyboard for the name field. If the current user's accountState is 1 it shows a message instead.
 * Otherwise it builds a DatePickerDialog on pickerContext, starting at the stored birth date and
 * capped at the current time. DatePickedListener handles the chosen date and
 * DatePickerDismissListener clears the stored dialog.
 */
package app.poster.edit;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core3.AppManager;
import app.room.callbacks.DatePickedListener;
import app.room.callbacks.ProfileEditActivity;
import app.im.bridge.ViewUtils;
import app.session.UserManager;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class DateClickListener implements View.OnClickListener {
    public final ProfileEditActivity host;

    public DateClickListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ProfileEditActivity page = this.host;
        String tag = ProfileEditActivity.LOG_TAG;
        Objects.requireNonNull(page);
        // Any failure while getting the input service or hiding the keyboard is caught and
        // ignored, so the rest of the tap still runs.
        try {
            byte[] data = {77, -117, 84, -112, 80, -70, 73, -128, 80, -115, 75, -127};
            byte[] key = {36, -27};
            for (int index = 0, keyIndex = 0; index < 12; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            ((InputMethodManager) page.getSystemService(new String(data, StandardCharsets.UTF_8)))
                    .hideSoftInputFromWindow(page.nameEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
        // With accountState 1, only the R.string.bzn message is shown and no picker opens.
        if (UserManager.instance.getCurrentUser().accountState == 1) {
            ViewUtils.showMessage(R.string.bzn, AppManager.application, 0);
        } else {
            try {
                // Without a pickerContext nothing is shown, and datePickerDialog keeps whatever
                // value it had before.
                if (page.themedContext != null) {
                    // DatePickerDialog takes zero-based months, so the stored birthMonth has 1
                    // subtracted. A stored 3 opens the dialog on month index 2.
                    page.datePicker = new DatePickerDialog(page.themedContext, new DatePickedListener(page),
                            page.birthYear, page.birthMonth - 1, page.birthDay);
                    // Using the current time as the maximum date stops the picker from offering
                    // any date after now.
                    page.datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                    page.datePicker.setOnDismissListener(new DatePickerDismissListener(page));
                    page.datePicker.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
