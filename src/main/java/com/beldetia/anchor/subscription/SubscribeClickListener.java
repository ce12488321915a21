/*
 * Handles taps on the subscribe label. Subscribed users whose pay flags allow it get the cancel
 * dialog. Unsubscribed users get either a toast naming the first payment tag or the user dialog.
 * Every path, early returns included, calls trackViewOnClick before leaving.
 */
package com.beldetia.anchor.subscription;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionCancelDialog;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.util.CryptoTables;
import app.util3.ToastUtils;
import app.util4.BitFormatter;

import java.nio.charset.StandardCharsets;

public class SubscribeClickListener implements View.OnClickListener {

    public final SubscribeButtonItem buttonItem;

    public SubscribeClickListener(SubscribeButtonItem item) {
        this.buttonItem = item;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both dialogs need a support FragmentManager, so any other context only records the
        // click.
        if(!(buttonItem.context instanceof FragmentActivity)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        FragmentActivity activity = (FragmentActivity)buttonItem.context;
        AnchorSubPaymentInfo paymentInfo = buttonItem.info.payment;
        // A missing payment record ends the click here, because payFlags drives every later
        // branch.
        if(paymentInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int channels = paymentInfo.payFlags;
        boolean isSub = buttonItem.info.subscribed;
        if(isSub) {
            // Subscribed users whose flags fail hasAnyPair, or pass hasPairOne, only see the
            // R.string.wi toast; the cancel dialog opens only when hasAnyPair is true and
            // hasPairOne is false.
            if(!BitFormatter.hasAnyPair(channels)) {
                ToastUtils.showToast(buttonItem.context, R.string.wi, Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            else if(BitFormatter.hasPairOne(channels)) {
                ToastUtils.showToast(buttonItem.context, R.string.wi, Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The dialog receives the user id, the pay flags, the subscription id and the index
            // through its bundle. Its cancelListener is a CancelConfirmListener, which toasts and
            // dismisses it.
            AnchorSubscriptionCancelDialog dialog = new AnchorSubscriptionCancelDialog();
            Bundle bundle = new Bundle();
            XorCodec codec = CryptoTables.tableL;
            bundle.putString(codec.decode(new byte[]{}, new byte[]{}), buttonItem.info.userId);
            bundle.putInt(codec.decode(new byte[]{}, new byte[]{}), channels);
            bundle.putString(codec.decode(new byte[]{}, new byte[]{}), buttonItem.info.subscriptionId);
            bundle.putInt(codec.decode(new byte[]{}, new byte[]{}), buttonItem.info.index);
            dialog.storeBundle(bundle);
            dialog.cancelListener = new CancelConfirmListener((SubscribeClickListener)this, dialog);
            dialog.show2(activity.getSupportFragmentManager(), codec.decode(new byte[]{}, new byte[]{}));
        }
        else {
            // The toast requires both hasPairOne and isPairTwo; if either is false, the user
            // dialog opens instead.
            if(BitFormatter.hasPairOne(channels) && BitFormatter.isPairTwo(channels)) {
                String entryName = "";
                // The first tag fills the format argument; a null or empty list leaves it as an
                // empty string.
                if(paymentInfo.tags != null && paymentInfo.tags.size() > 0) {
                    entryName = paymentInfo.tags.get(0);
                }
                String content = ResourceProvider.getInstance().getFormattedString(R.string.xb, entryName);
                ToastUtils.showToastText(buttonItem.context, content, Toast.LENGTH_SHORT);
            }
            else {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                String userId = buttonItem.info.userId;
                String name = buttonItem.info.nickName;
                String avatar = buttonItem.info.avatar;
                // True only for a positive remainTime; zero or a negative value gives false.
                boolean hasConstellation = buttonItem.info.remainTime > 0;

                // XOR-decode the dialog tag
                byte[] tagBytes = {-103, 48};
                byte[] tagKey = {-12, 85};
                // k wraps to 0 at the key length; with two-byte arrays, each tag byte is XORed
                // with the key byte at its own index.
                for(int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    if(k >= tagKey.length) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                AnchorSubscriptionUserDialog.newInstanceWithoutAction(fragmentManager, null, userId, name, avatar, null, hasConstellation, tag);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
