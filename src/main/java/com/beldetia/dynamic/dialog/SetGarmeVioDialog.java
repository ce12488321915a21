/*
 * A bottom dialog that lets the user pick one of three preset amounts or type a custom number,
 * then submits that amount as a payment request for the item whose id arrives in the arguments.
 * onCreate reads the id, obtains the view model, wires the views and starts observing the view
 * model's live data. onClick keeps track of which preset is chosen, and on confirm passes either
 * the typed text or the chosen preset's label to submitAmount. submitAmount compares the amount
 * with the current user's balance before it builds and sends the request. The selection state is
 * split between selectedView and the text in amountInput, and typed text wins over the preset.
 */
package com.beldetia.dynamic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.session.ApiClient;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.dynamic.viewmodel.RewardPaymentDynamicDialogViewModel;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMAppCompatEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dynamic2.SetPayDynamicRequest2;

import java.nio.charset.StandardCharsets;

import app.im.bridge.ViewUtils;

import app.util.StatsReporter;

import app.res.ResourceProvider;

import app.util3.ToastUtils;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import app.text.StringUtils2;

import app.observer.RewardFocusListener;
import app.observer.RewardAmountWatcher;

import app.album.listener.ResultObserver;

import app.dialog20.DialogFactory;

public class SetGarmeVioDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String TAG;
    public static final String ARG_TARGET_KEY;

    static {
        // Decode the obfuscated argument key
        byte[] data = {};
        // Each byte of data is XORed with the key bytes in turn, and the key index wraps to zero
        // after the last key byte; the result is read as UTF-8. onCreate reads dynamicId from the
        // arguments under this key, so callers must store the id under the same constant.
        byte[] key = {95, -77};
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
        ARG_TARGET_KEY = new String(data, StandardCharsets.UTF_8);
        TAG = "SetGarmeVioDialog";
    }

    /**
     * The id of the item being paid for, set in onCreate. While it is null or empty, submitAmount
     * returns at once and no request or stats report is made.
     */
    public String dynamicId;
    /**
     * Its rewardPaymentData is both attached to every request in submitAmount and observed in
     * onCreate, so requests and observer share one live-data object.
     */
    public RewardPaymentDynamicDialogViewModel viewModel;

    public View optionOne;
    public View optionTwo;
    public View optionThree;
    public LMAppCompatTextView optionOneText;
    public LMAppCompatTextView optionTwoText;
    public LMAppCompatTextView optionThreeText;
    /**
     * The preset option view last tapped, or null after resetSelection; onClick compares it by
     * identity with the three option views.
     */
    public View selectedView;
    public LMAppCompatTextView labelView;
    public LMAppCompatEditText amountInput;
    public View inputToggle;
    public LMAppCompatTextView confirmButton;

    /**
     * Consulted only when the amount exceeds the balance. If it is null, that branch shows no
     * toast and does not dismiss the dialog.
     */
    public PaymentCallback callback;

    public interface PaymentCallback {
        void onPaymentSucceeded(SetPayDynamicBean response);

        /**
         * Called when the entered amount exceeds the user's limit.
         */
        void onInsufficientBalance();
    }

    /**
     * Deselects all three presets, hides the keyboard and forgets selectedView. It runs before a
     * new preset is chosen and before switching to typed input, so at most one preset is selected
     * at a time.
     */
    public final void resetSelection() {
        optionOne.setSelected(false);
        optionTwo.setSelected(false);
        optionThree.setSelected(false);
        hideKeyboard();
        selectedView = null;
    }

    /**
     * The guards run before the stats report, so a confirm without an id or a view model leaves no
     * trace and sends nothing.
     */
    public final void submitAmount(String amountStr) {
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        if (viewModel == null) {
            return;
        }

        // If the text fails to parse, for example a value beyond int range, amount stays 0 and
        // passes the balance check. The request is still built from the original string amountStr,
        // not from the parsed number.
        int amount = 0;
        try {
            amount = Integer.parseInt(amountStr);
        } catch (NumberFormatException ignored) {
        }
        StatsReporter.report(11226, "");
        // Example: with a balance of 50, entering 60 takes this branch, while entering 50 does
        // not, because an amount equal to the balance is allowed.
        if (amount > UserManager.instance.getCurrentUser().balance) {
            if (callback != null) {
                callback.onInsufficientBalance();
                ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.khd), 0);
                // The toast and the dismiss are inside the callback check, so without a callback
                // the dialog stays open with no feedback.
                dismiss();
            }

        } else {
            // The same XOR scheme as the static block, applied to a one-byte table; the resulting
            // string becomes the request's type argument.
            byte[] data = {49};
            byte[] key = {3, -109};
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
            String type = new String(data, StandardCharsets.UTF_8);
            ApiClient.BaseRequest request = new SetPayDynamicRequest2(type, amountStr, dynamicId);
            // The request carries the view model's live data, the same object that onCreate
            // observes with ResultObserver.
            request.liveData = viewModel.rewardPaymentData;
            HttpManager.getInstance().send(request);
            hideKeyboard();
        }
    }


    /**
     * Looks up the input-method service by the name built below and hides the soft keyboard for
     * amountInput's window. Any exception, such as a null service, is printed and swallowed, so
     * callers such as resetSelection never fail here.
     */
    public void hideKeyboard() {
        try {
            byte[] data = {};
            byte[] key = {-101, 102};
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
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    new String(data, StandardCharsets.UTF_8));
            imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        byte[] data = {};
        byte[] key = {19, 4};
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

        return app.dialog.DialogLayouts.withLayout(builder, R.layout.sa, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments dynamicId stays null, and every later confirm is ignored by
        // submitAmount.
        Bundle args = getArguments();
        if (args != null) {
            dynamicId = args.getString(ARG_TARGET_KEY);
        }
        viewModel = (RewardPaymentDynamicDialogViewModel) com.google.android.gms.measurement.internal.a_2.c(
                RewardPaymentDynamicDialogViewModel.class);


        optionOne = findViewById2(R.id.cgz);
        optionTwo = findViewById2(R.id.chd);
        optionThree = findViewById2(R.id.cgp);
        inputToggle = findViewById2(R.id.cfw);

        optionOneText = (LMAppCompatTextView) findViewById2(R.id.krj);
        optionTwoText = (LMAppCompatTextView) findViewById2(R.id.krz);
        optionThreeText = (LMAppCompatTextView) findViewById2(R.id.kom);
        labelView = (LMAppCompatTextView) findViewById2(R.id.kgl);
        amountInput = (LMAppCompatEditText) findViewById2(R.id.bvj);
        confirmButton = (LMAppCompatTextView) findViewById2(R.id.kyc);

        // The focus and text listeners each hold this dialog. Number-only input keeps typed
        // amounts to digits, but that does not stop a value too large for an int.
        amountInput.setOnFocusChangeListener(new RewardFocusListener(this));
        amountInput.addTextChangedListener(new RewardAmountWatcher(this));
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // All clicks go to onClick, which tells the views apart by identity.
        confirmButton.setOnClickListener(this);

        inputToggle.setOnClickListener(this);
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        optionThree.setOnClickListener(this);
        XorCodec codec = ChatUtils.codec;
        // Each preset label is formatted from values produced by the shared codec. The label text
        // is exactly what onClick later passes to submitAmount when that preset is selected.
        optionOneText.setAppText(StringUtils2.format(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{})));
        optionTwoText.setAppText(StringUtils2.format(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{})));
        optionThreeText.setAppText(StringUtils2.format(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{})));
        // Observes the shared live data with this dialog as the lifecycle owner.
        viewModel.rewardPaymentData
                .observe(this, new ResultObserver(this, 2));

        StatsReporter.report(11225, "");

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == confirmButton) {
            // A rapid repeat tap is dropped. It is tracked here because the early return skips the
            // tracking call at the end of the method.
            if (ChatUtils.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Editable editable = amountInput.getText();
            // Typed text takes priority. Example: with preset two selected and the field holding
            // 30, the value 30 is submitted, not the preset's label.
            if (editable != null && !TextUtils.isEmpty(editable)) {
                submitAmount(editable.toString());
            } else if (selectedView != null) {
                String selectedAmount = null;
                if (selectedView == optionOne) {
                    selectedAmount = optionOneText.getText().toString();
                } else if (selectedView == optionTwo) {
                    selectedAmount = optionTwoText.getText().toString();
                } else if (selectedView == optionThree) {
                    selectedAmount = optionThreeText.getText().toString();
                }
                if (selectedAmount != null && !TextUtils.isEmpty(selectedAmount)) {
                    submitAmount(selectedAmount);
                }
            }

        } else if (v == optionThree || v == optionTwo || v == optionOne) {

            // Choosing a preset clears the typed text and focus, so typed text cannot override the
            // preset at confirm. The label colour, the confirm background and the clickable flag
            // then mark the confirm button as active.
            resetSelection();
            selectedView = v;
            v.setSelected(true);

            amountInput.setAppText("");
            amountInput.clearFocus();
            ViewUtils.setTextColorRes(R.color.fy, labelView);
            com.google.android.gms.measurement.internal.a_2.j(R.drawable.aec, confirmButton);
            inputToggle.setSelected(false);
            confirmButton.setClickable(true);


        } else if (v == inputToggle) {

            // Switching to typed input deselects the presets and focuses the field. After 100 ms
            // it runs a runnable that is given the input-method manager, once the focus request
            // has been made.
            resetSelection();
            byte[] data = {};
            byte[] key = {106, -38};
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
            InputMethodManager mInputManager = (InputMethodManager)
                    context.getSystemService(new String(data, StandardCharsets.UTF_8));
            amountInput.requestFocus();
            amountInput.postDelayed(new androidx.browser.trusted.d_2(this,
                    mInputManager, 16), 100L);

        }
        // Reached by every branch except the rapid-click return, which tracks the click on its
        // own.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
