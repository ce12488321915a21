/*
 * Policy-consent dialog pinned to the bottom of the screen that cannot be closed by back press or
 * an outside tap. onCreate inflates the layout and sizes the window. It then fills up to three
 * text views with colored spans and link spans. Those are the link line, the optional tip shown
 * only when CommonsSDK.x() is true, and the bottom line. Tapping agree sends result 1 to the
 * callback, dismisses, and logs a report. Tapping disagree opens a non-cancelable alert, whose
 * button and dismiss handlers get a reference to this dialog.
 */
package app.dialog13;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.checklist.UrlConfig;
import app.chat.util.ChatUtils;
import app.dialog9.SafeDialog;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class PolicyDialog extends SafeDialog implements View.OnClickListener {
    /**
     * Kept so the disagree branch can build the alert dialog with the same context.
     */
    public Context context;
    public LMTextView agreeButton;
    public LMTextView disagreeButton;
    public LMTextView linkText;
    public LMTextView tipText;
    public LMTextView bottomText;
    /**
     * Remembered so a second disagree tap while the alert is still showing does not open another
     * one.
     */
    public CustomAlertDialog alertDialog;
    /**
     * May be null; the agree branch checks it before reporting.
     */
    public ResultCallback callback;

    public PolicyDialog(@NonNull Context context, ResultCallback resultCallback) {
        super(context, R.style.ain);
        this.context = context;
        callback = resultCallback;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fp) {
            if (callback != null) {
                // Result code 1 with no data is the only result this dialog sends, and only on
                // agree.
                callback.onResult(1, null);
            }
            dismiss();
            // The report is sent after dismiss, whether or not a callback exists.
            LoginRegisterNewReportUtils.a(LoginRegisterNewReportUtils.Position.LOGIN_SPLASH,
                    LoginRegisterNewReportUtils.ButtonName.POLICY_AGREE);
        } else if (id == R.id.bjy) {
            // Builds a fresh alert when none exists or the previous one is no longer showing, so
            // alerts never stack.
            if (alertDialog == null || !alertDialog.isShowing()) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                builder.setMessage(R.string.hrc);
                builder.setPositiveButton(R.string.gte, new ClearFieldOnClick(this));

                alertDialog = builder.create();
                // Both flags block back-press and outside-tap cancel, so the user can leave the
                // alert only through its positive button.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                // The dismiss listener is assigned through the dialog's own field rather than a
                // setter.
                alertDialog.dismissListener = new ClearFieldOnDismiss(this);
                alertDialog.show();
            }
        }
        // Every click is tracked, including ids that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abk);

        LMTextView tipTitleText = findViewById(R.id.jht);
        tipText = findViewById(R.id.jho);
        bottomText = findViewById(R.id.jhp);

        // The same CommonsSDK.x() check decides below whether the tip text gets its spans, so
        // hidden views are not filled.
        if (CommonsSDK.x()) {
            tipTitleText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipTitleText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }

        agreeButton = findViewById(R.id.fp);
        disagreeButton = findViewById(R.id.bjy);
        linkText = findViewById(R.id.jhq);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);

        // With both flags off, the only way this dialog closes is the agree branch calling
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.x = 0;
            params.y = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Integer math multiplies first: a real height of 2401 gives 4802 / 3 = 1600 pixels.
            params.height = ScreenUtils.getRealHeight() * 2 / 3;
            window.setAttributes(params);
        }

        if (linkText != null) {
            // string解密
            byte[] colorBytes = {};
            byte[] colorKey = {-42, 57};
            int index = 0;
            int keyIndex = 0;
            while (index < 9) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                colorBytes[index] ^= colorKey[keyIndex];
                index++;
                keyIndex++;
            }
            int linkColor = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
            // One color span covers the whole sentence; the link spans added below overlay only
            // the two embedded phrases.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
            String terms = ResourceProvider.getInstance().getString(R.string.hqz);
            String privacy = ResourceProvider.getInstance().getString(R.string.hqy);
            // The terms and privacy phrases are inserted into a format string, so they can be
            // found again by indexOf.
            String text = ResourceProvider.getInstance().getFormattedString(R.string.bwc, terms, privacy);

            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only the first occurrence gets a span. If a translation does not contain the phrase,
            // indexOf returns -1 and no link is added. For example, with "Read Terms and Privacy",
            // "Terms" spans 5 to 10.
            int termIndex = text.indexOf(terms);
            if (termIndex >= 0) {
                int termEnd = termIndex + terms.length();
                ActionLinkSpan termSpan = new ActionLinkSpan(this);
                spannable.setSpan(termSpan, termIndex, termEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int privacyIndex = text.indexOf(privacy);
            if (privacyIndex >= 0) {
                int privacyEnd = privacyIndex + privacy.length();
                AltActionLinkSpan altSpan = new AltActionLinkSpan(this);
                spannable.setSpan(altSpan, privacyIndex, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod lets the TextView route taps to clickable spans in its text.
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
            // Sets the background drawn behind a link while it is pressed.
            linkText.setHighlightColor(ResourceProvider.getInstance().getColor(R.color.aby));
            linkText.setText(spannable);
        }

        if (CommonsSDK.x()) {
            // string解密方法调用
            String fill = ResourceProvider.getInstance().getFormattedString(R.string.bvz, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            TextView view = tipText;
            // Skips span work when the tip view is missing or the formatted text is empty.
            if (view != null && !TextUtils.isEmpty(fill)) {
                // string解密方法调用
                int selectedColor = Color.parseColor(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                ForegroundColorSpan selectedColorSpan = new ForegroundColorSpan(selectedColor);
                String linkValue = UrlConfig.getLinkUrl();
                // string解密方法调用
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});

                SpannableString spannableString = new SpannableString(fill);
                spannableString.setSpan(selectedColorSpan, 0, fill.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The link URL from UrlConfig must appear literally in the formatted text to get
                // its span; otherwise the text is shown with the color span only.
                int urlIndex = fill.indexOf(linkValue);
                if (urlIndex >= 0) {
                    AltPlainLinkSpan altSpan = new AltPlainLinkSpan(this);
                    spannableString.setSpan(altSpan, urlIndex, urlIndex + linkValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                view.setHighlightColor(ResourceProvider.getInstance().getColor(R.color.aby));
                view.setText(spannableString);
            }
        }


        // Bottom line: the clickable phrase is looked up inside the full sentence and covered by a
        // PlainLinkSpan at its first occurrence.
        if (bottomText != null) {
            // string解密
            byte[] colorBytes = {};
            byte[] colorKey = {12, 89};
            int index = 0;
            int keyIndex = 0;
            while (index < 9) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                colorBytes[index] ^= colorKey[keyIndex];
                index++;
                keyIndex++;
            }
            int textColor = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            String clickText = ResourceProvider.getInstance().getString(R.string.bvr);
            String fullText = ResourceProvider.getInstance().getString(R.string.bvq);

            SpannableString spannable = new SpannableString(fullText);
            spannable.setSpan(colorSpan, 0, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // If the sentence does not contain the phrase, indexOf gives -1 and the text stays
            // colored but not clickable.
            int startIndex = fullText.indexOf(clickText);
            if (startIndex >= 0) {
                int endIndex = startIndex + clickText.length();
                PlainLinkSpan clickableSpan = new PlainLinkSpan(this);
                spannable.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            bottomText.setMovementMethod(LinkMovementMethod.getInstance());
            bottomText.setHighlightColor(ResourceProvider.getInstance().getColor(R.color.aby));
            bottomText.setText(spannable);
        }
    }
}
