package app.follow.listener;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.fragment.VideoDynamicFragment;

import app.core3.AppManager;

/**
 * The payment result of a paid dynamic in the video list, handled as MomentsPaymentListener
 * handles it for the moments list.
 */
public class VideoPaymentCallback implements BuyPaymentDynamicDialog.PaymentCallback {
    public final VideoDynamicFragment fragment;
    public final DynamicBean bean;

    public VideoPaymentCallback(VideoDynamicFragment fragment, DynamicBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onInsufficientBalance() {
        if (fragment.attachedActivity == null || fragment.attachedActivity.isDestroyed()
                || fragment.attachedActivity.isFinishing()) {
            return;
        }
        AppManager.service.showLoadingDialog(fragment.attachedActivity, fragment.getChildFragmentManager(), null);
    }

    @Override
    public void onPaySuccess(SetPayDynamicBean response) {
        bean.setIs_Paid(1);
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPayFailed(SetPayDynamicBean response) {
        bean.setIsConsumingSubscribeFreeTimes(1);
        DynamicFeedUserInfo user = response.userInfo;
        SubscribeAnchorBean anchor = bean.getSubscribe_anchor();
        if (user == null || anchor == null) {
            return;
        }
        anchor.setLeft_free_times(response.status);
        fragment.updateSubscribe(user.uid, anchor);
    }

    @Override
    public void onCancelled() {
        UserInfo user = bean.getUser();
        if (user == null) {
            return;
        }
        AnchorSubscriptionUserDialog.newInstanceWithoutVip(fragment.getChildFragmentManager(), null, user.getUid(),
                user.getFace(), user.getNickname(), false, "");
    }
}
