/*
 * Shows a confirmation dialog asking the user to spend an amount, with the title and message
 * chosen by comparing the type argument with decoded constants. initView reads type and count from
 * the arguments, binds the views and builds the message, adding an optional icon and a colored
 * count. On confirm, onClick checks count against the current user's balance and reports through
 * ResultCallback: 0 when the balance is too low, defaultCount otherwise, and it dismisses in both
 * cases when a listener is set.
 */
package com.beldetia.dynamic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Toast;

import app.media2.ResultCallback;

import app.chat.util.ChatUtils;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.listener2.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.share3.WeakImageSpan;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.util.CryptoTables;
import app.util.StatsReporter;

import app.widget.ShapeImageView;

public class BuyPaymentMessageDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String TAG = "BuyPaymentMessageDialog";

    public ShapeImageView closeView;                           //关闭
    public LMAppCompatTextView titleText;                      //文案
    public LMAppCompatTextView messageText;                    //描述
    public LMAppCompatTextView cancelView;                     //取消
    public LMAppCompatTextView confirmView;                    //确认
    /**
     * Static and mutable, so a change applies to every instance; it is the first argument of
     * onResult after a passed balance check.
     */
    public static int defaultCount = 1;
    public String count;                                       //所需钞票
    public String type;                                        //类型

    /**
     * Argument keys read in initView; the caller's Bundle has to use these constants.
     */
    public static final String typeKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String countKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    /**
     * Text searched for in the formatted message, where an icon span is placed over it.
     */
    public static final String iconMarker = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    /**
     * While null, a confirm tap neither notifies anyone nor dismisses, whatever the balance.
     */
    public ResultCallback listener;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.gravity = 23;
        // XOR-decode the dialog id
        byte[] data = {};
        byte[] key = {89, -68};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        return ViewUtils.applyDialogConfig(builder, R.layout.wc, false);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == cancelView || v == closeView) {
            dismiss();
        } else if (v == confirmView && !ChatUtils.isRapidClick()) {
            StatsReporter.reportEvent(11234, "");
            int data = 0;
            try {
                data = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (data > UserManager.instance.getCurrentUser().balance) {
                if (listener != null) {
                    listener.onResult(0, null);
                    ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.khd), Toast.LENGTH_SHORT);
                    dismiss();
                }
                // This early return skips the tracking call at the end, so the click is tracked
                // here first.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener != null) {
                listener.onResult(defaultCount, null);
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString(typeKey);
            count = args.getString(countKey);
        }
        this.closeView = (ShapeImageView) findViewById2(R.id.egb);
        this.messageText = (LMAppCompatTextView) findViewById2(R.id.kvk);
        this.titleText = (LMAppCompatTextView) findViewById2(R.id.kvi);
        this.cancelView = (LMAppCompatTextView) findViewById2(R.id.kef);
        this.confirmView = (LMAppCompatTextView) findViewById2(R.id.kfo);
        // XOR-decode the type to compare with
        byte[] typeData = {125};
        byte[] key = {76, 34};
        int i = 0;
        int keyIndex = 0;
        while (i < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            typeData[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The title string depends on whether type equals this decoded value.
        if (type.equals(new String(typeData, charset))) {
            titleText.setAppText(R.string.jnr);
        } else {
            titleText.setAppText(R.string.jnt);
        }
        this.closeView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
        // Formatting and styling sit in the try, so a failure here is only logged and leaves
        // messageText unchanged.
        try {
            // XOR-decode the type to compare with
            byte[] typeData2 = {-61};
            byte[] key2 = {-14, 29};
            int j = 0;
            int keyIndex2 = 0;
            while (j < 1) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                typeData2[j] ^= key2[keyIndex2];
                j++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            String data;
            // A second, separate type comparison picks the message format string, and both strings
            // take count as their argument.
            if (type.equals(new String(typeData2, charset2))) {
                data = ResourceProvider.getInstance().getFormattedString(R.string.jnq, count);
            } else {
                data = ResourceProvider.getInstance().getFormattedString(R.string.jns, count);
            }
            int index = data.indexOf(iconMarker);
            // The icon is added only when the marker appears after the first character; otherwise
            // the text stays plain.
            if (index > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(data);
                ImageSpan imageSpan = new WeakImageSpan(context, R.drawable.dpe);
                imageSpan.getDrawable().setBounds(ScreenUtils.dpToPixelsRounded(16), ScreenUtils.dpToPixelsRounded(16), ScreenUtils.dpToPixelsRounded(16), ScreenUtils.dpToPixelsRounded(16));
                builder.setSpan(imageSpan, index, index + iconMarker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                String str = builder.toString();
                // The count is colored at its first occurrence after position 0; offsets in the
                // plain string match the builder's.
                int end = str.indexOf(count);
                if (end > 0) {
                    int color = ResourceProvider.getInstance().getColor(R.color.cn);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    builder.setSpan(span, end, end + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                messageText.setAppText(builder);
            } else {
                messageText.setAppText(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reported each time the view is set up, after the message has been built.
        StatsReporter.reportEvent(11233, "");
    }
}
