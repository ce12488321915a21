/*
 * Fills a dialog layout with a title, a message whose chosen substring is a tappable link, a
 * positive and a negative button, and an optional privacy link line. Dialog2 calls bindView with
 * the inflated content view, and the binder wires each tappable element to the ResultCallback, to
 * dismissing the dialog, or to opening the privacy URL. The callback tells actions apart by code:
 * 2 for the message link, and 3 or 1 for the positive button depending on positiveAction.
 */
package app.dialog20;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.media2.ResultCallback;
import app.navigation.GotoNavigator;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.util3.ScreenUtils;

import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LinkTextBinder implements Dialog2.ViewBinder {

    public final String title;
    public final String message;
    public final String linkText;
    public final ResultCallback callback;
    public final boolean positiveAction;
    public final int buttonMode;
    public final boolean showPrivacy;
    public final String url;
    public final Context context;

    public LinkTextBinder(String title,String message,String linkText,ResultCallback callback,boolean positiveAction,int buttonMode,boolean showPrivacy,String url,Context context) {
        this.title = title;
        this.message = message;
        this.linkText = linkText;
        this.callback = callback;
        this.positiveAction = positiveAction;
        this.buttonMode = buttonMode;
        this.showPrivacy = showPrivacy;
        this.url = url;
        this.context = context;
    }

    /**
     * Sizes the host window to 303dp wide with wrap-content height before filling the views; the
     * cast requires the dialog's host to be a WindowHelper.
     */
    @Override
    public void bindView(Dialog2 dialog, View contentView) {
        ((WindowHelper) dialog.getHost()).setSize(ScreenUtils.dpToPixelsRounded(303.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LMTextView) contentView.findViewById(R.id.lnk)).setText(title);

        LMTextView messageTextView = contentView.findViewById(R.id.los);
        int start;
        // LinkMovementMethod routes taps to ClickableSpan objects; without it the link text would
        // render but not respond. The highlight color tints the span while it is pressed.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setHighlightColor(ResourceProvider.getInstance().getColor(R.color.aby));
        SpannableString spannableString = new SpannableString(message);
        // Only the first occurrence of linkText is linked, and when it is absent indexOf returns
        // -1 so the message stays plain text. For the message "Read the terms here" and linkText
        // "terms", start is 9 and the span covers 9 to 14.
        start = message.indexOf(linkText);
        if (start != -1) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.onResult(2, null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF009EFF);
                    ds.setUnderlineText(true);
                    ds.clearShadowLayer();
                }
            }, start, start + linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        messageTextView.setAppText(spannableString);

        LMTextView positive = contentView.findViewById(R.id.lmo);
        // positiveAction picks both the button label and the code the button reports.
        positive.setText(positiveAction ? R.string.jyh : R.string.jyu);
        if (buttonMode == 9) {
            positive.setVisibility(View.GONE);
        }
        View negative = contentView.findViewById(R.id.lil);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    // The callback runs before dismiss, so it sees the dialog still open; the code
                    // is 3 when positiveAction is true and 1 otherwise.
                    callback.onResult(positiveAction ? 3 : 1, null);
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The negative view only closes the dialog and reports nothing to the callback.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        LMTextView privacyTextView = contentView.findViewById(R.id.bmv);
        // The privacy line appears only when both the constructor flag and DeviceChecks allow it;
        // otherwise it is hidden and binding ends here.
        if (!showPrivacy || !DeviceChecks.isPrivacyEntryEnabled()) {
            privacyTextView.setVisibility(View.GONE);
            return;
        }

        privacyTextView.setVisibility(View.VISIBLE);

        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String privacyStr = ResourceProvider.getInstance().getString(R.string.bxj);
        String firstStr = ResourceProvider.getInstance().getString(R.string.bxl);

        SpannableString privacySpannableString = new SpannableString(privacyStr);
        // As with the message, only the first occurrence of one string resource inside the other
        // becomes the link.
        int subIndex = privacyStr.indexOf(firstStr);
        if (subIndex != -1) {
            privacySpannableString.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    // Stats event 16003 is reported on every tap, even when url is empty and
                    // nothing opens.
                    StatsReporter.reportEvent(16003, "");
                    if (!TextUtils.isEmpty(url)) {
                        String eventStr = "";
                        String privacyStr = url;
                        String cryptCode = CryptoTables.xorCodec.decode(new byte[]{0}, new byte[]{63, 103});
                        if (privacyStr.contains(cryptCode)) {
                            eventStr= TextBuilder.appendXorCodec(CryptoTables.xorCodec,new byte[]{},new byte[]{},TextBuilder.newBuilderWith(privacyStr));
                        } else {
                            eventStr= TextBuilder.appendXorCodec(CryptoTables.xorCodec,new byte[]{},new byte[]{},TextBuilder.newBuilderWith(privacyStr));
                        }

                        // The string built from url through TextBuilder.appendXorCodec is what
                        // GotoNavigator is asked to open.
                        GotoNavigator.openExternalUri(context, eventStr);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The privacy link is drawn in opaque purple, underlined and without shadow,
                    // so it looks different from the message link.
                    ds.setColor(0xFF9D1DFF);
                    ds.setUnderlineText(true);
                    ds.clearShadowLayer();
                }
            }, subIndex, subIndex + firstStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        privacyTextView.setAppText(privacySpannableString);
    }
}
