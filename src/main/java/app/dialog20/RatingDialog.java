/*
 * Shows a non-cancelable star rating prompt and acts on the chosen rating. The constructor builds
 * and lays out the dialog, presets five stars and registers this object as the click handler for
 * the close, submit and later views. On submit, a rating between 0 and 5 opens the feedback screen
 * and a rating of five calls CommonsSDK.J with the package name, and each path reports an event
 * through ChatUtils. All three views end in recordAndDismiss, which, unless the prompt came from
 * settings, keeps a timestamped show count in Preferences and clears KEY_RATING_ENABLED once the
 * count reaches 2.
 */
package app.dialog20;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.dialog9.SafeDialog;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.live.widget.StarRatingBar;
import app.main.FeedbackEditActivity;
import app.media2.MediaUtils;
import app.session.UserManager;
import app.share3.ErrorReporter;
import app.support2.AppConstants;
import app.support2.Preferences;
import app.live.ui2.UiUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class RatingDialog implements View.OnClickListener {
    public Dialog dialog;
    /**
     * Current star value; it starts at 5 and is truncated to int when reported or passed as an
     * extra, so 4.5 counts as 4.
     */
    public float rating;
    public Context context;
    public BitmapGuardImageView closeButton;
    public StarRatingBar ratingBar;
    public Button submitButton;
    public com.lorbenix.lmviewcomponent.textview.LMTextView laterText;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Passed unchanged to every ChatUtils.reportGiftEvent call.
     */
    public int sourceId;
    /**
     * Number of recorded shows; it is loaded from Preferences in recordAndDismiss and compared
     * with 2.
     */
    public int showCount = 0;
    /**
     * When true, recordAndDismiss skips all show-count bookkeeping.
     */
    public boolean fromSettings = false;


    public RatingDialog(Context context,boolean fromSettings, int sourceId) {
        this.context = context;
        this.fromSettings = fromSettings;
        this.sourceId = sourceId;
        this.dialog = new SafeDialog(this.context, R.style.no);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.za);
        // With both flags false, neither the back key nor touches outside the dialog close it.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnDismissListener(new DismissDelegate(this));
        Window window = this.dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = ScreenUtils.dpToPixelsRounded(303.0f);
            // -2 is WRAP_CONTENT, so the height follows the layout.
            lp.height = -2;
            window.setAttributes(lp);
        }
        this.closeButton = (BitmapGuardImageView) this.dialog.findViewById(R.id.ibc);
        this.ratingBar = (StarRatingBar) this.dialog.findViewById(R.id.ibb);
        this.submitButton = (Button) this.dialog.findViewById(R.id.ibl);
        this.laterText = (com.lorbenix.lmviewcomponent.textview.LMTextView) this.dialog.findViewById(R.id.ibj);
        this.submitButton.setOnClickListener(this);
        this.laterText.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        ArrayList<Integer> stars = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4));
        // The bar and the field both start at 5 with submit enabled, so submitting without
        // touching the stars takes the five-star path.
        this.ratingBar.setStar(5.0F);
        this.rating = 5.0F;
        this.submitButton.setEnabled(true);
        // The listener is built with this dialog, the star values 1 to 4 and the value 13.
        this.ratingBar.setOnRatingChangeListener(new androidx.media3.exoplayer.analytics.r_2(this, stars, 13));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Close and later both report event code 4 with the current rating, then record and
        // dismiss without changing KEY_RATING_ENABLED here.
        if (id == R.id.ibc) {
            ChatUtils.reportGiftEvent(4, this.sourceId, (int) rating,
                    UserManager.instance.getUserId());
            recordAndDismiss();
        } else if (id == R.id.ibl) {
            // Ratings strictly between 0 and 5 go to feedback: a rating of 3.5 becomes 3, is put
            // under FeedbackEditActivity.sourceExtraKey and is reported with code 2. A rating of 0
            // matches neither branch and only disables the prompt.
            if (rating > 0 && rating < 5) {
                Context ctx = this.context;
                int stars = (int) this.rating;
                String extraKey = FeedbackEditActivity.sourceExtraKey;
                if (ctx != null) {
                    Intent intent = new Intent(ctx, FeedbackEditActivity.class);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
                    if (!(ctx instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra(FeedbackEditActivity.sourceExtraKey, stars);
                    ctx.startActivity(intent);
                }
                ChatUtils.reportGiftEvent(2, this.sourceId, (int) rating,
                        UserManager.instance.getUserId());
            } else if (rating == 5) {
                String str = AppConstants.base;
                Application ctx = AppManager.application;
                String packageName = MediaUtils.getPackageName2();
                String appTag = ErrorReporter.appTag;
                // Five stars call CommonsSDK.J with the application and package name and report
                // code 3.
                CommonsSDK.J(ctx, packageName);
                ChatUtils.reportGiftEvent(3, this.sourceId, (int) rating,
                        UserManager.instance.getUserId());
            }
            // Any submit, whatever the rating, clears KEY_RATING_ENABLED before the show record is
            // updated.
            Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_RATING_ENABLED,
                    false);
            recordAndDismiss();
        } else if (id == R.id.ibj) {
            ChatUtils.reportGiftEvent(4, this.sourceId, (int) rating,
                    UserManager.instance.getUserId());
            recordAndDismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing when dialog is null. Otherwise, unless fromSettings is set, it updates the
     * stored show record and then dismisses.
     */
    public void recordAndDismiss() {
        if (this.dialog != null) {
            if (!this.fromSettings) {
                Preferences prefs = Preferences.getInstance(this.context);
                String keyCount = Preferences.KEY_RATING_RECORD;
                String countStr = prefs.getString(keyCount, "");
                // An empty record leaves showCount at its current value, which is 0 on a fresh
                // instance. Otherwise the count is the text after the separator decoded just
                // below, and String.split treats that separator as a regex.
                if (!TextUtils.isEmpty(countStr)) {
                    byte[] data = {5};
                    byte[] key = {41, -10};
                    int index = 0;
                    int keyIndex = 0;
                    // XOR with a repeating two-byte key
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String separator = new String(data, charset);
                    String[] parts = countStr.split(separator);
                    this.showCount = Integer.valueOf(parts[1]);
                }
                // Worked case: a stored count of 1 gives showCount 1, which is below 2, so it
                // becomes 2 and "<now><separator>2" is saved. On the next call the count of 2
                // fails the test and KEY_RATING_ENABLED is set false instead.
                if (this.showCount < 2) {
                    long timestamp = System.currentTimeMillis();
                    this.showCount++;
                    // Stored record: <timestamp><separator><count>
                    StringBuilder sb = UiUtils.toStringBuilder(timestamp);
                    byte[] data = {48};
                    byte[] key = {28, 52};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String separator = new String(data, charset);
                    String content = sb.append(separator).append(this.showCount).toString();
                    // The record is written through the application context, while the read above
                    // used this.context.
                    Preferences.getInstance(AppManager.application).putString(keyCount, content);
                } else {
                    Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_RATING_ENABLED,
                            false);
                }

                // The decoded strings below are not used
                byte[] data = {};
                byte[] key = {93, -12};
                int index = 0;
                int keyIndex = 0;
                while (index < 13) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);

                byte[] secondData = {};
                byte[] secondKey = {49, 83};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 18) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondData[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                new String(secondData, secondCharset);
            }

            byte[] data = {};
            byte[] key = {25, -15};
            int index = 0;
            int keyIndex = 0;
            while (index < 13) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);

            byte[] secondData = {};
            byte[] secondKey = {-2, -33};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 18) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondData[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            new String(secondData, secondCharset);

            // Dismiss comes last, so the DismissDelegate registered in the constructor fires after
            // the record is saved.
            this.dialog.dismiss();
        }
    }
}
