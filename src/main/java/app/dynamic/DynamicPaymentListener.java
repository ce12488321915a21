/*
 * Responds to comment and pay taps from the dynamic detail screen. A comment tap opens the
 * keyboard on the input view and clears it. A pay tap checks that the post exists, is not the
 * current user's own and is not already paid. It then fills a bundle with the feed id, price and
 * any subscription details, and shows BuyPaymentDynamicDialog. The dialog's callback updates the
 * bean, the price view and the subscription state according to the outcome.
 */
package app.dynamic;

import android.os.Bundle;

import app.crypto.XorCodec;
import app.dynamic.event.DynamicUpdateEvent;
import app.dynamic.report.DynamicReporter;
import app.dynamic.report.IntStateListener;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util3.ToastUtils;
import app.codec.Codecs;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.plusme.live.R;

public class DynamicPaymentListener implements IntStateListener {

	public final DynamicDetailActivity activity;

	public DynamicPaymentListener(DynamicDetailActivity context) {
		this.activity = context;
	}

	@Override
	public void onCommentClick(int state) {
		activity.showKeyboard(activity.inputView);
		activity.clearInput();
	}

	@Override
	public void onPayClick(int state) {
		DynamicBean bean = activity.dynamicBean;
		if (bean == null) {
			return;
		}
		// Each rejection shows a toast and stops. The owner check comes first, so an author sees
		// the own-post message even on a paid post.
		if (bean.getUser_id().equals(UserManager.instance.getUserId())) {
			ToastUtils.showToastText(this.activity, ResourceProvider.getInstance().getString(R.string.jmk), 0);
			return;
		}

		if (activity.dynamicBean.isPaymentPaid()) {
			ToastUtils.showToastText(this.activity, ResourceProvider.getInstance().getString(R.string.jmf), 0);
			return;
		}

		BuyPaymentDynamicDialog payDynamic = new BuyPaymentDynamicDialog();
		Bundle bundle = new Bundle();
		byte[] encoded = {};
		XorCodec codec = Codecs.codec;
		// Bundle keys are produced by Codecs.codec when the bundle is filled; the price is passed
		// as a string.
		bundle.putString(codec.decode(encoded, new byte[]{}), activity.dynamicBean.getFeed_id());
		bundle.putString(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(activity.dynamicBean.getPrice()));


		SubscribeAnchorBean subscribeAnchor = activity.dynamicBean.getSubscribe_anchor();
		// Subscription fields are added only when the post has a subscribe anchor, and the
		// interval type only when it is non-null.
		if (subscribeAnchor != null) {
			bundle.putBoolean(codec.decode(new byte[]{}, new byte[]{}), subscribeAnchor.isHasSubscribe());

			bundle.putInt(codec.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getAmount());
			bundle.putInt(codec.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getLeft_free_times());

			bundle.putInt(codec.decode(new byte[]{}, new byte[]{}), subscribeAnchor.getInterval_count());

			AnchorSubGearInfo.IntervalType intervalType = subscribeAnchor.getIntervalType();
			if (intervalType != null) {
				bundle.putString(codec.decode(new byte[]{}, new byte[]{}), intervalType.getString());
			}
		}

		payDynamic.storeBundle(bundle);
		payDynamic.listener = new BuyPaymentDynamicDialog.PaymentCallback() {
			@Override
			public void onInsufficientBalance() {
				DynamicDetailActivity.startPayment(activity);
			}


			// On success, the bean is marked paid before bindPrice re-renders the price area. A
			// state-1 DynamicUpdateEvent for this feed and user is then handed on, and the click
			// is reported with the returned content.
			@Override
			public void onPaySuccess(SetPayDynamicBean model) {
				activity.dynamicBean.setIs_Paid(1);
				activity.momentView.bindPrice(activity.dynamicBean);
				le0.c_2.c().j(new DynamicUpdateEvent(activity.dynamicBean.getFeed_id(), UserManager.instance.getUserId(), 1));

				DynamicReporter.reportDynamicClick(activity.dynamicBean, 15,
						activity.sourceType, 0, model.content);
			}

			// Cancelling opens the author's subscription dialog; a post without user info does
			// nothing.
			@Override
			public void onCancelled() {
				UserInfo userInfo = activity.dynamicBean.getUser();
				if (userInfo == null) {
					return;
				}
				AnchorSubscriptionUserDialog.newInstanceWithoutVip(activity.getSupportFragmentManager()
						, null, userInfo.getUid(), userInfo.getFace(), userInfo.getNickname(), false,
						"");
			}

			// A failure flags that subscription free times are in use and re-renders the price.
			// When the model carries user info, it also copies model.status into the anchor's
			// remaining free times, updates the subscription and hands on a state-2 event carrying
			// the model.
			@Override
			public void onPayFailed(SetPayDynamicBean model) {
				activity.dynamicBean.setIsConsumingSubscribeFreeTimes(1);
				activity.momentView.bindPrice(activity.dynamicBean);
				DynamicFeedUserInfo userInfo = model.userInfo;
				if (userInfo == null) {
					return;
				}
				SubscribeAnchorBean subscribeAnchor = activity.dynamicBean.getSubscribe_anchor();
				subscribeAnchor.setLeft_free_times(model.status);
				activity.updateSubscribe(userInfo.uid, subscribeAnchor);

				le0.c_2.c().j(new DynamicUpdateEvent(activity.dynamicBean.getFeed_id(),
						UserManager.instance.getUserId(), 2, model));
			}
		};

		payDynamic.show2(activity.getSupportFragmentManager(), BuyPaymentDynamicDialog.TAG);
	}

	@Override
	public void onFollowClick(int state) {

	}

	@Override
	public void onMoreClick(int state) {

	}

	@Override
	public void onRewardClick(int state) {

	}
}
