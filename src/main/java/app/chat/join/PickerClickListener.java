/*
 * Handles a click on the main date dialog's confirm control. If the date was never changed and
 * autoDismiss is on, it opens a confirmation popup showing the current date with the date
 * highlighted. Otherwise it closes the main dialog and passes the formatted date to the owner's
 * listener. The popup's buttons use CloseDialogClickListener, which closes only the popup, and
 * ConfirmClickListener, which closes both dialogs and delivers the date. Only one popup exists at
 * a time, because PickerDismissListener clears the reference when the popup closes.
 */
package app.chat.join;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.dialog9.SafeDialog;
import app.res.ResourceProvider;
import app.util.CryptoTables;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PickerClickListener implements View.OnClickListener {

    public final DatePickerDialog2 owner;

    public PickerClickListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // DateChangedListener sets canceled on any change, so the popup appears only when the user
        // confirms the initial date untouched.
        if (!this.owner.canceled && this.owner.autoDismiss) {
            XorCodec codec = CryptoTables.tableL;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            // While a popup is already showing, further clicks do nothing except report the click.
            if (this.owner.pickerDialog == null) {
                // Builds the confirmation dialog showing the unchanged date.
                View contentView = LayoutInflater.from(this.owner.context).inflate(R.layout.bia, null);
                this.owner.pickerDialog = new SafeDialog(this.owner.context);
                // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before
                // setContentView.
                this.owner.pickerDialog.requestWindowFeature(1);
                this.owner.pickerDialog.setContentView(contentView);
                // Touching outside doesn't close the popup, so it stays until one of its buttons
                // or the back key dismisses it.
                this.owner.pickerDialog.setCanceledOnTouchOutside(false);
                this.owner.messageView = (LMTextView) contentView.findViewById(R.id.jur);
                this.owner.cancelButton = (LMTextView) contentView.findViewById(R.id.aeb);
                this.owner.confirmButton = (LMTextView) contentView.findViewById(R.id.aet);
                this.owner.cancelButton.setOnClickListener(new CloseDialogClickListener(this.owner));
                this.owner.confirmButton.setOnClickListener(new ConfirmClickListener(this.owner));
                this.owner.pickerDialog.setOnDismissListener(new PickerDismissListener(this.owner));
                // The Date constructor takes the year minus 1900 and a zero-based month, so the
                // stored picker fields can be passed as they are once 1900 is subtracted from the
                // year.
                String date = new SimpleDateFormat(codec.decode(new byte[]{}, new byte[]{}))
                        .format(new Date(this.owner.year - 1900, this.owner.month, this.owner.day));
                String message = ResourceProvider.getInstance().formatString(R.string.arj, date);
                SpannableString spannable = new SpannableString(message);
                // The date's position inside the formatted message is where the colored span
                // starts.
                int indexOf = message.indexOf(date);
                ViewUtils.setSpan(date, indexOf, spannable, new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.kz)), indexOf, 18);
                this.owner.messageView.setAppText(spannable);
                Window window = this.owner.pickerDialog.getWindow();
                // A BitmapDrawable with no bitmap gives the window an empty background, so only
                // the inflated layout is visible.
                window.setBackgroundDrawable(new BitmapDrawable());
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.height = (int) ResourceProvider.getInstance().getDimension(R.dimen.fs);
                attributes.width = (int) ResourceProvider.getInstance().getDimension(R.dimen.ee);
                // Gravity 17 is Gravity.CENTER, so the popup is centered. Its height and width
                // come from dimension resources.
                window.setGravity(17);
                window.setAttributes(attributes);
                this.owner.pickerDialog.show();
            }
        } else {
            // In the direct path the main dialog is dismissed without a null check, so it must
            // still be showing.
            this.owner.dialog.dismiss();
            if (this.owner.listener != null) {
                this.owner.listener.onDateSelected(this.owner.formattedDate());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
