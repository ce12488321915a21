/*
 * Shows a guide dialog with a title, a card image and two styled text lines. e builds the dialog
 * with layout cbd. l binds the views by id and fills them, then reports an event with code 1. Each
 * line is a formatted resource string with a purple span over an embedded string and an image span
 * over two characters at a decoded marker. Tapping the title opens ChatCallSettingActivity,
 * dismisses the dialog and reports with code 2. The close view, found by id, dismisses and reports
 * with code 2.
 */
package app.chatcall.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import app.chat.util.ChatUtils;
import app.chat3.PaintFactory;
import app.banner6.ReportHelper;
import app.main.ChatCallSettingActivity;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class CallTipDialog extends LMDialogProxy implements View.OnClickListener {
    public LMTextView titleView;
    public SafeImageView cardView;
    public LMTextView bannerView;
    public LMTextView tipView;

    /**
     * The base receives a null context.
     */
    protected CallTipDialog(){
        super(null);
    }

    @Override
    public Dialog2 e(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the encoded dialog id bytes
        byte[] idData = {};
        byte[] idKey = {81, 66};
        for (int i = 0, k = 0; i < idData.length; i++, k++) {
            // k wraps at the key length, so the key bytes alternate: data byte 0 uses key[0], byte
            // 1 uses key[1], byte 2 uses key[0] again.
            if (k >= idKey.length) {
                k = 0;
            }
            idData[i] ^= idKey[k];
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        builder.type = 7;
        builder.setLayoutRes(R.layout.cbd);

        return builder.build();
    }

    @Override
    public void l() {
        titleView = (LMTextView) f(R.id.hbz);
        cardView = (SafeImageView) f(R.id.uv);
        bannerView = (LMTextView) f(R.id.jvz);
        tipView = (LMTextView) f(R.id.bgk);
        // The close view is not kept in a field, so onClick matches it by id rather than by
        // reference.
        f(R.id.atx).setOnClickListener(this);

        // The first two radii are 12 dp each, rounded to whole pixels. The last two are zero.
        cardView.setCornerRadii(
                ScreenUtils.dpToPixelsRounded(12.0F),
                ScreenUtils.dpToPixelsRounded(12.0F),
                0.0F,
                0.0F
        );

        cardView.loadResource(R.drawable.fdd);
        // onClick matches the title by reference.
        titleView.setOnClickListener(this);

        // One purple colour span object is reused for both styled lines.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.rgb(157, 26, 255));

        String content1 = ResourceProvider.getInstance().getFormattedString(R.string.kqp, ChatUtils.decoderC.decode(new byte[]{(byte)64, (byte)-82}, new byte[]{}));
        String content2 = ResourceProvider.getInstance().getFormattedString(R.string.kqo, ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content1);

        // When content2 is not inside content1, indexOf returns -1 and the colouring is skipped.
        int index1 = content1.indexOf(content2);

        if (index1 >= 0) {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the span
            // is not coloured.
            PaintFactory.applySpan(content2, index1, spannableStringBuilder, colorSpan1, index1, 33);
        }


        Drawable drawable1 = ResourceProvider.getInstance().getDrawable(R.drawable.dfh);


        // ImageSpan draws the drawable within its bounds. Setting them to the intrinsic size keeps
        // it from drawing at zero size.
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());

        ImageSpan imageSpan = new ImageSpan(drawable1);

        // The image span covers the two characters that start at the marker's first occurrence, so
        // those characters are shown as the drawable.
        spannableStringBuilder.setSpan(imageSpan, content1.indexOf(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})), content1.indexOf(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})) + 2, 33);


        bannerView.setAppText(spannableStringBuilder);


        String content3 = ResourceProvider.getInstance().getFormattedString(R.string.kqm, ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
        // Unlike the other strings here, this one is plain and not formatted. It is found inside
        // content3 the same way as in the first line.
        String content4 = ResourceProvider.getInstance().getString(R.string.kql);


        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(content3);

        int index2 = content3.indexOf(content4);

        if (index2 >= 0) {
            PaintFactory.applySpan(content4, index2, spannableStringBuilder1, colorSpan1, index2, 33);
        }


        Drawable drawable2 = ResourceProvider.getInstance().getDrawable(R.drawable.bth);


        // Gives the second drawable bounds for the same reason as the first.
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());

        ImageSpan imageSpan2 = new ImageSpan(drawable2);

        spannableStringBuilder1.setSpan(imageSpan2, content3.indexOf(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})), content3.indexOf(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})) + 2, 33);

        tipView.setAppText(spannableStringBuilder1);

        String __111 = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        // Reporting with code 1 marks that the dialog was shown. Both click handlers report with
        // code 2.
        ReportHelper.reportCoded(__111, "", 1, "");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == titleView) {
            // The settings screen opens before the dialog is dismissed.
            ChatCallSettingActivity.start(null);
            dismiss();
            byte[] eventData = {};
            byte[] eventKey = {24, -49};
            for (int i = 0, k = 0; i < eventData.length; i++, k++) {
                if (k >= eventKey.length) {
                    k = 0;
                }
                eventData[i] ^= eventKey[k];
            }
            String __121 = new String(eventData, StandardCharsets.UTF_8);
            byte[] valueData = {};
            byte[] valueKey = {84, 30};
            for (int i = 0, k = 0; i < valueData.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                valueData[i] ^= valueKey[k];
            }
            String __122 = new String(valueData, StandardCharsets.UTF_8);
            ReportHelper.reportCoded(__121, __122, 2, "");
        } else {
            // Views other than the title and the close view only reach the click tracking.
            if (v.getId() == R.id.atx) {
                dismiss();
                byte[] eventData = {};
                byte[] eventKey = {-74, 75};
                for (int i = 0, k = 0; i < eventData.length; i++, k++) {
                    if (k >= eventKey.length) {
                        k = 0;
                    }
                    eventData[i] ^= eventKey[k];
                }
                String __212 = new String(eventData, StandardCharsets.UTF_8);
                byte[] valueData = {};
                byte[] valueKey = {21, 108};
                for (int i = 0, k = 0; i < valueData.length; i++, k++) {
                    if (k >= valueKey.length) {
                        k = 0;
                    }
                    valueData[i] ^= valueKey[k];
                }
                String __222 = new String(valueData, StandardCharsets.UTF_8);
                ReportHelper.reportCoded(__212, __222, 2, "");
            }
        }
        // Tracks every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



}
