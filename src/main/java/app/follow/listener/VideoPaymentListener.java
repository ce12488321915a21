/*
 * Handles the purchase dialog's result for one DynamicBean in the video list, following the
 * moments page with two differences: low balance shows a loading dialog instead of a payment
 * panel, and the paid click is reported with page type 2.
 */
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
import app.dynamic.report.DynamicReporter;

/**
 * 视频列表付费结果监听器
 */
public class VideoPaymentListener implements BuyPaymentDynamicDialog.PaymentCallback {
    public final DynamicBean bean;
    public final VideoDynamicFragment fragment;

    public VideoPaymentListener(VideoDynamicFragment f, DynamicBean b) {
        this.fragment = f;
        this.bean = b;
    }

    @Override
    public void onInsufficientBalance() {
        // The dialog is shown only while the activity is neither destroyed nor finishing; its
        // handle is kept in fragment.pending.
        if (!fragment.attachedActivity.isDestroyed() && !fragment.attachedActivity.isFinishing()) {
            fragment.pending = AppManager.service.showLoadingDialog(fragment.attachedActivity, fragment.getChildFragmentManager(), VideoDismissListener.INSTANCE);
        }
    }

    @Override
    public void onPaySuccess(SetPayDynamicBean response) {
        bean.setIs_Paid(1);
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        // Click type 15 is reported with page type 2 and the response content, after the redraw.
        DynamicReporter.reportDynamicClick(bean, 15, 2, 0, response.content);
    }

    @Override
    public void onPayFailed(SetPayDynamicBean response) {
        // Free-time use is flagged even when the response has no user info; only the subscribe
        // update needs that info.
        bean.setIsConsumingSubscribeFreeTimes(1);
        DynamicFeedUserInfo user = response.userInfo;
        if (user == null) {
            return;
        }
        SubscribeAnchorBean anchor = bean.getSubscribe_anchor();
        // response.status becomes the anchor's remaining free times, which updateSubscribe then
        // applies by uid.
        anchor.setLeft_free_times(response.status);
        fragment.updateSubscribe(user.uid, anchor);
    }

    @Override
    public void onCancelled() {
        // Cancel opens the subscription dialog without VIP for the post's author, and only if the
        // bean has one.
        UserInfo user = bean.getUser();
        if (user == null) {
            return;
        }
        AnchorSubscriptionUserDialog.newInstanceWithoutVip(fragment.getChildFragmentManager(), null, user.getUid(), user.getFace(), user.getNickname(), false, "");
    }
}
