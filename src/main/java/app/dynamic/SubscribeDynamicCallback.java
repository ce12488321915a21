package app.dynamic;

import android.os.Bundle;

import app.crypto.XorCodec;
import app.dynamic.event.DynamicUpdateEvent;
import app.dynamic.report.DynamicReporter;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util.AppUtils;
import app.util3.ToastUtils;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.plusme.live.R;

import follow.request.ActionCallback;

public class SubscribeDynamicCallback implements ActionCallback {
    public final DynamicDetailActivity host;

    public SubscribeDynamicCallback(DynamicDetailActivity activity) {
        this.host = activity;
    }

    @Override
    public void onComplete(String text, String value, int i) {
        this.host.showRewardDialog(text, value);
    }

    @Override
    public void onStatus(String s, String s2, String s3, boolean b, int feedType) {
        if (s.equals(UserManager.instance.getToken())) {
            ToastUtils.showToastText(this.host, ResourceProvider.getInstance().getString(R.string.jmk), 0);
            return;
        }
        if (b) {
            ToastUtils.showToastText(this.host, ResourceProvider.getInstance().getString(R.string.jmf), 0);
            return;
        }
        final BuyPaymentDynamicDialog buyDynamicDialog = new BuyPaymentDynamicDialog();
        Bundle bundle = new Bundle();
        XorCodec decoder = AppUtils.xorDecoder;
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), s2);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), s3);
        SubscribeAnchorBean subscribeAnchor = this.host.dynamicBean.getSubscribe_anchor();
        if (subscribeAnchor != null) {
            bundle.putBoolean(decoder.decode(new byte[]{}, new byte[]{}), subscribeAnchor.isHasSubscribe());
            bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getAmount());
            bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getLeft_free_times());
            bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getInterval_count());
            AnchorSubGearInfo.IntervalType intervalType = subscribeAnchor.getIntervalType();
            if (intervalType != null) {
                bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), intervalType.getString());
            }
        }
        buyDynamicDialog.storeBundle(bundle);
        buyDynamicDialog.listener = new BuyPaymentDynamicDialog.PaymentCallback() {
            @Override
            public void onPaySuccess(SetPayDynamicBean bean) {
                host.dynamicBean.setIs_Paid(1);
                host.momentView.bindPrice(host.dynamicBean);
                le0.c_2.c().j(new DynamicUpdateEvent(host.dynamicBean.getFeed_id(), UserManager.instance.getToken(), 1));
                DynamicReporter.reportDynamicClick(host.dynamicBean, 15, host.sourceType, 0, bean.content);
            }

            @Override
            public void onPayFailed(SetPayDynamicBean bean) {
                host.dynamicBean.setIsConsumingSubscribeFreeTimes(1);
                host.momentView.bindPrice(host.dynamicBean);
                DynamicFeedUserInfo userInfo = bean.userInfo;
                if (userInfo != null) {
                    SubscribeAnchorBean mSubscribeAnchorBean = host.dynamicBean.getSubscribe_anchor();
                    mSubscribeAnchorBean.setLeft_free_times(bean.status);
                    host.updateSubscribe(userInfo.uid, mSubscribeAnchorBean);
                    le0.c_2.c().j(new DynamicUpdateEvent(host.dynamicBean.getFeed_id(), UserManager.instance.getToken(), 2, bean));
                }
            }

            @Override
            public void onCancelled() {
                UserInfo user = host.dynamicBean.getUser();
                if (user == null) {
                    return;
                }
                AnchorSubscriptionUserDialog.newInstanceWithoutVip(host.getSupportFragmentManager(), null, user.getUid(), user.getFace(), user.getNickname(), false, "");
            }

            @Override
            public void onInsufficientBalance() {
                DynamicDetailActivity.startPayment(host);
            }
        };
        buyDynamicDialog.show2(this.host.getSupportFragmentManager(), BuyPaymentDynamicDialog.TAG);
    }
}
