/*
 * Handles a date picked in a DatePickerDialog by first showing a confirmation dialog. A date is
 * stored on the owning ProfileEditActivity only when the confirm view of that dialog is tapped.
 * The callback keeps the year, month and day from onDateSet and builds a birthday string from
 * them, using short byte-derived separators and prefixes. It writes that string to the activity's
 * text view and birth fields and marks the profile changed. If TextValidator rejects the stored
 * date, the picker opens again, so the user stays in this loop until a valid date is confirmed.
 */
package app.room.callbacks;

import android.app.DatePickerDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.drm.a_2;

import app.dialog6.TextValidator;
import app.dialog9.SafeDialog;
import app.dialog20.CallbackDismissClickListener;
import app.dialog20.DismissDialogClickListener;
import app.dialog20.SimpleDismissClickListener;
import callback.ResultCallback;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Activity that gives the dialog its context and receives the confirmed date.
     */
    public final ProfileEditActivity owner;

    public DatePickedListener(ProfileEditActivity owner) {
        this.owner = owner;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        ProfileEditActivity activity = this.owner;
        // The year, month and day are captured from onDateSet, so the callback formats exactly the
        // picked date whenever it later runs. It is handed only to the confirm view's listener.
        ResultCallback callback = new ResultCallback() {
            @Override // app.media2.ResultCallback
            public void onResult(int result, Object resData) {
                // Any result other than 1 returns without touching the activity.
                if (result == 1) {
                    ProfileEditActivity activity2 = DatePickedListener.this.owner;
                    int selectedYear = year;
                    int selectedMonth = month;
                    int selectedDay = day;
                    // DatePicker months count from zero, so picking March gives month 2, which
                    // becomes monthNumber 3.
                    int monthNumber = selectedMonth + 1;
                    String st;
                    // Months 1 to 9 get a one-byte prefix, built by XOR with the first mask byte;
                    // the loop runs once, so the second mask byte is never used. Month 3 gives
                    // prefix plus "3", while month 11 gives "11" as is.
                    if (monthNumber < 10) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {-42};
                        byte[] mask = {-26, 125};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= mask[k];
                        }
                        st = builder.append(new String(data, StandardCharsets.UTF_8)).append(String.valueOf(monthNumber)).toString();
                    } else {
                        st = String.valueOf(monthNumber);
                    }
                    String st2;
                    // Days 1 to 9 get the same kind of one-byte prefix, joined with the day by
                    // f0_2.g; day 5 becomes prefix plus "5", while day 15 stays "15".
                    if (selectedDay < 10) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {-78};
                        byte[] mask = {-126, -48};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= mask[k];
                        }
                        st2 = f0_2.g(builder, new String(data, StandardCharsets.UTF_8), selectedDay);
                    } else {
                        st2 = String.valueOf(selectedDay);
                    }
                    // Starts from the builder that a_2.a returns for the year, adds a one-byte
                    // separator, then the month text.
                    StringBuilder dateBuilder = a_2.a(selectedYear);
                    byte[] data = {-76};
                    byte[] mask = {-103, 120};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= mask[k];
                    }
                    StringBuilder dateBuilder2 = dateBuilder.append(new String(data, StandardCharsets.UTF_8)).append(st);
                    byte[] data2 = {-127};
                    byte[] mask2 = {-84, 5};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data2[i] ^= mask2[k];
                    }
                    // The finished string is kept in pendingRoomDesc and also shown in
                    // birthdayText.
                    String birthday = activity2.pendingRoomDesc = TextBuilder.appendStrings(dateBuilder2, new String(data2, StandardCharsets.UTF_8), st2);
                    activity2.birthdayText.setAppText(birthday);
                    activity2.birthYear = selectedYear;
                    // birthMonth holds the 1-based month number, not the picker's zero-based
                    // index.
                    activity2.birthMonth = monthNumber;
                    activity2.birthDay = selectedDay;
                    // The change is marked before validation, so even a rejected date counts as an
                    // edit.
                    activity2.markChanged();
                    // Validation reads the fields that were just overwritten; an invalid date is
                    // not rolled back, and the picker is shown again instead.
                    if (!TextValidator.isValidDate(activity2.birthYear, activity2.birthMonth, activity2.birthDay)) {
                        activity2.showDatePicker();
                    }
                }
            }
        };
        SafeDialog builderDlg = new SafeDialog(activity, R.style.no);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        builderDlg.requestWindowFeature(1);
        builderDlg.setContentView(R.layout.px);
        builderDlg.setCancelable(true);
        Window window = builderDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity 17 centres the dialog, and the x and y offsets of zero keep it exactly centred.
        window.setGravity(17);
        lp.x = 0;
        lp.y = 0;
        // The width is fixed at 288dp converted to pixels; a height of -2 is WRAP_CONTENT, so the
        // dialog grows with its layout.
        lp.width = ScreenUtils.dpToPixelsRounded(288.0f);
        lp.height = -2;
        window.setAttributes(lp);
        // The layout supplies three clickable views: confirm, cancel and a close image.
        LMTextView tvConfirm = (LMTextView) builderDlg.findViewById(R.id.hce);
        LMTextView tvCancel = (LMTextView) builderDlg.findViewById(R.id.ahl);
        ((BitmapGuardImageView) builderDlg.findViewById(R.id.dpn)).setOnClickListener(new DismissDialogClickListener(builderDlg));
        tvCancel.setOnClickListener(new SimpleDismissClickListener(builderDlg));
        // Only the confirm listener is given the callback; the cancel and close listeners receive
        // just the dialog.
        tvConfirm.setOnClickListener(new CallbackDismissClickListener(builderDlg, callback));
        builderDlg.show();
    }
}
