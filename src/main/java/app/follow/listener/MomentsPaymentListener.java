/*
 * Receives the result of a paid-moment purchase dialog for one DynamicBean on the moments page.
 * Success marks the bean paid, reports it and redraws the list; failure flags free-time use and
 * passes the remaining count to the fragment; cancel opens the author's subscription dialog; low
 * balance opens the payment panel.
 */
package app.follow.listener;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.fragment.MomentsFragment;

import app.dynamic.report.DynamicReporter;

/**
 * 首页动态付费监听器
 */
public class MomentsPaymentListener implements BuyPaymentDynamicDialog.PaymentCallback {
    public final MomentsFragment fragment;
    public final DynamicBean bean;

    public MomentsPaymentListener(MomentsFragment f, DynamicBean b) {
        this.fragment = f;
        this.bean = b;
    }

    @Override
    public void onInsufficientBalance() {
        MomentsFragment.openPaymentPanel(fragment);
    }

    @Override
    public void onPaySuccess(SetPayDynamicBean response) {
        // The bean is flagged paid before the report so the report and the redraw both see the new
        // state.
        bean.setIs_Paid(1);
        // Click type 15 is sent with the fragment's pageType and the response content.
        DynamicReporter.reportDynamicClick(bean, 15, fragment.pageType, 0, response.content);
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPayFailed(SetPayDynamicBean response) {
        // Free-time use is flagged even when the response carries no user info; only the subscribe
        // update needs it.
        bean.setIsConsumingSubscribeFreeTimes(1);
        DynamicFeedUserInfo user = response.userInfo;
        if (user == null) {
            return;
        }
        SubscribeAnchorBean anchor = bean.getSubscribe_anchor();
        // response.status is stored as the anchor's remaining free times, then updateSubscribe
        // applies it by the user's uid.
        anchor.setLeft_free_times(response.status);
        fragment.updateSubscribe(user.uid, anchor);
    }

    @Override
    public void onCancelled() {
        UserInfo user = bean.getUser();
        // A bean without an author opens no subscription dialog.
        if (user == null) {
            return;
        }
        AnchorSubscriptionUserDialog.newInstanceWithoutVip(fragment.getChildFragmentManager(), null, user.getUid(), user.getFace(), user.getNickname(), false, "");
    }
}
