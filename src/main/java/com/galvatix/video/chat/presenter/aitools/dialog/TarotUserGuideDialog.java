/*
 * Shows a short tarot guide text with a button that buys a product through the room's gift
 * controller. onCreate reads the optional text from the arguments and binds the views, and onClick
 * handles close and the guide button. The listener must be a j_2 whose d field holds the
 * AIToolsPresenter and whose e field holds the product id; the purchase and the dismissal of the
 * presenter's guideDialog both go through that presenter.
 */
package com.galvatix.video.chat.presenter.aitools.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.exoplayer.analytics.j_2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.gift.GiftController;

import app.data.Product;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TarotUserGuideDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * The key is built by XOR-ing a byte array against a repeating two-byte key and decoding it as
     * UTF-8; onCreate reads text under it.
     */
    public static final String KEY_TEXT;
    public static final String LOG_TAG;
    public OnGuideActionListener listener;
    /**
     * Null or empty text leaves textView with its layout content.
     */
    public String text;
    public View closeView;
    public View guideView;
    public LMAppCompatTextView textView;

    static {
        byte[] bs = {59, 94, 57, 94, 38, 76, 52, 79, 57, 86, 40, 90};
        byte[] bs1 = {107, 31};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        KEY_TEXT = new String(bs, charset);
        LOG_TAG = "TarotUserGuideDialog";
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The dialog id is built by the same XOR loop as KEY_TEXT.
        byte[] bs = {-45, -66, -31, -66, -7, -74, -29, -66, -8, -71, -16, -94, -2, -77, -10, -71, -12, -78};
        byte[] bs1 = {-105, -41};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(bs, charset);
        builder.setLayoutRes(R.layout.aao);
        builder.gravity = 8388631;
        // Outside touches don't close the dialog; only close or the guide flow does.
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == this.closeView) {
            this.dismiss();
        } else if (view == this.guideView) {
            OnGuideActionListener listener = this.listener;
            if (listener != null) {
                // The cast throws ClassCastException if the listener is anything other than j_2.
                j_2 forwarder = (j_2) listener;
                AIToolsPresenter presenter = (AIToolsPresenter) forwarder.d;
                String productId = (String) forwarder.e;
                // The presenter's roomView is used without a null check, so it must be set before
                // this button is tapped.
                Product product = presenter.host.findProduct(productId);
                if (product != null) {
                    GiftController controller = presenter.host.getLiveSession();
                    if (controller != null) {
                        // The gift target is cleared before the purchase.
                        controller.updateSendTarget(null);
                        controller.sendGiftDirect(product);
                    }
                } else {
                    // When no product matches the id, the fcp string is shown as a toast instead.
                    androidx.appcompat.view.menu.a_2.x(R.string.fcp, presenter.context, 0);
                }
                // The presenter's guideDialog is dismissed after either outcome.
                presenter.guideDialog.dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.text = arguments.getString(KEY_TEXT);
        }
        this.closeView = findViewById2(R.id.egb);
        this.guideView = findViewById2(R.id.fvu);
        this.textView = (LMAppCompatTextView) findViewById2(R.id.kwf);
        this.closeView.setOnClickListener(this);
        this.guideView.setOnClickListener(this);
        // Text is set only when present, so an empty argument keeps the default text.
        if (!TextUtils.isEmpty(this.text)) {
            this.textView.setAppText(this.text);
        }
    }

    public interface OnGuideActionListener {
    }
}
