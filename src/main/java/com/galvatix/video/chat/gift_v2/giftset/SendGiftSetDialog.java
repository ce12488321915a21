/*
 * Shows a dialog that lists the gifts of a gift set in a four-column grid. Its send button either
 * opens recharge or sends each non-special gift through the gift panel's controller. onCreate
 * reads two string arguments, shows a progress bar and fires a GiftSetInfoRequest built from them.
 * As a CountdownTimer.TickListener it pushes the remaining seconds into the grid on each tick, and
 * on finish it resets the set's products and closes. All work on the panel goes through the
 * listener, which the code casts to GiftSetDialogCallback to reach the owning GiftPanelDialog.
 */
package com.galvatix.video.chat.gift_v2.giftset;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget2.GradientTextView;

import app.gift.GiftPanelDialog;
import app.gift.GiftController;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.presenter.GiftPresenter;

import app.data.Product;

import app.util.CountdownTimer;

import app.gift.giftset.GiftSetSpacingDecoration;

import app.res.ResourceProvider;

import app.chat.listener2.ViewUtils;

import app.live.callback3.GiftSetDialogCallback;

import app.click.CallbackDispatcher;

import app.gift.giftset.GiftSetInfoRequest;
import app.gift.giftset.TimestampHolder;
import app.gift.giftset.CountdownManager;

import app.util3.ToastUtils;

public class SendGiftSetDialog
        extends LMDialogFragmentProxy
        implements  View.OnClickListener, CountdownTimer.TickListener {

    public static final String TAG = "SendGiftSetDialog";
    /**
     * Bundle key for firstArg; final but assigned in the static block below.
     */
    public static final String ARG_KEY_FIRST;
    public Group contentGroup;
    public ProgressBar progressBar;

    /**
     * Keeps the spinner and the content group mutually exclusive, and needs both views already
     * bound in onCreate.
     */
    public final void setLoadingState(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        contentGroup.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the stored bytes with the repeating mask
        byte[] tagBytes = {-68, 15, -97, 36, -112, 5, -115, 48, -100, 23, -70, 12, -105, 5, -112, 17, -108};
        byte[] tagMask = {-7, 99};
        int tagLength = tagBytes.length;
        int tagMaskLength = tagMask.length;
        int tagIndex = 0;
        int tagMaskIndex = 0;
        // Bytes are XORed in place with the mask byte at their position modulo the mask length:
        // with a two-byte mask, index 2 wraps back to tagMask[0].
        while (tagIndex < tagLength) {
            if (tagMaskIndex >= tagMaskLength) {
                tagMaskIndex = 0;
            }
            tagBytes[tagIndex] ^= tagMask[tagMaskIndex];
            tagIndex++;
            tagMaskIndex++;
        }
        // The decoded bytes are read as UTF-8 and set as the builder's id before the layout is
        // inflated.
        builder.id = new String(tagBytes, StandardCharsets.UTF_8);
        return ViewUtils.applyDialogConfig(builder, R.layout.zu, false);
    }

    public interface GiftSetSendListener {
    }

    /**
     * Main-looper handler whose pending callbacks and messages are all removed in onDestroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final String ARG_KEY_SECOND;

    static {
        // XOR-decode the stored bytes with the repeating mask
        byte[] firstKeyBytes = {3, -14, 1, -14, 30, -32, 44, -27, 26, -9};
        byte[] firstKeyMask = {115, -109};
        int firstLength = firstKeyBytes.length;
        int firstMaskLength = firstKeyMask.length;
        int firstIndex = 0;
        int firstMaskIndex = 0;
        // Same in-place decode, run once per key with its own mask; byte 3 of the first key is
        // XORed with firstKeyMask[1].
        while (firstIndex < firstLength) {
            if (firstMaskIndex >= firstMaskLength) {
                firstMaskIndex = 0;
            }
            firstKeyBytes[firstIndex] ^= firstKeyMask[firstMaskIndex];
            firstIndex++;
            firstMaskIndex++;
        }
        ARG_KEY_FIRST = new String(firstKeyBytes, StandardCharsets.UTF_8);
        byte[] secondKeyBytes = {122, -36, 120, -36, 103, -50, 85, -38, 99, -37, 126, -30, 99, -39};
        byte[] secondKeyMask = {10, -67};
        int secondLength = secondKeyBytes.length;
        int secondMaskLength = secondKeyMask.length;
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < secondLength) {
            if (secondMaskIndex >= secondMaskLength) {
                secondMaskIndex = 0;
            }
            secondKeyBytes[secondIndex] ^= secondKeyMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        ARG_KEY_SECOND = new String(secondKeyBytes, StandardCharsets.UTF_8);
    }

    /**
     * Stays null when there are no arguments or the key is absent, and is passed as is to
     * GiftSetInfoRequest.
     */
    public String firstArg;
    public String secondArg;

    /**
     * Iterated directly by onClick and onTick; both skip items flagged special.
     */
    public List<GiftSetItemBean> giftSetItems;
    /**
     * Declared as the empty interface but cast to GiftSetDialogCallback wherever it is used, so
     * any other implementation throws ClassCastException on send or finish.
     */
    public GiftSetSendListener listener;

    public int requiredAmount;
    public RecyclerView giftSetList;
    public SendGiftSetAdapter adapter;

    public LMAppCompatTextView titleView;
    public GradientTextView  colorTextView;
    public ShapeImageView headerImageView;
    /** The set's background picture and the text that tells how many sets can be sent. */
    public ShapeImageView bgView;
    public LMAppCompatTextView countView;
    public ShapeImageView sendButtonIcon;
    public LMAppCompatTextView sendButtonText;
    public ShapeImageView closeButton;
    /**
     * Drives onTick and onFinish; cancelled and detached in onDestroy.
     */
    public CountdownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedState){
        ((WindowHelper) getWindow2()).setSize(-1, -2);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.firstArg = bundle.getString(SendGiftSetDialog.ARG_KEY_FIRST);
            this.secondArg = bundle.getString(SendGiftSetDialog.ARG_KEY_SECOND);
        }
        closeButton = (ShapeImageView) this.findViewById2(R.id.eho);
        colorTextView = (GradientTextView) this.findViewById2(R.id.tv_color_text);
        titleView = (LMAppCompatTextView) this.findViewById2(R.id.tv_dialog_title);
        giftSetList = (RecyclerView) this.findViewById2(R.id.rv_send_gift_set);
        sendButtonIcon = (ShapeImageView) this.findViewById2(R.id.iv_send_gift_set_btn);
        sendButtonText = (LMAppCompatTextView) this.findViewById2(R.id.tv_send_gift_set_btn);
        progressBar = (ProgressBar) findViewById2(R.id.progress_bar);
        contentGroup = (Group) findViewById2(R.id.azb);

        headerImageView = (ShapeImageView)this.findViewById2(R.id.edu);
        bgView = (ShapeImageView) this.findViewById2(R.id.gift_set_bg);
        countView = (LMAppCompatTextView) this.findViewById2(R.id.gift_set_count);
        // One handler serves close and both halves of the send button, which onClick tells apart
        // by reference.
        closeButton.setOnClickListener(SendGiftSetDialog.this);
        sendButtonIcon.setOnClickListener(SendGiftSetDialog.this);
        sendButtonText.setOnClickListener(SendGiftSetDialog.this);

        giftSetList.setLayoutManager(new GridLayoutManager(this.context, 4));
        giftSetList.addItemDecoration(new GiftSetSpacingDecoration(this));

        this.adapter = new SendGiftSetAdapter(this.context);
        this.giftSetList.setAdapter(this.adapter);

        // Content stays hidden until setLoadingState(false) is called. The result is routed
        // through a CallbackDispatcher holding this dialog and code 0x11.
        setLoadingState(true);
        HttpManager.getInstance().send(new GiftSetInfoRequest(firstArg, secondArg, new CallbackDispatcher(this,0x11)));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == SendGiftSetDialog.this.closeButton) {
            this.dismiss();
        } else if (view == SendGiftSetDialog.this.sendButtonIcon || view == SendGiftSetDialog.this.sendButtonText) {
            // Strict comparison: with requiredAmount 500, a balance of 500 sends the set and a
            // balance of 499 asks for recharge.
            if (this.requiredAmount > UserManager.instance.getCurrentUser().balance) {
                // With no listener there is no controller to reach, so an insufficient balance
                // just closes the dialog.
                if (this.listener != null) {
                    ((GiftController) ((GiftSetDialogCallback) this.listener).owner.host.controller)
                            .reportError((short) 2, 101, null);
                }
            } else {

                // Each non-special item is sent separately by looking up its giftId in the panel's
                // product store, and ids with no product are skipped silently.
                for (GiftSetItemBean giftSetItemBean : this.giftSetItems) {
                    if (!giftSetItemBean.special && this.listener != null) {
                        GiftSetDialogCallback callback = (GiftSetDialogCallback) this.listener;
                        Product product = callback.owner.host.productStore.findGiftById(giftSetItemBean.giftId);
                        if (product != null) {
                            ((GiftController) callback.owner.host.controller).sendGiftDirect(product);
                        }
                    }
                }
            }
            // Reached on both branches, so the dialog closes after a recharge request as well as
            // after sending.
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops any further onTick or onFinish from reaching a destroyed
        // dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.listener = null;
            countDownTimer = null;
        }
        mainHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates to whole seconds: 59,999 ms gives 59, and anything under
        // 1,000 ms gives 0.
        long t = (millisUntilFinished / 1000);
        for (int i = 0; i < giftSetItems.size(); i++) {
            if (!giftSetItems.get(i).special) {
                // A fresh holder is passed as the change payload for each non-special position, so
                // the adapter receives a partial update rather than a plain rebind request.
                TimestampHolder holder = new TimestampHolder();
                holder.timestamp = t;
                adapter.notifyItemChanged(i, holder);
            }
        }
    }

    @Override
    public void onFinish() {
        // Without a listener nothing happens on finish: no reset, no toast, and the dialog stays
        // open.
        if (listener != null) {
            GiftSetDialogCallback callback = (GiftSetDialogCallback) listener;
            GiftPanelDialog panelDialog = callback.owner.host;
            GiftPresenter.Selection selection = panelDialog.currentSelection;
            if (selection != null) {
                // Products come from the panel's current selection, not from giftSetItems; with no
                // selection or an empty list the reset is skipped, but the toast and dismiss still
                // run.
                List<Product> products = ((GiftController) panelDialog.controller).findCountdownGifts(selection.getId());
                if (products != null && !products.isEmpty()) {
                    // The gift set has expired: reset the countdown state of its products
                    for (Product product : products) {
                        ((GiftController) callback.owner.host.controller).pendingGifts.clear();
                        // Every product is reset to zero and inactive, then a single notifyChanged
                        // on the shared CountdownManager covers the whole batch.
                        product.setTtl(0L);
                        product.countdownActive = false;
                    }
                    CountdownManager.InstanceHolder.INSTANCE.notifyListeners();
                }
            }

            ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.dbo), Toast.LENGTH_SHORT);

            dismiss();
        }

    }
}
