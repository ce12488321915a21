/*
 * Drives the money panel of a call room. It binds the timer, count, action and pay views from a
 * root layout, updates them from countdown, pay-info and state callbacks, and starts a purchase of
 * one preloaded product. bindViews must run first, because every other callback writes to the
 * views it looks up. loadProduct fills product and the name and price texts, and a click on the
 * pay layout then hands that product to AppManager with activity and handler. The fields enabled,
 * kind, state and remaining carry values between callbacks, and lifecycle events are forwarded to
 * RoomLifecycle.
 */
package com.misatec.manager.room.money;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.room.BaseActivity;
import app.payment4.PaymentManager.SingletonHolder;
import cache.ProductCache;
import vallevio.CallPaymentListener;
import app.gift.call.GiftCallController;
import app.core3.AppManager;
import lifecycle.RoomLifecycle;
import app.model6.Node;
import billing.OrderRequest;
import app.payment.PaymentCallback;
import app.payment.PaymentManager;
import app.payment.PaymentUtils;
import app.payment.ProductInfo;
import app.promo.ResponseData;
import app.navigation.ServiceRegistry;
import app.net.request7.FirstItemRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.CountdownTimer;
import app.live.ui2.UiUtils;
import app.chat.listener2.ViewUtils;
import app.widget.ShapeImageView;
import app.widget.TextHelper;
import app.widget.TypedAnimatorUpdater;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ValleVioManager implements IMoneyManager, View.OnClickListener {

    public LMTextView durationText, statusText;
    public LMTextView countText, actionView;
    public LMTextView hangUpView;

    public LMTextView titleText;
    public View secondaryView;
    public ShapeImageView avatar;

    public LinearLayout payLayout;
    public LMTextView productNameText, priceText;
    public View panel;

    /**
     * Set by onPayInfo. Clicks on the count, avatar or action view hang up the call only while
     * this is true.
     */
    public boolean enabled;
    /**
     * Holds the last count passed to refreshState or onPayInfo, and getState returns it.
     */
    public int state;
    public long baseDuration;
    /**
     * Written on every countdown tick as totalDuration minus elapsed, and added to baseDuration by
     * getDuration.
     */
    public long remaining;

    public static int defaultIndex = -1;
    /**
     * Mode from onPayInfo, 1 by default. refreshState and onPayInfo compare it with 1 or 2 to
     * choose between showCount and the age path.
     */
    public long kind =1;

    public ValueAnimator pulseAnimator;
    public GiftCallController callController;
    /**
     * requested turns true when the first item request is sent, so onPanelVisible sends it at most
     * once while it stays set. blocked being true also suppresses the request.
     */
    public boolean requested = false, blocked =false;

    public Activity activity;
    
    public ProductInfo product;

    public Handler handler;

    /**
     * Builds a PaymentManager on the manager's activity with empty title, content and extra and
     * source 0, and routes its results to a CallPaymentListener that holds the manager.
     */
    public static PaymentManager createPaymentManager(ValleVioManager manager) {
        PaymentManager paymentManager = new PaymentManager(manager.activity);
        paymentManager.orderNo = "";
        paymentManager.accessToken = "";
        paymentManager.channel = 0;
        paymentManager.remark = "";
        paymentManager.listener = new CallPaymentListener(manager);
        return paymentManager;
    }

    @Override
    public void setStatusText(String text) {
        statusText.setAppText(text);
    }

    /**
     * Writes the age to the current user only when it differs, so repeated calls with the same age
     * save nothing.
     */
    private void saveAge(int age) {
        if (UserManager.instance.getCurrentUser().age2 != age) {
            UserProfile user = UserManager.instance.getCurrentUser();
            user.age2 = age;
            UserManager.instance.saveUser(user);
        }
    }

    /**
     * Shows the count in countText. If the title was hidden, as the age path of onPayInfo leaves
     * it, it also reveals the title and the secondary view.
     */
    private void showCount(int count) {
        TextHelper.setAppTextWithPrefix(count,"", countText);
        if (titleText.getVisibility() == View.GONE) {
            titleText.setVisibility(View.VISIBLE);
            secondaryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountdown(long elapsed, long totalDuration) {
        // Example: totalDuration 60 and elapsed 55 give remaining 5.
        remaining = totalDuration - elapsed;
        durationText.setAppText(CountdownTimer.formatHms(elapsed));
        // Pulse the duration text once the value is 5 or below
        if (elapsed <= 5) {
            // A new animator is created only when none is running, so later ticks don't start a
            // second infinite pulse. setBaseDuration is what stops it.
            if (pulseAnimator == null || !pulseAnimator.isRunning()) {
                pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f);
                pulseAnimator.setDuration(500);
                pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                UiUtils.setLinearInterpolator(pulseAnimator);
                pulseAnimator.addUpdateListener(new TypedAnimatorUpdater(this, 3));
                pulseAnimator.start();
            }
        }
    }

    @Override
    public long getDuration() {
        // Example: baseDuration 30 and remaining 5 give 35. A remaining of zero returns
        // baseDuration alone.
        if(remaining != 0) {
            return baseDuration + remaining;
        }
        return baseDuration;
    }

    @Override
    public void onAgeChanged(boolean manual, int age) {
        // Only manual changes are saved; other age changes are ignored.
        if (manual) {
            saveAge(age);
        }
    }

    @Override
    public void onPanelVisible(boolean show, boolean forceQuickPay, int myGender, int myAge, int questionId
            , int peerGender, int peerId, String questionTitle, int balance) {
        if(show) {
            // The panel opens only when it is hidden and either quick pay is forced with peer
            // gender 1 or not forced with peer gender 2. For example, forceQuickPay false with
            // peerGender 1 leaves it hidden.
            if(panel.getVisibility() == View.GONE && (
                    (forceQuickPay && peerGender == 1) ||
                            (!forceQuickPay && peerGender == 2))) {
                panel.setVisibility(View.VISIBLE);

                if(!blocked && !requested && ((forceQuickPay && peerGender == 1) ||
                        (!forceQuickPay && peerGender == 2))) {
                    // Set before the request goes out, so a second call while loading won't send
                    // another.
                    requested = true;
                    if(activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showLoading();
                    }
                    // The result goes to the a_2 callback built with this manager and 21. Loading
                    // is shown first when the activity is a BaseActivity.
                    FirstItemRequest request = new FirstItemRequest(new androidx.core.view.inputmethod.a_2(this, 21));
                    HttpManager.b().c(request);
                }
            }
        } else {
            if(panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The count, avatar and action view hang up only when enabled is true; the hang-up view
        // below does so regardless.
        if((v == countText || v == avatar || v == actionView) && enabled) {
            if(callController != null) {
                callController.hangUp();
            }
        }
        else if(v == payLayout) {
            // A purchase starts only once a product has been loaded and an activity and handler
            // are present. Otherwise the click is only tracked.
            if(activity != null && product != null && handler != null) {
                AppManager.service.shareContent(product
                        ,activity, handler, false, 0,0,"" ,"" ,"" ,
                        new PaymentCallback() {

                            @Override
                            public void onError(int statusCode, String statusMessage) {
                            }

                            @Override
                            public void onOrderStatus(String orderNumber, boolean success,
                                                      int state, String message) {
                                // The result may arrive while the screen is closing, so it is
                                // shown only on a live activity.
                                if (activity.isFinishing() ||
                                        activity.isDestroyed()) return;
                                AppManager.service.showPayResult(activity, state);
                            }

                            @Override
                            public void onProductsLoaded(List<OrderRequest> orders) {
                            }

                            @Override
                            public void onItemUpdated(int status, int index,
                                                      OrderRequest order, Node uiNodes) {

                            }

                            @Override
                            public void onCheckResult(boolean needResume, String orderNumber) {
                            }

                            @Override
                            public void onWarning(int code, String message) {
                            }

                            @Override
                            public void onProgress(int current, int max) {

                            }
                        }, null);
            }
        }
        else if (v == hangUpView) {
            if(callController != null) {
                callController.hangUp();
            }
        }
        // Every click is reported to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Must run before any other callback: it stores the controller and its handler and looks up
     * every view this class writes to. It always returns false, and it gives the avatar no click
     * listener.
     */
    public boolean bindViews(@NonNull View root, GiftCallController controller) {
        this.callController = controller;
        this.handler = controller.getHandler();
        controller.getActivity();
        durationText = root.findViewById(R.id.tv_duration);
        statusText = root.findViewById(R.id.kig);
        actionView = root.findViewById(R.id.knc);
        hangUpView = root.findViewById(R.id.age);

        countText = root.findViewById(R.id.kmu);
        titleText = root.findViewById(R.id.kwf);
        secondaryView = root.findViewById(R.id.mdm);
        avatar = root.findViewById(R.id.edi);

        countText.setOnClickListener(this);
        actionView.setOnClickListener(this);

        productNameText = root.findViewById(R.id.cxm);
        priceText = root.findViewById(R.id.htf);

        payLayout = root.findViewById(R.id.icw);
        panel = root.findViewById(R.id.gnh);
        payLayout.setOnClickListener(this);
        hangUpView.setOnClickListener(this);
        return false;
    }

    @Override
    public void refreshState(boolean clickable, int age, int count) {
        // state is stored on every call. With kind 1, a clickable refresh saves the age and a
        // non-clickable one shows the count. Any other kind swaps the two, so kind 2 with
        // clickable true shows the count.
        state = count;
        if(clickable) {
            if(kind == 1 ) {
                saveAge(age);
            } else {
                showCount(count);
            }
        } else {
            if(kind == 1 ) {
                showCount(count);
            } else {
                saveAge(age);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPayInfo(boolean enabled, int limit, int count, int age, int kind) {
        // enabled, count and kind are stored before branching, so onClick and getState see the new
        // values.
        this.enabled = enabled;
        this.state = count;
        titleText.setAppText(ResourceProvider.getInstance().getFormattedString(
                R.string.kqv,limit));
        this.kind = kind;
        // The age path runs when exactly one of enabled and kind 2 holds: enabled with kind 1, or
        // disabled with kind 2. The other two cases only show the count.
        if(enabled) {
            if(kind == 2) {
                showCount(count);
            } else {
                saveAge(age);
                // Puts the drawable at the end of the action view and hides the title and
                // secondary view, which showCount brings back later.
                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.dip);
                actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                titleText.setVisibility(View.GONE);
                secondaryView.setVisibility(View.GONE);
                StringBuilder builder = new StringBuilder();
                ViewUtils.appendConfigText(R.string.bdi, builder);
                // XOR-decode the text appended after the label
                byte[] data = {-77};
                byte[] key = {-119, -62};
                int index = 0;
                int keyIndex = 0;
                // The key index wraps to zero at the key length. With a one-byte data array only
                // the first key byte is applied, and the result is read as UTF-8 and appended
                // after the label.
                while (index < data.length) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                TextHelper.setAppTextFromAppend(builder, new String(data, charset), actionView);
                // countText shows the same limit string as the title rather than the count.
                countText.setText(ResourceProvider.getInstance().getFormattedString(
                        R.string.kqv,limit));
            }
        } else {
            // Mirrors the enabled age path above, here for kind 2 when disabled.
            if(kind == 2) {
                saveAge(age);
                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.dip);
                actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                titleText.setVisibility(View.GONE);
                secondaryView.setVisibility(View.GONE);

                StringBuilder builder = new StringBuilder();
                ViewUtils.appendConfigText(R.string.bdi, builder);
                // XOR-decode the text appended after the label
                byte[] data = {-88};
                byte[] key = {-110, -125};
                int index = 0;
                int keyIndex = 0;
                while (index < data.length) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                TextHelper.setAppTextFromAppend(builder, new String(data, charset), actionView);
                countText.setText(ResourceProvider.getInstance().getFormattedString(
                        R.string.kqv,limit));
            } else {
                showCount(count);
            }
        }
    }

    @Override
    public void setBaseDuration(long durationMs) {
        // The animator may stop mid-pulse, so cancelling it and resetting the scale to 1 returns
        // the text to normal size.
        this.baseDuration = durationMs;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
            durationText.setScaleX(1);
            durationText.setScaleY(1);
        }
        durationText.setAppText(CountdownTimer.formatHms(durationMs));
    }

    /**
     * Queries the product store. On success it refreshes the shared product cache, keeps one
     * product for the pay-layout click, shows its name and price, and queries orders for that
     * product alone.
     */
    public void loadProduct() {

        SingletonHolder.instance.queryProducts(false, new app.payment4.PaymentManager.PaymentCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(boolean success, ResponseData response) {
                if(success) {
                    ((ProductCache) ServiceRegistry.getInstance().productService).update(response);

                    // Pick the middle product of the list
                    List<ProductInfo> items = response.items;
                    // The index is (size+1)/2-1: 5 items give 2, 4 items give 1 and 1 item gives
                    // 0. An empty list gives -1, and get throws.
                    product = items.get((items.size() + 1)/2 - 1);

                    productNameText.setAppText(product.productName);
                    priceText.setAppText(product.price);

                    PaymentManager pm = ValleVioManager.createPaymentManager(ValleVioManager.this);

                    // The id source reports a single position and returns the chosen product's
                    // orderId for it, so only that product's orders are queried.
                    pm.queryOrders(
                            new PaymentOrder.ProductIdSource() {
                                @Override
                                public String getProductId(int position) {
                                    return product.orderId;
                                }

                                @Override
                                public int size() {
                                    return 1;
                                }
                            },
                            0,
                            PaymentUtils.getPlatformType());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * The product to pay for could not be loaded: the panel closes, and the next time it shows
     * it asks again.
     */
    public void onLoadFailed() {
        requested = false;
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Each lifecycle callback only passes this manager to the matching RoomLifecycle method.
        RoomLifecycle.onDestroy(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        RoomLifecycle.onPause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        RoomLifecycle.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        RoomLifecycle.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        RoomLifecycle.onStop(this);
    }
}
