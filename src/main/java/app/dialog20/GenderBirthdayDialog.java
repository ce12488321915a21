/*
 * Asks the user for a gender and a birthday and saves them to the profile. The constructor
 * inflates the layout, registers this object as click, cancel and dismiss listener, and preselects
 * the gender from the current user. check shows the dialog only while the host Activity is alive
 * and the account nickname is empty, and dismisses it otherwise. The birthday label opens
 * DatePickerDialog2, whose onDateSelected parses the date and enables confirm only for a valid
 * birthday. Confirm dismisses the dialog and uploads a profile copy, which ProfileSaveCallback
 * then stores.
 */
package app.dialog20;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.session.UploadHelper;
import app.session.UserManager;
import app.session.UserProfile;
import app.res.ResourceProvider;
import app.dialog9.SafeDialog;
import app.dialog6.TextValidator;
import app.ui.GenderPickerView;
import app.main.ActivityHolder;
import app.chat.join.DatePickerDialog2;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * Acts as its own listener for cancel, dismiss, view clicks and date selection. year, month and
 * day hold the last parsed date and start at year 1990, month 1, day 1.
 */
public class GenderBirthdayDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener, DatePickerDialog2.DateSelectListener {
    public Context context;
    public Dialog dialog;
    public LMTextView confirmButton;
    public LMTextView birthdayView;
    public GenderPickerView genderView;
    public BackListener backListener;
    /**
     * The notice shown for an invalid birthday. It is non-null while on screen and is reset by
     * DialogDismissListener, which stops onDateSelected from stacking a second one.
     */
    public Dialog loadingDialog;
    public int year = 1990;
    public int month = 1;
    public int day = 1;
    /**
     * Read from the current user at construction; on confirm it is overwritten with the string for
     * the picked option.
     */
    public String gender;
    /**
     * The raw picker text, copied into the profile's roomDesc on confirm; it stays null if no date
     * was ever chosen.
     */
    public String dateText;
    public GenderPickerView.GenderListener genderListener = new GenderPickerView.GenderListener() {
    };

    public interface BackListener {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onDateSelected(String str) {
        try {
            // Builds the separator that the date text is split on. Year, month and day change only
            // when the text splits into exactly three parts.
            byte[] b = new byte[]{12};
            byte[] b2 = new byte[]{33, 64};
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) (b[i] ^ b2[i % b2.length]);
            }
            String[] split = str.split(new String(b, StandardCharsets.UTF_8));
            // With any other part count, the earlier year, month and day are kept, but dateText
            // and the label still take the new string.
            if (split.length == 3) {
                this.year = Integer.parseInt(split[0]);
                this.month = Integer.parseInt(split[1]);
                this.day = Integer.parseInt(split[2]);
            }
        } catch (Exception e) {
            // A non-numeric part resets all three fields to year 1990, month 1, day 1, including
            // any fields already parsed.
            e.printStackTrace();
            this.year = 1990;
            this.month = 1;
            this.day = 1;
        }
        this.dateText = str;
        this.birthdayView.setTextColor(Color.rgb(51, 51, 51));
        this.birthdayView.setAppText(this.dateText);
        // An invalid birthday disables confirm and shows the notice only once; if the notice is
        // already up, only the button is disabled.
        if (!TextValidator.isValidBirthday(this.year, this.month, this.day)) {
            if (this.loadingDialog == null) {
                this.loadingDialog = DialogFactory.createSimpleDialog(this.context);
                this.loadingDialog.setOnDismissListener(new DialogDismissListener(this));
                this.loadingDialog.setCanceledOnTouchOutside(false);
                this.loadingDialog.show();
            }
            this.confirmButton.setEnabled(false);
            return;
        }
        this.confirmButton.setEnabled(true);
    }

    public GenderBirthdayDialog(Context context) {
        this.context = context;
        this.dialog = new SafeDialog(this.context);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
        this.dialog.requestWindowFeature(1);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.pw, null);
        this.dialog.setContentView(inflate);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnCancelListener(this);
        this.dialog.setOnDismissListener(this);
        this.genderView = (GenderPickerView) inflate.findViewById(R.id.fgm);
        this.genderView.setOnGenderClickListener(this.genderListener);
        this.birthdayView = (LMTextView) inflate.findViewById(R.id.bpj);
        this.confirmButton = (LMTextView) inflate.findViewById(R.id.lnz);
        this.birthdayView.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        // Confirm stays disabled until onDateSelected accepts a valid birthday.
        this.confirmButton.setEnabled(false);
        // Needs a current user. Its gender string is compared with two built-in values to
        // preselect male or female; any other value selects secret.
        this.gender = UserManager.instance.getCurrentUser().gender;
        byte[] b = new byte[]{-53};
        byte[] b2 = new byte[]{-6, -43};
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (b[i] ^ b2[i % b2.length]);
        }
        if (new String(b, StandardCharsets.UTF_8).equals(this.gender)) {
            this.genderView.setGender(GenderPickerView.GENDER.MALE);
            return;
        }
        byte[] b3 = new byte[]{-119};
        byte[] b4 = new byte[]{-71, 89};
        for (int i2 = 0; i2 < b3.length; i2++) {
            b3[i2] = (byte) (b3[i2] ^ b4[i2 % b4.length]);
        }
        if (new String(b3, StandardCharsets.UTF_8).equals(this.gender)) {
            this.genderView.setGender(GenderPickerView.GENDER.FEMALE);
        } else {
            this.genderView.setGender(GenderPickerView.GENDER.SECRET);
        }
    }

    public void showDialog() {
        this.dialog.show();
        Window window = this.dialog.getWindow();
        // Gravity 17 is Gravity.CENTER; it is set both before and after the size is applied.
        window.setGravity(17);
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Height and width come from dimension resources and are truncated to whole pixels.
        attributes.height = (int) ResourceProvider.getInstance().getDimension2(R.dimen.ed);
        attributes.width = (int) ResourceProvider.getInstance().getDimension2(R.dimen.ee);
        window.setGravity(17);
        window.setAttributes(attributes);
    }

    public void check() {
        // Repeated calls are harmless: the dialog is shown only if it is not already showing, and
        // it is dismissed only if it is showing.
        if (this.context instanceof Activity && SafeDialog.isActivityAlive((Activity) this.context)
                && TextUtils.isEmpty(UserManager.instance.getAccount().nickname)) {
            if (!this.dialog.isShowing()) {
                showDialog();
            }
        } else if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        // Pressing back cancels the dialog. A BackListener, if set, must be an ActivityHolder; the
        // cancel is passed on to its onBackPressed.
        BackListener backListener = this.backListener;
        if (backListener != null) {
            ((ActivityHolder) backListener).this$0.onBackPressed();
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bpj) {
            try {
                // The picker opens at the last parsed date and reports back through
                // onDateSelected. Its own confirm button is hidden, since visibility 8 is GONE.
                DatePickerDialog2 datePickerDialog2 = new DatePickerDialog2(this.context, this.year, this.month, this.day, true);
                datePickerDialog2.listener = this;
                datePickerDialog2.confirmButton.setVisibility(8);
                datePickerDialog2.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.lnz) {
            // Male and female each map to a fixed string; any other selection gets the third
            // value.
            if (this.genderView.getGender() == GenderPickerView.GENDER.MALE) {
                byte[] b = new byte[]{92};
                byte[] b2 = new byte[]{109, -54};
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (b[i] ^ b2[i % b2.length]);
                }
                this.gender = new String(b, StandardCharsets.UTF_8);
            } else if (this.genderView.getGender() == GenderPickerView.GENDER.FEMALE) {
                byte[] b3 = new byte[]{-74};
                byte[] b4 = new byte[]{-122, -88};
                for (int i2 = 0; i2 < b3.length; i2++) {
                    b3[i2] = (byte) (b3[i2] ^ b4[i2 % b4.length]);
                }
                this.gender = new String(b3, StandardCharsets.UTF_8);
            } else {
                byte[] b5 = new byte[]{70, 120};
                byte[] b6 = new byte[]{107, 73};
                for (int i3 = 0; i3 < b5.length; i3++) {
                    b5[i3] = (byte) (b5[i3] ^ b6[i3 % b6.length]);
                }
                this.gender = new String(b5, StandardCharsets.UTF_8);
            }
            // The dialog closes before the save request is sent and does not wait for its result.
            this.dialog.dismiss();
            // A clone is edited, so the current user changes only when ProfileSaveCallback
            // receives code 1 and saves it.
            UserProfile clone = UserManager.instance.getCurrentUser().clone();
            clone.roomDesc = this.dateText;
            clone.gender = this.gender;
            UploadHelper.postRequest(clone, null, new ProfileSaveCallback(this, clone));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
