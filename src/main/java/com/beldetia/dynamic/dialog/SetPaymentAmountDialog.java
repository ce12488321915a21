/*
 * A bottom dialog for entering a payment amount that works in one of two modes read from its
 * arguments. Mode 1, the default when a mode key is absent, pre-fills the passed amount and, on
 * confirm or cancel, writes the result straight into the host views reached through controller.
 * Mode 2 adds a paid toggle and pre-fills text read from preferences. On confirm it either sends a
 * request or opens a follow-up dialog, depending on the host activity's switch. controller or
 * listener must be set by the caller before use, because onClick casts them to concrete types.
 */
package com.beldetia.dynamic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.analytics.u_2;

import app.widget.ShapeImageView;

import app.session.UserManager;

import app.follow2.PrivacySettingsActivity;

import com.app.paidmessage.OpenReceiveMessageDialog;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMAppCompatEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui2.ReceiveMessageCallback;
import app.live.ui2.CallbackPoster;
import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;

import app.net.request2.ParamRequest;

import app.im.bridge.ViewUtils;

import app.click2.PaymentAmountListener;

import app.util.StatsReporter;
import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.observer.PaymentAmountWatcher;

import app.support2.Preferences;

import app.core3.DispatchRunnable;

import app.dialog20.DialogFactory;

public class SetPaymentAmountDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * An empty interface. onClick casts it to PaymentAmountListener and edits host.amountText,
     * host.priceText and host.paymentLayout, so any other implementation causes a
     * ClassCastException.
     */
    public ChangeListener controller;
    /**
     * An empty interface. In the non-mode-1 confirm path onClick casts it to u_2 and casts that
     * object's field e to PrivacySettingsActivity, so both casts must hold.
     */
    public ConfirmListener listener;

    public interface ChangeListener {
    }

    public interface ConfirmListener {
    }

    /**
     * These bundle keys for amount, paid flag and mode are produced by the shared codec. Callers
     * must build the arguments with these same constants.
     */
    public static final String ARG_AMOUNT_KEY;
    public static final String ARG_PAID_KEY;
    public static final String ARG_MODE_KEY;
    public static final String TAG;

    static {
        XorCodec codec = CryptoTables.codec;
        ARG_AMOUNT_KEY = codec.decode(new byte[]{}, new byte[]{});
        ARG_PAID_KEY = codec.decode(new byte[]{}, new byte[]{});
        ARG_MODE_KEY = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        TAG = "SetPaymentAmountDialog";
    }

    /**
     * The preset amount from the arguments, used only outside mode 2. A value of 0 or less hides
     * the amount group.
     */
    public int amount;
    public int mode;
    /**
     * The paid-toggle state. In mode 2 toggleView flips it, and it goes out with the request or
     * with the follow-up dialog's callback.
     */
    public boolean isChecked = false;
    public boolean wasAmountSet = false;
    /**
     * Set to true when onCreate pre-fills the field.
     */
    public boolean hasAmountText = false;
    /**
     * The text read from preferences in mode 2. The mode-2 confirm passes this field, not the
     * input's current text, to the request or the dialog.
     */
    public String amountText;

    public LMAppCompatTextView titleView;
    public LMAppCompatTextView subtitleView;
    public LMAppCompatEditText amountInput;
    public ShapeImageView clearButton;
    public LMAppCompatTextView cancelButton;
    public LinearLayoutCompat confirmButton;
    public ShapeImageView toggleView;
    public Group amountGroup;
    public LMAppCompatTextView tipView;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        // XORs each byte with the two-byte key in turn to form the dialog id.
        byte[] data = {};
        byte[] key = {-81, -22};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        return app.dialog.DialogLayouts.withLayout(builder, R.layout.wf, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If there are no arguments, mode stays at its field default of 0. onCreate then lays out
        // as in mode 1, but onClick takes the non-mode-1 paths and the delayed runnable is not
        // posted.
        Bundle args = getArguments();
        if (args != null) {
            amount = args.getInt(ARG_AMOUNT_KEY);
            isChecked = args.getBoolean(ARG_PAID_KEY, false);
            mode = args.getInt(ARG_MODE_KEY, 1);
        }

        titleView = (LMAppCompatTextView) findViewById2(R.id.lar);
        tipView = (LMAppCompatTextView) findViewById2(R.id.khx);
        amountInput = (LMAppCompatEditText) findViewById2(R.id.bvm);
        clearButton = (ShapeImageView) findViewById2(R.id.ega);
        cancelButton = (LMAppCompatTextView) findViewById2(R.id.tv_cancel_payment);
        confirmButton = (LinearLayoutCompat) findViewById2(R.id.kvj);
        amountGroup = (Group) findViewById2(R.id.cxx);
        toggleView = (ShapeImageView) findViewById2(R.id.esb);
        subtitleView = (LMAppCompatTextView) findViewById2(R.id.kvb);

        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Only mode 2 makes the toggle clickable; in other modes it is also hidden further down.
        if (mode == 2) {
            toggleView.setOnClickListener(this);
        }

        amountInput.addTextChangedListener(new PaymentAmountWatcher(this));

        if (mode == 2) {
            toggleView.setImageRes(isChecked ? R.drawable.eac : R.drawable.ead);
            toggleView.setVisibility(View.VISIBLE);
            UiUtils.setTextRes(R.string.gwu, titleView);
            UiUtils.setTextRes(R.string.gws, subtitleView);
            UiUtils.setTextRes(R.string.bxq, cancelButton);
            Preferences preferences = Preferences.getInstance(context);
            // The key starts from the builder returned for this token and is extended with the
            // one-byte string from the loop below; readString takes it together with a second
            // built string and an empty default.
            StringBuilder keyBuilder = f0_2.i(preferences, UserManager.instance.getToken());
            byte[] firstPart = {50};
            byte[] firstKey = {109, 54};
            int index = 0;
            int keyIndex = 0;
            while (index < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                firstPart[index] ^= firstKey[keyIndex];
                index++;
                keyIndex++;
            }
            StringBuilder amountKey = keyBuilder.append(new String(firstPart, StandardCharsets.UTF_8));
            byte[] secondPart = {};
            byte[] secondKey = {28, 57};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 24) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondPart[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            amountText = ViewUtils.readString(amountKey, new String(secondPart, StandardCharsets.UTF_8), preferences, "");
            tipView.setVisibility(View.VISIBLE);
            // Empty stored text hides the amount group. Otherwise the field is pre-filled, so a
            // stored "50" shows "50".
            if (TextUtils.isEmpty(amountText)) {
                amountGroup.setVisibility(View.GONE);
            } else {
                amountGroup.setVisibility(View.VISIBLE);
                hasAmountText = true;
                amountInput.setAppText(amountText);
            }
            // In mode 2 confirm starts out unclickable. The toggle handler enables it again only
            // when the field has text.
            confirmButton.setClickable(false);


        } else {
            UiUtils.setTextRes(R.string.jmv, titleView);
            UiUtils.setTextRes(R.string.jmu, subtitleView);
            UiUtils.setTextRes(R.string.jmt, cancelButton);
            tipView.setVisibility(View.GONE);
            toggleView.setVisibility(View.GONE);
            // Example: amount 0 hides the group, while amount 30 shows it and pre-fills "30".
            if (amount <= 0) {
                amountGroup.setVisibility(View.GONE);
            } else {
                amountGroup.setVisibility(View.VISIBLE);
                hasAmountText = true;
                amountInput.setAppText(String.valueOf(amount));
            }
        }
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Only mode 1 posts the delayed runnable, 200 ms after setup.
        if (mode == 1) {
            amountInput.postDelayed(new DispatchRunnable(this, 1), 200L);

        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == clearButton) {
            if (amountInput != null) {
                amountInput.setAppText("");
            }
        } else if (v == confirmButton) {
            // Mode 1 writes the result into the host's views, not through a callback. Nothing
            // happens without controller or text.
            if (mode == 1) {
                if (controller != null && amountInput != null && !TextUtils.isEmpty(amountInput.getEditableText())) {
                    String amountValue = amountInput.getEditableText().toString();
                    PaymentAmountListener paymentAmountListener = (PaymentAmountListener) controller;
                    // Example: "25" writes 25 into the host amount text with the active colours
                    // and background. "0" or "00" restores the placeholder string with the
                    // inactive look, the same look that cancel sets.
                    if (Integer.parseInt(amountValue) > 0) {
                        paymentAmountListener.host.amountText.setAppText(amountValue);
                        ViewUtils.setTextColorRes(R.color.adl, paymentAmountListener.host.amountText);
                        ViewUtils.setTextColorRes(R.color.adl, paymentAmountListener.host.priceText);
                        ViewUtils.setBackgroundRes(R.drawable.aec, paymentAmountListener.host.paymentLayout);
                    } else {
                        UiUtils.setTextRes(R.string.jmn, paymentAmountListener.host.amountText);
                        ViewUtils.setTextColorRes(R.color.fd, paymentAmountListener.host.amountText);
                        ViewUtils.setTextColorRes(R.color.es, paymentAmountListener.host.priceText);
                        ViewUtils.setBackgroundRes(R.drawable.ayk, paymentAmountListener.host.paymentLayout);
                    }
                    StatsReporter.report(11220, "");
                    dismiss();
                }
            } else {
                if (listener != null && amountInput != null && !TextUtils.isEmpty(amountInput.getEditableText())) {
                    u_2 dispatcher = (u_2) listener;
                    PrivacySettingsActivity activity = (PrivacySettingsActivity) dispatcher.e;
                    boolean extraFlag = dispatcher.d;
                    // If the host's letter switch is already on, the stored amount and the paid
                    // flag go straight to the server. Otherwise a follow-up dialog is shown whose
                    // callback carries the same values.
                    if (activity.letterSwitchOn) {
                        CallbackPoster poster = new CallbackPoster(activity, extraFlag, amountText);
                        ParamRequest request = new ParamRequest(amountText, isChecked, false, poster);
                        HttpManager.getInstance().send(request);
                    } else {
                        OpenReceiveMessageDialog dialog = new OpenReceiveMessageDialog();
                        dialog.callback = new ReceiveMessageCallback(activity, amountText, isChecked, dialog);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        int dialogMode = OpenReceiveMessageDialog.DEFAULT_CODE;
                        dialog.showDialog(supportFragmentManager, "OpenReceiveMessageDialog");
                    }
                    // The dialog dismisses in both branches, once the request is sent or the
                    // follow-up dialog is shown.
                    dismiss();
                }
            }

        } else if (v == cancelButton) {
            // In mode 1 cancel resets the host's amount display to its inactive look. In the other
            // modes it only dismisses.
            if (mode == 1) {
                if (controller != null) {
                    PaymentAmountListener paymentAmountListener = (PaymentAmountListener) controller;
                    UiUtils.setTextRes(R.string.jmn, paymentAmountListener.host.amountText);
                    ViewUtils.setTextColorRes(R.color.fd, paymentAmountListener.host.amountText);
                    ViewUtils.setTextColorRes(R.color.es, paymentAmountListener.host.priceText);
                    ViewUtils.setBackgroundRes(R.drawable.ayk, paymentAmountListener.host.paymentLayout);
                }
                StatsReporter.report(11221, "");

            }
            dismiss();
        } else if (v == toggleView) {
            // Flipping the toggle also refreshes confirm. With an empty field, confirm stays
            // unclickable with the inactive background; any text makes it clickable.
            isChecked = !isChecked;
            toggleView.setImageRes(isChecked ? R.drawable.eac : R.drawable.ead);
            Editable editable = amountInput.getText();
            if (editable != null && editable.length() > 0) {
                ViewUtils.setBackgroundRes(R.drawable.aec, confirmButton);
                confirmButton.setClickable(true);
            } else {
                ViewUtils.setBackgroundRes(R.drawable.aed, confirmButton);
                confirmButton.setClickable(false);
            }
        }
        // Every click is tracked here, including taps that change nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
