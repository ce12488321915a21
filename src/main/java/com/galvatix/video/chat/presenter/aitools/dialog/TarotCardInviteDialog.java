/*
 * Shows the tarot invite dialog and handles its three buttons: close dismisses it, confirm buys
 * the presenter's tarot product through the room's gift controller, and invite sends a room-scoped
 * request. onCreate reads an optional count from the arguments and binds the views. All click work
 * goes through the listener, which must be the presenter's TarotInviteCallback. Both confirm and
 * invite close the dialog through the presenter's own inviteDialog reference rather than through
 * this instance.
 */
package com.galvatix.video.chat.presenter.aitools.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.request2.SingleParamRequest;

import app.gift.GiftController;

import app.data.Product;

import app.live.view2.LiveRoomView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TarotCardInviteDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Must be an AIToolsPresenter.TarotInviteCallback, because onClick casts it to that type and
     * any other implementation throws ClassCastException; when null, confirm and invite clicks
     * only reach the click tracking.
     */
    public OnInviteListener listener;
    public LMAppCompatTextView countView;
    /**
     * Bundle key that onCreate reads count from; the static block builds it once from a byte array
     * XOR-ed with a repeating two-byte key and decoded as UTF-8.
     */
    public static final String KEY_COUNT;
    public static final String LOG_TAG;
    /**
     * Taken from the arguments; it stays 0 when none are given, and only values above 0 are
     * written to countView.
     */
    public int count;
    public ShapeImageView closeView;
    public View confirmView;
    public View inviteView;

    static {
        byte[] bs = {-118, 5, -120, 5, -105, 23, -123, 20, -120, 13, -103, 1};
        byte[] bs1 = {-38, 68};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // Key index i1 wraps to 0 at the key length, so bytes 0, 1, 2, 3 use key bytes 0, 1, 0, 1
        // in turn.
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        KEY_COUNT = new String(bs, charset);
        LOG_TAG = "TarotCardInviteDialog";
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The dialog id is built by the same XOR loop as KEY_COUNT, with its own key.
        byte[] bs = {118, 20, 71, 20, 77, 7, 65, 21, 77, 7, 77, 31, 69, 5, 77, 30, 74, 24, 74, 7, 77, 5, 69, 5, 77, 30,
                74};
        byte[] bs1 = {36, 113};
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
        builder.setLayoutRes(R.layout.aap);
        builder.gravity = 8388631;
        // Outside touches don't cancel, so only the dismiss calls in onClick close the dialog.
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == this.closeView) {
            if (this.listener != null) {
                this.listener.onClickClose();
            }
            dismiss();
        } else if (view == this.confirmView) {
            OnInviteListener listener = this.listener;
            if (listener != null) {
                AIToolsPresenter.TarotInviteCallback callback = (AIToolsPresenter.TarotInviteCallback) listener;
                AIToolsPresenter presenter = callback.outer;
                LiveRoomView roomView = presenter.host;
                if (roomView != null) {
                    // The product is looked up by the presenter's tarotProductId; when it is not
                    // found, the fcp string is shown as a toast instead of a purchase.
                    Product product = roomView.findProduct(presenter.tarotProductId);
                    if (product != null) {
                        GiftController controller = callback.outer.host.getLiveSession();
                        if (controller != null) {
                            // The gift target is cleared before the purchase is made.
                            controller.updateSendTarget(null);
                            controller.sendGiftDirect(product);
                        }
                    } else {
                        androidx.appcompat.view.menu.a_2.x(R.string.fcp, callback.outer.context, 0);
                    }
                    // Dismissal happens whether or not a purchase started, but it is skipped when
                    // roomView is null.
                    callback.outer.inviteDialog.dismiss();
                }
            }
        } else if (view == this.inviteView) {
            OnInviteListener listener = this.listener;
            if (listener != null) {
                AIToolsPresenter.TarotInviteCallback callback = (AIToolsPresenter.TarotInviteCallback) listener;
                LiveRoomView roomView = callback.outer.host;
                if (roomView != null) {
                    // The request carries only the current room id, and its result isn't observed
                    // here.
                    SingleParamRequest request = new SingleParamRequest(roomView.getRoomId());
                    HttpManager.getInstance().execute(request);
                    callback.outer.inviteDialog.dismiss();
                }
            }
        }
        // Runs after every branch, including close.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so count stays 0.
            this.count = arguments.getInt(KEY_COUNT);
        }
        this.closeView = (ShapeImageView) findViewById2(R.id.egb);
        LMAppCompatTextView contentView = (LMAppCompatTextView) findViewById2(R.id.ldh);
        this.countView = (LMAppCompatTextView) findViewById2(R.id.kwf);
        this.confirmView = findViewById2(R.id.fvx);
        this.inviteView = findViewById2(R.id.kef);
        this.closeView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
        this.inviteView.setOnClickListener(this);
        int i = this.count;
        // A count of 0 or less leaves countView with its layout text.
        if (i > 0) {
            this.countView.setAppText(String.valueOf(i));
        }
    }

    public interface OnInviteListener {
        void onClickClose();
    }
}
