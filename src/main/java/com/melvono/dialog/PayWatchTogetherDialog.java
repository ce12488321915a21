/*
 * Shows a bottom sheet where the user chooses among three payment options (coin, ticket or user
 * pay) and then pays. onCreate reads payType, userId and ellatiaId from the arguments, wires six
 * clickable views and sends a ConfigRequest with the loading view showing. Picking an option
 * rewrites the shared payMode and selectedMode, highlights that option and refreshes the amount
 * text. The pay button then either hands the current state to PayWatchListener and closes (payType
 * 1) or sends a GameRoomRequest (any other payType).
 */
package com.melvono.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.click.CallbackDispatcher;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import api.request5.ConfigRequest;
import api.request5.GameRoomRequest;
import app.res.ResourceProvider;
import app.settings3.SettingsWriter;
import app.share3.SizedImageSpan;
import app.live.ui2.UiUtils;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class PayWatchTogetherDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String TAG;
    public static final String payTypeKey;
    public static final String userIdKey;
    public static final String ellatiaIdKey;
    public static final String highlightKey;

    public ShapeImageView payIcon;
    public LMAppCompatTextView payAmountText;
    public LMAppCompatTextView ticketTitleText;
    public FrameLayout coinPayLayout;
    public FrameLayout ticketPayLayout;
    public FrameLayout userPayLayout;
    public ShapeImageView coinSelectIcon;
    public ShapeImageView ticketSelectIcon;
    public ShapeImageView userSelectIcon;
    public LMAppCompatTextView ticketPayButtonText;
    public View ticketContainer;
    public View dividerView;
    public LMAppCompatTextView hintText;
    public View loadingView;
    public View closeButton;
    public View confirmButton;
    public LMAppCompatTextView payButton;
    public PayWatchListener listener;
    /**
     * Defaults to 1, but when arguments exist without the key, Bundle.getInt yields 0, which
     * matches neither 1 nor 2 in onCreate and takes the request branch of the pay click.
     */
    public int payType = 1;
    public String userId;
    public String ellatiaId;
    /**
     * Set to 1, 3 or 2 alongside payMode by the option clicks; starts at 0 until one is picked.
     */
    public int selectedMode;
    public int coinBalance;
    public int coinPrice;
    public int ticketBalance;
    public int ticketPrice;
    /**
     * Option code sent with the payment: 1 for coin, 2 for user, 3 for ticket. It starts as coin,
     * so paying before any pick uses 1.
     */
    public int payMode = 1;
    public Handler uiHandler = new Handler(Looper.myLooper());

    static {
        // All four keys come from decoderA: three are argument keys and highlightKey is the marker
        // that setHighlightedText replaces with an icon.
        XorCodec decoder = ChatUtils.decoderA;
        payTypeKey = decoder.decode(new byte[]{}, new byte[]{});
        userIdKey = decoder.decode(new byte[]{},
                new byte[]{});
        ellatiaIdKey = decoder.decode(new byte[]{}, new byte[]{});
        highlightKey = decoder.decode(new byte[]{}, new byte[]{});
        TAG = "PayWatchTogetherDialog";
    }

    /**
     * Same builder setup as the buy dialog, with layout xu and a name from a cycling two-byte XOR.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder(context);
        byte[] nameBytes = {};
        byte[] nameMask = {-4, -57};
        for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
            if (j >= nameMask.length) {
                j = 0;
            }
            nameBytes[i] ^= nameMask[j];
        }
        builder.name = new String(nameBytes, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.xu);
        // bottom, horizontal fill, relative direction
        builder.gravity = 8388695;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // userId and ellatiaId stay null when the arguments or their keys are missing, and are
            // sent as they are in the GameRoomRequest.
            payType = arguments.getInt(payTypeKey);
            userId = arguments.getString(userIdKey);
            ellatiaId = arguments.getString(ellatiaIdKey);
        }

        closeButton = findViewById2(R.id.epv);
        confirmButton = findViewById2(R.id.epy);
        hintText = (LMAppCompatTextView) findViewById2(R.id.kvh);
        payIcon = (ShapeImageView) findViewById2(R.id.eud);
        payAmountText = (LMAppCompatTextView) findViewById2(R.id.kvi);
        ticketTitleText = (LMAppCompatTextView) findViewById2(R.id.kfi);
        ticketPayButtonText = (LMAppCompatTextView) findViewById2(R.id.tv_ticket_pay_btn_content);
        ticketContainer = findViewById2(R.id.jsy);
        dividerView = findViewById2(R.id.dbv);
        payButton = (LMAppCompatTextView) findViewById2(R.id.kpg);
        loadingView = findViewById2(R.id.fxe);

        coinPayLayout = (FrameLayout) findViewById2(R.id.chc);
        ticketPayLayout = (FrameLayout) findViewById2(R.id.fl_me_pay_ticket);
        userPayLayout = (FrameLayout) findViewById2(R.id.fl_user_pay);

        coinSelectIcon = (ShapeImageView) findViewById2(R.id.egi);
        ticketSelectIcon = (ShapeImageView) findViewById2(R.id.iv_ticket_select_img);
        userSelectIcon = (ShapeImageView) findViewById2(R.id.iv_user_select_img);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        coinPayLayout.setOnClickListener(this);
        ticketPayLayout.setOnClickListener(this);
        userPayLayout.setOnClickListener(this);

        // Only payType 1 relabels the pay button here; for payType 2 the label is rebuilt with an
        // icon when coin or ticket is picked.
        if (payType == 1) {
            UiUtils.setTextFromResource(R.string.hpy, payButton);
        }

        // The loading view is shown before the config request; its reply goes to
        // CallbackDispatcher with code 28.
        loadingView.setVisibility(View.VISIBLE);

        ConfigRequest request = new ConfigRequest(new CallbackDispatcher(this, 28));
        HttpManager.getInstance().send(request);
        
        // payType 2 records setting 518 on open and 51801 on confirm.
        if (payType == 2) {
            SettingsWriter.saveSetting(518, "");
        }
    }

    /**
     * Options are told apart by reference; the close button dismisses, while the confirm button
     * only notifies the listener and leaves the dialog open.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == confirmButton) {
            if (listener != null) {
                listener.onCancel();
            }
            if (payType == 2) {
                SettingsWriter.saveSetting(51801,"");
            }
        } else if (view == payButton) {
            // payType 1 closes the dialog even with no listener set; other types send the request
            // and stay open.
            if (payType == 1) {
                if (listener != null) {
                    listener.onConfirm(payMode, coinBalance, coinPrice,selectedMode, ticketBalance, ticketPrice);
                }
                dismiss();
            } else {
                GameRoomRequest request = new GameRoomRequest(userId, payMode, ellatiaId,
                        new androidx.core.view.inputmethod.a_2(this, 23));
                HttpManager.getInstance().send(request);
            }
        } else if (view == coinPayLayout) {
            // Each option sets its highlight, the pay icon and amount text, then payMode and
            // selectedMode to the same code.
            highlightSelected(coinPayLayout, coinSelectIcon);
            payIcon.setImageResource(R.drawable.doo);
            payAmountText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hpx, String.valueOf(coinPrice)));
            payMode = 1;

            selectedMode = 1;
            // For payType 2 the pay button shows the coin price with the coin icon put in place of
            // highlightKey.
            if (payType == 2) {
                setHighlightedText(payButton, R.string.hpu, String.valueOf(coinPrice), R.drawable.doo);
            }

        } else if (view == ticketPayLayout) {
            highlightSelected(ticketPayLayout, ticketSelectIcon);
            payIcon.setImageResource(R.drawable.ehq);
            payAmountText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hpx, String.valueOf(ticketPrice)));
            payMode = 3;

            selectedMode = 3;
            if (payType == 2) {
                setHighlightedText(payButton, R.string.hpu, String.valueOf(ticketPrice), R.drawable.ehq);
            }
        } else if (view == userPayLayout) {
            // The user option shows the coin icon and coinPrice, but sets code 2 and leaves the
            // pay button label unchanged.
            highlightSelected(userPayLayout, userSelectIcon);
            payIcon.setImageResource(R.drawable.doo);
            payAmountText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hpx, String.valueOf(coinPrice)));
            payMode = 2;
            selectedMode = 2;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Resets all three options to the unselected background and icon first, so the chosen one ends
     * up as the only highlighted option whichever was selected before.
     */
    public final void highlightSelected(FrameLayout selectedLayout, ShapeImageView selectedIcon) {
        // 重置所有背景和图标
        userPayLayout.setBackgroundResource(R.drawable.auk);
        ticketPayLayout.setBackgroundResource(R.drawable.auk);
        coinPayLayout.setBackgroundResource(R.drawable.auk);
        userSelectIcon.setImageResource(R.drawable.eal);
        ticketSelectIcon.setImageResource(R.drawable.eal);
        coinSelectIcon.setImageResource(R.drawable.eal);

        // 选中项高亮
        selectedLayout.setBackgroundResource(R.drawable.auj);
        selectedIcon.setImageResource(R.drawable.eak);
    }

    /**
     * Puts a 16dp icon span over the first highlightKey in the formatted text, so that marker is
     * drawn as the icon; the span covers index to index plus the key length.
     */
    public final void setHighlightedText(LMAppCompatTextView textView, int formatRes, String highlightText, int iconRes) {
        // 创建图片span
        SizedImageSpan span = new SizedImageSpan(context, iconRes, ScreenUtils.dpToPixelsRounded(16.0F));
        String content = ResourceProvider.getInstance().getFormattedString(formatRes, highlightText);
        // With empty formatted text, or no highlightKey in it, the view keeps its earlier text.
        if (TextUtils.isEmpty(content))
            return;
        int index = content.indexOf(highlightKey);
        if (index != -1) {
            // An exception from building the span is ignored and the view is left unchanged.
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                builder.setSpan(span, index, index+highlightKey.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Clears anything still queued on uiHandler when the dialog is destroyed.
     */
    @Override
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Of its six methods, this dialog calls only onConfirm, with the full pay state, and onCancel.
     */
    public interface PayWatchListener {
        void onPayModeChanged(int payMode);
        void onConfirm(int payMode, int coinBalance, int coinPrice, int selectedMode, int ticketBalance,  int ticketPrice);
        void onCancel();
        void onShow();
        void onFinish();
        void onHide();
    }
}
