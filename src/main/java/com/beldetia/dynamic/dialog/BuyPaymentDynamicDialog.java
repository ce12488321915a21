/*
 * Shows a dialog that lets the user unlock a paid dynamic post either by spending balance or by
 * using a free unlock. initView reads the price, count, free flags and display values from the
 * fragment arguments, places the two slot views in an order that depends on isFree and freeCount,
 * and wires clicks and view-model results. onClick picks between submitPayment, which checks the
 * balance before queueing a paid request, a free-unlock request, and cancelling. Both requests
 * deliver their replies through LiveData fields of the view model, which initView observes, and
 * the listener is told here about low balance and cancels.
 */
package com.beldetia.dynamic.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

import app.chat.util.ChatUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.dynamic.viewmodel.BuyPaymentDynamicDialogViewModel;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.listener2.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.request13.SessionRequest;

import app.observer.DispatchObserver;

import org.json.JSONObject;

import app.dynamic2.SetPayDynamicRequest;
import app.dynamic2.SetPayDynamicRequest2;

import app.res.ResourceProvider;

import app.album.listener.ResultObserver;

import app.session.ApiClient;
import app.session.UserManager;

import app.share3.WeakImageSpan;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.util.CryptoTables;
import app.util.StatsReporter;

import app.widget.ShapeImageView;

/**
 * 付费解锁Dialog
 *
 */
public class BuyPaymentDynamicDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String TAG = "BuyPaymentDynamicDialog";

    public ShapeImageView closeView; //关闭
    public LMAppCompatTextView titleText; //文案
    public LMAppCompatTextView messageText;
    public LMTextView descText; //描述
    public LMTextView countText;
    public LMAppCompatTextView freeLabel; //免费标签
    public LinearLayout payLayout;
    public LinearLayout freeLayout;

    /**
     * Set in initView and null until then; submitPayment and the free-unlock click both do nothing
     * while it is null.
     */
    public BuyPaymentDynamicDialogViewModel viewModel;
    /**
     * Cost kept as the string from the arguments; it is parsed to an int only for the balance
     * check and is passed unchanged in the paid request and the message text.
     */
    public String count;
    /**
     * Identifier sent with both the paid and the free unlock request.
     */
    public String id;
    public String unit;
    /**
     * Written into the price description, followed by a space, only when greater than 1.
     */
    public int multiplier;
    public int price;
    /**
     * Free unlocks left; together with isFree it decides the slot order and which request a click
     * sends.
     */
    public int freeCount;
    public boolean isFree;

    /**
     * Argument keys read in initView; whoever builds the Bundle has to use these same constants.
     */
    public static final String countKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String idKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String freeKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String priceKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String freeCountKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String unitKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String multiplierKey = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    /**
     * Text searched for in the formatted message; where it is found, an icon span is laid over it.
     */
    public static final String iconMarker = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    /**
     * Set by the owner; while it is null, a low-balance payment or a cancel tap reports nothing
     * and leaves the dialog open.
     */
    public PaymentCallback listener;

    public interface PaymentCallback {
        void onPaySuccess(SetPayDynamicBean bean);

        void onPayFailed(SetPayDynamicBean bean);

        //余额不足
        void onInsufficientBalance();

        void onCancelled();
    }

    /**
     * Parses errMsg as a JSON object, reads an integer code from a field whose name is decoded
     * below, and toasts a matching message. The codes 40004, 50801 and 40010 each have their own
     * string; any other code, including a missing field that optInt reads as 0, gets the generic
     * one. Empty input is ignored, and text that is not JSON is caught and only logged.
     */
    public final void showError(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(errMsg);
            // XOR-decode the field name
            byte[] data = {};
            byte[] key = {-84, -69};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            // Each byte is XORed with the key byte at the same position, and the key index wraps
            // to 0 at the key length so that a short key repeats; with a two-byte key, bytes 0, 1
            // and 2 use key bytes 0, 1 and 0.
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int errCode = jsonObject.optInt(new String(data, charset));
            if (errCode == 40004) {
                ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.byb), Toast.LENGTH_SHORT);
            } else if (errCode == 50801) {
                ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.ion), Toast.LENGTH_SHORT);
            } else if (errCode == 40010) {
                ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.gtg), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.ggl), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a local chat record of the unlocked post for the conversation with its owner and
     * hands it to the chat listener held by RefreshLayoutHelper. It returns without effect when
     * the bean or its userInfo is null. The session runs from the current user to the owner's uid
     * and carries the cover URL and the bean serialized to JSON.
     */
    public void sendPayDynamicMessage(SetPayDynamicBean dynamicBean) {
        if (dynamicBean == null) {
            return;
        }
        DynamicFeedUserInfo ownerInfo = dynamicBean.userInfo;
        if (ownerInfo == null) {
            return;
        }

        SessionRequest substitute = new SessionRequest(
                UserManager.instance.getUserId(),
                ownerInfo.uid,
                dynamicBean.coverUrl,
                67,
                SetPayDynamicBean.toJson(dynamicBean),
                1, 1
        );
        // Both timestamps take the current clock time, and the same serverTime becomes the time of
        // the PureMsg.
        substitute.expiry = System.currentTimeMillis();
        substitute.serverTime = System.currentTimeMillis();
        UserInfo contactInfo = new UserInfo();
        contactInfo.account = ownerInfo.nickName;
        contactInfo.avatarUrl = ownerInfo.face;
        contactInfo.alias = dynamicBean.coverUrl;
        contactInfo.userId = ownerInfo.uid;
        PureMsg pureMsg = new PureMsg(substitute, contactInfo, 262, substitute.serverTime);
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(pureMsg);
    }

    /**
     * Runs the paid unlock. It ignores rapid repeat taps and any call made before initView has set
     * viewModel, reports event 11224, then compares the cost with the current user's balance. On
     * low balance with a listener set, it notifies the listener, toasts and dismisses; otherwise
     * it queues the request with the decoded type, count and id.
     */
    public final void submitPayment() {
        if (ChatUtils.isRapidClick()) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        StatsReporter.reportEvent(11224, "");
        int data = 0;
        try {
            // A count that is not an integer becomes 0 for the check only, while the raw string is
            // still what gets sent.
            data = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            // an unparsable count is treated as 0
        }
        // Only a strictly larger cost is refused: count "12" with a balance of 10 takes this
        // branch, while with a balance of 12 the request goes ahead.
        if (data > UserManager.instance.getCurrentUser().balance) {
            if (listener != null) {
                listener.onInsufficientBalance();
                ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.khd), Toast.LENGTH_SHORT);
                dismiss();
            }
            return;
        }
        // XOR-decode the request type
        byte[] typeData = {-64};
        byte[] key = {-15, 121};
        int length = typeData.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            typeData[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ApiClient.BaseRequest request = new SetPayDynamicRequest2(new String(typeData, charset), count, id);
        // The reply is posted to buyResult, which initView observes with a DispatchObserver, so
        // liveData is attached before the request is queued.
        request.liveData = viewModel.buyResult;
        HttpManager.getInstance().enqueue(request);
    }

    /**
     * Sets the builder's gravity value and an id decoded below, then lets
     * ViewUtils.applyDialogConfig build the dialog from layout rw.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.gravity = 23;
        // XOR-decode the dialog id
        byte[] data = {};
        byte[] key = {12, 30};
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
        return ViewUtils.applyDialogConfig(builder, R.layout.rw, false);
    }

    /**
     * Routes taps on the close view and the two slots. The pay slot sends the paid request unless
     * the post is free and no free unlocks remain. In that case initView has moved the paid view
     * into freeLayout, so the paid flow is reached through freeLayout's last branch instead.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == payLayout) {
            if (!isFree || freeCount > 0) {
                submitPayment();
            }
        } else if (v == freeLayout) {
            // When the post is not free, the free slot acts as a cancel: event 15109, onCancelled
            // and dismissal, but only when a listener is set.
            if (!isFree) {
                if (listener != null) {
                    StatsReporter.reportEvent(15109, "");
                    listener.onCancelled();
                    dismiss();
                }
            } else {
                if (freeCount > 0) {
                    // Repeat taps and a missing viewModel are ignored; the free request carries
                    // only id and reports to payResult, which is observed with a ResultObserver.
                    if (!ChatUtils.isRapidClick() && viewModel != null) {
                        ApiClient.BaseRequest request = new SetPayDynamicRequest(id);
                        request.liveData = viewModel.payResult;
                        HttpManager.getInstance().enqueue(request);
                    }
                } else {
                    //如果免费次数为0默认走花钱支付流程
                    submitPayment();
                }
            }
        }
        // Runs after every branch, so each tap, including the ones that dismiss, is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read first because the layout branch below depends on isFree and
        // freeCount; with no arguments, isFree stays false, price and freeCount stay 0, and count,
        // id and unit stay null.
        Bundle args = getArguments();
        if (args != null) {
            count = args.getString(countKey);
            id = args.getString(idKey);
            isFree = args.getBoolean(freeKey);
            price = args.getInt(priceKey);
            freeCount = args.getInt(freeCountKey);
            unit = args.getString(unitKey);
            multiplier = args.getInt(multiplierKey);
        }

        // The view model is fetched by its class and has to exist before the observers are
        // attached further down.
        viewModel = (BuyPaymentDynamicDialogViewModel) com.google.android.gms.measurement.internal.a_2.c(BuyPaymentDynamicDialogViewModel.class);

        closeView = (ShapeImageView) findViewById2(R.id.egb);
        messageText = (LMAppCompatTextView) findViewById2(R.id.kvk);
        payLayout = (LinearLayout) findViewById2(R.id.fwa);
        freeLayout = (LinearLayout) findViewById2(R.id.fxi);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Both slot views are inflated without a parent and given explicit MATCH_PARENT params, so
        // either one can be added to either slot layout below.
        View payView = inflater.inflate(R.layout.brd, null);
        payView.setLayoutParams(params);
        titleText = ((LMAppCompatTextView) payView).findViewById(R.id.kpz);

        View freeView = inflater.inflate(R.layout.brb, null);
        freeView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ViewGroup freeGroup = (ConstraintLayout) freeView;
        freeLabel = freeGroup.findViewById(R.id.kyj);
        descText = freeGroup.findViewById(R.id.lck);
        countText = freeGroup.findViewById(R.id.lcl);

        // Three layouts: a paid post shows the price and the free count; a free post with unlocks
        // left keeps the same slot order but shows the free description; a free post with none
        // left swaps the slots, restyles the title and label, and shows a count of 0.
        if (!isFree) {
            payLayout.addView(payView);
            freeLayout.addView(freeView);

            StringBuilder builder = new StringBuilder();
            // The description reads the price, a decoded separator, the multiplier and a space
            // when it is above 1, then unit; with price 5, multiplier 3 and unit "coins" the text
            // ends in "3 coins", and with multiplier 1 it ends in "coins".
            builder.append(price);
            // XOR-decode the text after the price
            byte[] data = {};
            byte[] key = {-85, 12};
            int i = 0;
            int keyIndex = 0;
            while (i < 3) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            builder.append(new String(data, charset));
            if (multiplier > 1) {
                builder.append(multiplier).append(" ");
            }
            builder.append(unit);

            descText.setText(builder.toString());
            countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.joi, freeCount));
        } else {
            if (freeCount > 0) {
                payLayout.addView(payView);
                freeLayout.addView(freeView);

                descText.setText(R.string.sl);
                countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.joi, freeCount));
            } else {
                // The slots are swapped so the paid view sits in freeLayout, which matches onClick
                // sending freeLayout taps to submitPayment when no free unlocks remain.
                payLayout.addView(freeView);
                freeLayout.addView(payView);

                titleText.setBackgroundResource(R.drawable.biv);
                // XOR-decode the text color
                byte[] data = {};
                byte[] key = {57, 27};
                int i = 0;
                int keyIndex = 0;
                while (i < 7) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[i] ^= key[keyIndex];
                    i++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                titleText.setTextColor(Color.parseColor(new String(data, charset)));
                freeLabel.setBackgroundResource(R.drawable.akt);

                descText.setText(R.string.sl);
                countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.joi, 0));
            }
        }

        closeView.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        freeLayout.setOnClickListener(this);

        // The paid result goes to a DispatchObserver and the free result to a ResultObserver; both
        // are bound to this dialog as lifecycle owner and given the values 0 and 1.
        viewModel.buyResult.observe(this, new DispatchObserver(this, 0));
        viewModel.payResult.observe(this, new ResultObserver(this, 1));

        // Everything from formatting to styling sits in the try, so a failure here is only logged
        // and leaves messageText as it was.
        try {
            String data = ResourceProvider.getInstance().getFormattedString(R.string.jmg, count);

            int index = data.indexOf(iconMarker);
            // The icon goes in only when the marker appears after the first character; a marker at
            // position 0, or none at all, leaves plain text.
            if (index > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(data);
                ImageSpan imageSpan = new WeakImageSpan(context, R.drawable.dpe);
                imageSpan.getDrawable().setBounds(ScreenUtils.dpToPixelsRounded(16), ScreenUtils.dpToPixelsRounded(16), ScreenUtils.dpToPixelsRounded(16), ScreenUtils.dpToPixelsRounded(16));
                builder.setSpan(imageSpan, index, index + iconMarker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                String str = builder.toString();
                // The count is colored at its first occurrence, again only after position 0; the
                // plain string has the same offsets as the builder, so for "Pay 12" with count
                // "12" the span covers 4 to 6.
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

        // Reported each time the view is set up, after the message is built.
        StatsReporter.reportEvent(11222, "");
    }

}
