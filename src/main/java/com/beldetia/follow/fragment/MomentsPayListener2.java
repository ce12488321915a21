/*
 * Runs the two payment flows started from the moments list. onComplete opens a SetGarmeVioDialog
 * for a reward, and onStatus opens a BuyPaymentDynamicDialog to unlock paid content. Both flows
 * stop early, calling a_2.w with a string resource, when their first argument equals the current
 * user's token. Each dialog's callback reads MomentsFragment.items at the position captured when
 * the dialog opened and checks it against the list size again, because the list can change while
 * the dialog is showing. Insufficient balance in either dialog leads to
 * MomentsFragment.openPaymentPanel.
 */
package com.beldetia.follow.fragment;

import android.os.Bundle;

import app.session.UserManager;

import app.crypto.XorCodec;
import app.util.AppUtils;
import app.dynamic.report.DynamicReporter;
import follow.request.ActionCallback;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.dialog.SetGarmeVioDialog;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class MomentsPayListener2 implements ActionCallback {

    public final MomentsFragment momentsFragment;

    public MomentsPayListener2(MomentsFragment fragment) {
        this.momentsFragment = fragment;
    }

    @Override
    public void onComplete(String feedId,String likeCount, int adapterPosition) {
        // feedId must be non-null, because equals is called on it. A match with the user's own
        // token ends the flow before any dialog is built.
        if (feedId.equals(UserManager.instance.getToken())) {
            androidx.appcompat.view.menu.a_2.w(R.string.jml, momentsFragment.attachedActivity, 0);
            return;
        }

        SetGarmeVioDialog instance = new SetGarmeVioDialog();
        Bundle params = new Bundle();
        byte[] encoded = new byte[0];
        byte[] keyData = new byte[]{-122, 127};
        byte[] result = encoded;

        // XOR-decode the argument key in place
        for(int i = 0; i < encoded.length; ++i) {
            int keyIndex = i % keyData.length;
            result[i] = (byte)(encoded[i] ^ keyData[keyIndex]);
        }


        String str = new String(result, StandardCharsets.UTF_8);
        // likeCount is the only value placed in this dialog's arguments.
        params.putString(str, likeCount);

        instance.setDialogArguments(params);
        SetGarmeVioDialog set = instance;
        // The callback is set before showDialog, so any result the dialog reports reaches this
        // fragment.
        set.callback = new SetGarmeVioDialog.PaymentCallback() {
            @Override
            public void onInsufficientBalance() {
                MomentsFragment.openPaymentPanel(momentsFragment);
            }

            @Override
            public void onPaymentSucceeded(SetPayDynamicBean result) {
                androidx.appcompat.view.menu.a_2.w(R.string.jmj, momentsFragment.attachedActivity, 0);
                // With no adapter there is no list to update. The message above has already been
                // shown by this point.
                if (momentsFragment.adapter == null) {
                    return;
                }

                // This is a bounds check on the position captured in onComplete. For example, with
                // 5 items and adapterPosition 5 the update is skipped.
                if (momentsFragment.items.size() > adapterPosition) {
                    Object item = momentsFragment.items.get(adapterPosition);
                    if (item instanceof DynamicBean) {
                        DynamicBean entry = (DynamicBean) item;

                        // The reward is added to the entry in the list. The click is then reported
                        // with code 16, while the paid-unlock path below reports code 15.
                        momentsFragment.addRewardUser(entry, result, adapterPosition);
                        DynamicReporter.reportDynamicClick(entry, 16, momentsFragment.pageType, 0, result.content);
                    }
                }
            }
        };

        set.showDialog(momentsFragment.getChildFragmentManager(), SetGarmeVioDialog.TAG);
    }

    @Override
    public void onStatus(String futureTaskId,String str ,String policyJson,boolean boll, int hashCode) {
        // The same own-token check as in onComplete applies here, but with a different string
        // resource. futureTaskId must be non-null.
        if (futureTaskId.equals(UserManager.instance.getToken())) {
            androidx.appcompat.view.menu.a_2.w(R.string.jmk, momentsFragment.attachedActivity, 0);
            return;
        }

        // When the flag is true, a message is shown instead of the purchase dialog.
        if(boll){
            androidx.appcompat.view.menu.a_2.w(R.string.jmf, momentsFragment.attachedActivity, 0);
            return;
        }

        BuyPaymentDynamicDialog dialog = new BuyPaymentDynamicDialog();
        XorCodec decoder = AppUtils.decoder;
        Bundle bundle;
        (bundle = new Bundle()).putString(decoder.decode(new byte[0], new byte[0]), str);
        bundle.putString(decoder.decode(new byte[0], new byte[0]), policyJson);
        // hashCode is used as an index into items. Subscription details are added only when that
        // row is a DynamicBean with a non-null subscribe anchor, and the interval type is added
        // only when it is present.
        if (momentsFragment.items.size() > hashCode) {
            Object item;
            if ((item = momentsFragment.items.get(hashCode)) instanceof DynamicBean) {
                SubscribeAnchorBean subscribeAnchor;
                if ((subscribeAnchor = ((DynamicBean)item).getSubscribe_anchor()) != null) {
                    bundle.putBoolean(decoder.decode(new byte[0], new byte[0]), subscribeAnchor.isHasSubscribe());
                    bundle.putInt(decoder.decode(new byte[0], new byte[0]), subscribeAnchor.getAmount());
                    bundle.putInt(decoder.decode(new byte[0], new byte[0]), subscribeAnchor.getLeft_free_times());
                    bundle.putInt(decoder.decode(new byte[0], new byte[0]), subscribeAnchor.getInterval_count());
                    AnchorSubGearInfo.IntervalType intervalType;
                    if ((intervalType = subscribeAnchor.getIntervalType()) != null) {
                        bundle.putString(decoder.decode(new byte[0], new byte[0]), intervalType.getString());
                    }
                }
            }
        }

        // The bundle is stored and the listener assigned before show2, so the dialog opens with
        // its data and its result handlers in place.
        dialog.storeBundle(bundle);
        BuyPaymentDynamicDialog paymentDialog = dialog;
        paymentDialog.listener = new BuyPaymentDynamicDialog.PaymentCallback() {
            @Override
            public void onInsufficientBalance() {
                MomentsFragment.openPaymentPanel(momentsFragment);
            }

            @Override
            public void onPaySuccess(SetPayDynamicBean payResult) {
                // A successful payment marks the entry as paid and reports code 15. It then calls
                // notifyItemChanged so the row is redrawn, and this call runs for any in-range
                // position even if the row is not a DynamicBean.
                if (momentsFragment.adapter == null) {
                    return;
                }

                if (momentsFragment.items.size() > hashCode) {
                    Object item;
                    if ((item = momentsFragment.items.get(hashCode)) instanceof DynamicBean) {
                        DynamicBean entry;
                        (entry = (DynamicBean)item).setIs_Paid(1);
                        DynamicReporter.reportDynamicClick(entry, 15, momentsFragment.pageType, 0, payResult.content);
                    }

                    momentsFragment.adapter.notifyItemChanged(hashCode);
                }
            }

            @Override
            public void onPayFailed(SetPayDynamicBean payResult) {
                // The entry is flagged as consuming free subscription times before
                // payResult.userInfo is checked. The flag therefore stays set even when the method
                // returns early.
                if (momentsFragment.items.size() > hashCode) {
                    Object item;
                    if ((item = momentsFragment.items.get(hashCode)) instanceof DynamicBean) {
                        DynamicBean entry;
                        (entry = (DynamicBean)item).setIsConsumingSubscribeFreeTimes(1);
                        DynamicFeedUserInfo userInfo;
                        if ((userInfo = payResult.userInfo) == null) {
                            return;
                        }

                        SubscribeAnchorBean subscribeAnchor = entry.getSubscribe_anchor();
                        // payResult.status is written into the anchor's remaining free times. The
                        // anchor is then pushed to updateSubscribe under the payer's uid.
                        subscribeAnchor.setLeft_free_times(payResult.status);
                        momentsFragment.updateSubscribe(userInfo.uid, subscribeAnchor);
                    }
                }
            }

            @Override
            public void onCancelled() {
                // On cancel, the subscription dialog without VIP opens for the row's author.
                // Nothing happens if the row has no user.
                if (momentsFragment.items.size() > hashCode) {
                    Object item;
                    if ((item = momentsFragment.items.get(hashCode)) instanceof DynamicBean) {
                        UserInfo user;
                        if ((user = ((DynamicBean)item).getUser()) == null) {
                            return;
                        }

                        AnchorSubscriptionUserDialog.newInstanceWithoutVip(momentsFragment.getChildFragmentManager(), null, user.getUid(), user.getFace(), user.getNickname(), false, "");
                    }
                }
            }
        };

        paymentDialog.show2(momentsFragment.getChildFragmentManager(), BuyPaymentDynamicDialog.TAG);
    }
}
