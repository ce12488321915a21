/*
 * Handles two payment flows started from moments items: onComplete opens a SetGarmeVioDialog for a
 * feed, and onStatus opens a BuyPaymentDynamicDialog. Both stop with a toast when the target uid
 * equals the current user's token, and both send an insufficient-balance outcome to the fragment's
 * payment panel. Dialog arguments go in a Bundle whose keys are strings produced from byte arrays
 * at runtime. Success callbacks look up the item at the given position in fragment.items and check
 * bounds and type before updating it and reporting the click.
 */
package com.beldetia.follow.fragment;

import android.os.Bundle;

import app.session.UserManager;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.dialog.SetGarmeVioDialog;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import androidx.appcompat.view.menu.a_2;

import app.crypto.XorCodec;
import app.dynamic.report.DynamicReporter;
import app.util.AppUtils;
import follow.request.ActionCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Callback for dynamic payment actions.
 */
public class MomentsPayListener implements ActionCallback {

    public final MomentsFragment fragment;

    public MomentsPayListener(MomentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String uid, String feedId, int position) {
        // A uid equal to the current user's token shows string jml and returns, so no dialog opens
        // for the user's own item.
        if (uid.equals(UserManager.instance.getToken())) {
            BaseFra base = fragment;
            String tag = MomentsFragment.trackingSource;
            a_2.w(R.string.jml, base.attachedActivity, 0);
            return;
        }

        SetGarmeVioDialog dialog = new SetGarmeVioDialog();
        Bundle args = new Bundle();
        byte[] keyBytes = {};
        byte[] maskBytes = {127, -69};
        int length = keyBytes.length;
        int maskLength = maskBytes.length;
        int i = 0;
        int j = 0;
        // Builds the Bundle key for feedId by XOR-ing each byte of keyBytes in place with
        // maskBytes, wrapping j to 0 after the mask's two bytes.
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            keyBytes[i] ^= maskBytes[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        args.putString(new String(keyBytes, charset), feedId);
        dialog.setDialogArguments(args);
        // The callback is set before showDialog, so results arriving once the dialog is visible
        // already have a handler.
        dialog.callback = new SetGarmeVioDialog.PaymentCallback() {
            @Override
            public void onInsufficientBalance() {
                MomentsFragment.openPaymentPanel(fragment);
            }

            @Override
            public void onPaymentSucceeded(SetPayDynamicBean bean) {
                BaseFra base = fragment;
                String tag = MomentsFragment.trackingSource;
                a_2.w(R.string.jmj, base.attachedActivity, 0);
                // Needs a non-null adapter and a position still inside items; if the list shrank
                // while the dialog was open, the update and report are skipped.
                if (fragment.adapter != null && fragment.items.size() > position) {
                    Object item = fragment.items.get(position);
                    if (item instanceof DynamicBean) {
                        DynamicBean bean1 = (DynamicBean) item;
                        // The reward user is added to the item first, then the click is reported
                        // with action 16 and the payment content.
                        fragment.addRewardUser(bean1, bean, position);
                        DynamicReporter.reportDynamicClick(bean1, 16, fragment.pageType, 0, bean.content);
                    }
                }
            }
        };
        dialog.showDialog(fragment.getChildFragmentManager(), SetGarmeVioDialog.TAG);
    }

    @Override
    public void onStatus(String uid, String status, String value, boolean flag, int position) {
        // Same own-item check as onComplete, with its own message string jmk.
        if (uid.equals(UserManager.instance.getToken())) {
            BaseFra base = fragment;
            String tag = MomentsFragment.trackingSource;
            a_2.w(R.string.jmk, base.attachedActivity, 0);
            return;
        }

        // A true flag shows jmf and returns before any dialog is created.
        if (flag) {
            BaseFra base = fragment;
            String tag = MomentsFragment.trackingSource;
            a_2.w(R.string.jmf, base.attachedActivity, 0);
            return;
        }

        BuyPaymentDynamicDialog dialog = new BuyPaymentDynamicDialog();
        Bundle args = new Bundle();
        // A single shared decoder supplies every Bundle key below, each from its own byte-array
        // pair.
        XorCodec decoder = AppUtils.xorDecoder;

        // Decode and put status key
        String keyStatus = decoder.decode(new byte[]{}, new byte[]{});
        args.putString(keyStatus, status);

        // Decode and put value key
        String keyValue = decoder.decode(new byte[]{}, new byte[]{});
        args.putString(keyValue, value);

        // Subscription fields are added only when the item at position is a DynamicBean with a
        // subscribe anchor; otherwise the dialog gets only status and value.
        if (fragment.items.size() > position) {
            Object item = fragment.items.get(position);
            if (item instanceof DynamicBean) {
                SubscribeAnchorBean subInfo = ((DynamicBean) item).getSubscribe_anchor();
                if (subInfo != null) {
                    String keySub = decoder.decode(new byte[]{}, new byte[]{});
                    args.putBoolean(keySub, subInfo.isHasSubscribe());

                    String keyAmount = decoder.decode(new byte[]{}, new byte[]{});
                    args.putInt(keyAmount, subInfo.getAmount());

                    String keyLeftFree = decoder.decode(new byte[]{}, new byte[]{});
                    args.putInt(keyLeftFree, subInfo.getLeft_free_times());

                    String keyInterval = decoder.decode(new byte[]{}, new byte[]{});
                    args.putInt(keyInterval, subInfo.getInterval_count());

                    AnchorSubGearInfo.IntervalType intervalType = subInfo.getIntervalType();
                    // The interval type key is written only when the anchor has a type, so the
                    // dialog must tolerate its absence.
                    if (intervalType != null) {
                        String keyIntervalType = decoder.decode(new byte[]{}, new byte[]{});
                        args.putString(keyIntervalType, intervalType.getString());
                    }
                }
            }
        }

        // Arguments are stored before the listener is attached and the dialog shown.
        dialog.storeBundle(args);
        dialog.listener = new BuyPaymentDynamicDialog.PaymentCallback() {
            @Override
            public void onInsufficientBalance() {
                MomentsFragment.openPaymentPanel(fragment);
            }

            @Override
            public void onPaySuccess(SetPayDynamicBean bean) {
                // The row is notified whenever the bounds check passes, even if the item is not a
                // DynamicBean and was not marked paid.
                if (fragment.adapter != null && fragment.items.size() > position) {
                    Object item = fragment.items.get(position);
                    if (item instanceof DynamicBean) {
                        DynamicBean bean1 = (DynamicBean) item;
                        bean1.setIs_Paid(1);
                        // Paid unlocks report action 15, where rewards use 16.
                        DynamicReporter.reportDynamicClick(bean1, 15, fragment.pageType, 0, bean.content);
                    }
                    fragment.adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onPayFailed(SetPayDynamicBean bean) {
                // The failure and cancel handlers act on fragment.currentBean, not on the item at
                // position.
                if (fragment.currentBean == null) {
                    return;
                }
                // The free-times flag is set before the userInfo check, so it stays set even when
                // the method returns early.
                fragment.currentBean.setIsConsumingSubscribeFreeTimes(1);
                DynamicFeedUserInfo userInfo = bean.userInfo;
                if (userInfo == null) {
                    return;
                }
                SubscribeAnchorBean subInfo = fragment.currentBean.getSubscribe_anchor();
                // The failed payment's status value is written into the anchor's remaining free
                // times before the fragment updates the subscription for that uid.
                subInfo.setLeft_free_times(bean.status);
                fragment.updateSubscribe(userInfo.uid, subInfo);
            }

            @Override
            public void onCancelled() {
                if (fragment.currentBean == null) {
                    return;
                }
                UserInfo user = fragment.currentBean.getUser();
                if (user == null) {
                    return;
                }
                // Cancelling opens the subscription dialog for the item's author, built from the
                // user's uid, face and nickname, with false and an empty string.
                AnchorSubscriptionUserDialog.newInstanceWithoutVip(
                        fragment.getChildFragmentManager(),
                        null,
                        user.getUid(),
                        user.getFace(),
                        user.getNickname(),
                        false,
                        "");
            }
        };
        dialog.show2(fragment.getChildFragmentManager(), BuyPaymentDynamicDialog.TAG);
    }
}
