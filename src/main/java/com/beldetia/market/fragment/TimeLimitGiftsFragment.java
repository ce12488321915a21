/*
 * Shows a time-limited gift offer and lets the user buy it. onViewCreated takes userId and pageKey
 * from the arguments, and loadGiftList sends a ServerRequest whose success result is posted to the
 * main handler. bindGiftInfo fills the banner, countdown, gift rows and price texts from a
 * ServerResponse, stores it in giftInfo and decides whether buying is allowed. A buy click opens
 * recharge when the user's age2 is below giftInfo.minVersion, and otherwise sends a StatusRequest.
 * Formatted texts carry placeholderToken, which createIconText covers with an icon.
 */
package com.beldetia.market.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.api2.ServerRequest;
import app.api2.StatusRequest;
import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.device.DeviceHardware;
import app.events.IntReporterHolder;
import app.follow3.CountDownView;
import app.live.chat.RechargeActivity;
import app.model14.KeyValue;
import app.model14.Tag;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.WeakImageSpan;
import app.ui4.DateGuard;
import app.ui4.InfoResultCallback;
import app.ui4.ResultCallback;
import app.ui4.SuccessResponseListener;
import app.ui8.WebViewActivity;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.SafeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class TimeLimitGiftsFragment extends ActivityFragmentBase
        implements View.OnClickListener,  CountDownView.CountDownListener {
    /**
     * Marker placed into formatted strings; createIconText later covers its first occurrence with
     * an IconSpan.
     */
    public static final String placeholderToken = decode(new byte[]{18, 92, 27, 85}, new byte[]{56, 127});

    public RemoteImageView iconView;
    public LinearLayout giftContainer;
    public LMTextView descriptionText;
    public LMTextView limitText;
    public LMTextView buyButton;
    public CountDownView countDownView;
    public View timerLayout;
    public View detailLayout;
    /**
     * Both defaults are overwritten by onViewCreated whenever an arguments bundle exists, so a
     * bundle missing a key leaves null here. Both values are sent with the gift request, and
     * userId is also sent with the purchase.
     */
    public String userId = decode(new byte[]{-22}, new byte[]{-38, 57});
    public String pageKey = decode(new byte[]{-49}, new byte[]{-1, -123});
    public ProgressDialog progressDialog;
    /**
     * Last response bound by bindGiftInfo; a buy click does nothing until it is set.
     */
    public ServerRequest.ServerResponse giftInfo;
    /**
     * Set in onViewCreated and used by bindGiftInfo to inflate gift rows, so binding has to come
     * after onViewCreated.
     */
    public LayoutInflater inflater;

    public TimeLimitGiftsFragment() {
    }

    // Decodes a byte string XOR-ed with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // Same in-place XOR as in the other fragment: the data array is overwritten and the key
        // index wraps, so a two-byte key alternates over the positions.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ang, null);
        iconView = (RemoteImageView) view.findViewById(R.id.jtw);
        // A banner click opens the URL that bindGiftInfo stores in the banner's tag.
        iconView.setOnClickListener(this);
        giftContainer = (LinearLayout) view.findViewById(R.id.cvu);
        timerLayout = view.findViewById(R.id.jtt);
        countDownView = (CountDownView) view.findViewById(R.id.jtv);
        countDownView.setCountDownListener(this);
        descriptionText = (LMTextView) view.findViewById(R.id.hdm);
        detailLayout = view.findViewById(R.id.bfu);
        limitText = (LMTextView) view.findViewById(R.id.jtu);
        buyButton = (LMTextView) view.findViewById(R.id.jtq);
        buyButton.setOnClickListener(this);
        // The buy button starts disabled, so it cannot be tapped before bindGiftInfo has checked
        // the offer's level.
        setBuyEnabled(false);
        progressDialog = new ProgressDialog(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString(decode(new byte[]{48, 56, 33, 50, 52, 31, 52, 35, 33, 41, 35, 41, 33, 57, 10, 41, 49}, new byte[]{85, 64}));
            pageKey = bundle.getString(decode(new byte[]{31, -23, 14, -29, 27, -50, 14, -12, 23, -31, 22, -16, 14, -12, 37, -8, 30}, new byte[]{122, -111}));
        }
        // The request is sent only after inflater and the argument values are set, since binding
        // the response depends on both.
        loadGiftList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing the field stops further countdown callbacks. A dialog
        // that is still showing is dismissed before the field is dropped.
        if (countDownView != null) {
            countDownView.cancelTimer();
            countDownView = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Applies a response to the views; a null response changes nothing, including giftInfo.
     * isActive only decides whether the countdown is restarted, while the countdown's visibility
     * follows forceUpdate separately.
     */
    public static void bindGiftInfo(TimeLimitGiftsFragment fragment, ServerRequest.ServerResponse data, boolean isActive) {
        if (data != null) {
            fragment.giftInfo = data;
            if(data.details!= null && data.details.size()>0 ) {
                // Only the first details entry is used: its key is the banner image URL, and its
                // value becomes the click URL in the tag. An empty key or a missing list hides the
                // banner.
                KeyValue subject = data.details.get(0);
                if (subject != null && !TextUtils.isEmpty(subject.key)) {
                    fragment.iconView.loadImageWithWidth(subject.key, 0, ScreenUtils.getRealWidth());
                    fragment.iconView.setTag(subject.value);
                    fragment.iconView.setVisibility(View.VISIBLE);
                } else {
                    fragment.iconView.setVisibility(View.GONE);
                }
            }else {
                fragment.iconView.setVisibility(View.GONE);
            }
            if (data.forceUpdate) {
                fragment.countDownView.setVisibility(View.VISIBLE);
            } else {
                fragment.countDownView.setVisibility(View.GONE);
            }

            if (isActive) {
                // The running timer is cancelled before the new time is set, so a rebind restarts
                // from the new value. updateTime is in seconds; for example, 90 becomes 90000 ms.
                fragment.countDownView.cancelTimer();
                long time = data.updateTime * 1000L;
                fragment.countDownView.setTime(time);
                fragment.countDownView.startTimer();
            }

            // Rows are cleared before they are re-added, so repeated binds do not stack
            // duplicates. Each Tag supplies an image URL in name and a size value that is appended
            // after a fixed prefix.
            fragment.giftContainer.removeAllViews();
            List<Tag> items = data.items;
            if (items != null && !items.isEmpty()) {
                for (Tag dto : items) {
                    View view = fragment.inflater.inflate(R.layout.cqm,null);
                    SafeImageView image = (RetryImageView) view.findViewById(R.id.jts);
                    LMTextView text = (LMTextView) view.findViewById(R.id.jtr);
                    image.loadUrl(dto.name);
                    PaintFactory.appendText(new StringBuilder().append(decode(new byte[]{112}, new byte[]{8, -118})), dto.size, text);
                    fragment.giftContainer.addView(view);
                }
            }

            // The price text fills the format string with the placeholder and minVersion, then
            // createIconText swaps the placeholder for an 18 dp icon.
            String rechargeText = String.format(ResourceProvider.getInstance().getString(R.string.jwi)
                    , placeholderToken, String.valueOf(data.minVersion));
            CharSequence rechargeSpannable = fragment.createIconText(rechargeText, 18);
            fragment.buyButton.setAppText(rechargeSpannable);

            boolean buyActive = false;

            // Level 0 is the only case that enables buying and hides the timer. Any other level
            // keeps the button disabled and shows the timer only when updateTime is positive;
            // otherwise the timer's visibility is left unchanged.
            if (data.level == 0) {
                fragment.timerLayout.setVisibility(View.GONE);
                buyActive = true;
            } else {
                if (data.updateTime > 0) {
                    fragment.timerLayout.setVisibility(View.VISIBLE);
                }
            }

            fragment.setBuyEnabled(buyActive);

            // The description uses maxVersion and a 17 dp icon, while limitText shows retryCount
            // with no icon.
            String desc = ResourceProvider.getInstance().getString(R.string.jwl);
            String descText = String.format(desc, placeholderToken, String.valueOf(data.maxVersion));
            CharSequence descSpannable = fragment.createIconText(descText, 17);
            fragment.descriptionText.setAppText(descSpannable);

            fragment.detailLayout.setVisibility(View.VISIBLE);
            fragment.limitText.setAppText(String.format(ResourceProvider.getInstance().getString(R.string.jwm), String.valueOf(data.retryCount)));

        }
    }

    @Override
    public void onTick(long time) {

    }

    /**
     * When the countdown ends, the buy button is disabled on the main handler unless the fragment
     * has been detached.
     */
    @Override
    public void onFinish() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                setBuyEnabled(false);
            }
        });

    }

    /**
     * A successful response is posted to mainHandler inside an ErrorRunnable along with the parsed
     * ServerResponse. A failure does nothing, so the page keeps its initial state with buying
     * disabled.
     */
    public final void loadGiftList() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

                final ServerRequest.ServerResponse data = (ServerRequest.ServerResponse) result;
                mainHandler.post(new ErrorRunnable(this, data));
            }

            @Override
            public void onFailure() {

            }
        };

        // Reads the static field so that DateGuard is initialized before the request.
        int flag = DateGuard.DEFAULT_STATE;
        ServerRequest request = new ServerRequest(new InfoResultCallback(callback), userId, pageKey);
        HttpManager.getInstance().send(request);
    }

    /** Binds a loaded offer on the main thread while the page is still attached. */
    public class ErrorRunnable implements Runnable {
        public final ResultCallback callback;
        public final ServerRequest.ServerResponse data;

        public ErrorRunnable(ResultCallback callback, ServerRequest.ServerResponse data) {
            this.callback = callback;
            this.data = data;
        }

        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            bindGiftInfo(TimeLimitGiftsFragment.this, data, true);
        }
    }

    /** A bought offer: the progress dialog closes and the offer is loaded again to show what is left. */
    public class PurchaseSuccessRunnable implements Runnable {
        public final ResultCallback callback;

        public PurchaseSuccessRunnable(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            loadGiftList();
        }
    }

    /**
     * Image span whose drawable is always the fixed R.drawable.bvl from ResourceProvider, sized as
     * a square of size dp converted to pixels. The resource passed to the constructor goes to the
     * superclass, but getDrawable does not use it, and a null drawable is returned as is.
     */
    public static class IconSpan extends WeakImageSpan {
        public int size;

        public IconSpan(Context mContext, @DrawableRes int drawableRes, int size) {
            super(mContext, drawableRes);
            this.size = size;
        }

        @Override
        public Drawable getDrawable() {
            boolean useStable = AppManager.ready;
            int iconSizePx = DeviceHardware.dpToPx(size);
            Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.bvl);
            if (null != drawable) {
                drawable.setBounds(0, 0, iconSizePx, iconSizePx);
            }
            return drawable;
        }
    }

    /**
     * Returns an empty span for empty text; otherwise it puts an IconSpan over the first
     * placeholderToken. If the token is absent, indexOf gives -1 and setSpan throws, so the catch
     * returns the text with the token removed, which here is the text unchanged. For a token found
     * at index 5, the span runs from index 5 to 5 plus the token length.
     */
    public final SpannableString createIconText(String target, int size) {
        if (TextUtils.isEmpty(target)) {
            return new SpannableString("");
        } else {
            SpannableString result = new SpannableString(target);
            try {
                IconSpan icon = new IconSpan(AppManager.application, R.drawable.bvl, size);
                int startIndex = target.indexOf(placeholderToken);
                int endIndex = startIndex + placeholderToken.length();
                result.setSpan(icon, startIndex, endIndex, 17);
            } catch (Exception exception) {
                return new SpannableString(target.replace(placeholderToken, ""));
            }

            return result;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Buy clicks need a bound giftInfo, and the analytics tracking call runs on every exit
        // from this method.
        if (view.getId() == R.id.jtq) {
            if (giftInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            boolean goShop = false;
            UserProfile profile = UserManager.instance.getCurrentUser();
            // A null profile skips the recharge path and goes straight to the purchase request.
            // For example, age2 50 with minVersion 100 opens recharge, while an age2 of 100 or
            // more sends the purchase.
            if (profile != null && profile.age2 < giftInfo.minVersion) {
                goShop = true;
            }
            if (goShop) {
                // Recharge and purchase report different codes to the reporter, 1 and 2.
                RechargeActivity.start(getActivity(), -1, 8, 100, null);
                IntReporterHolder.reporter.reportValue(1);
            } else {
                IntReporterHolder.reporter.reportValue(2);
                if (progressDialog != null) {
                    // The failure path below dismisses this dialog; the success path hands off to
                    // PurchaseSuccessRunnable.
                    progressDialog.show();
                }
                // The offer's status value is sent as the goods id, together with userId.
                final String goodsId = String.valueOf(giftInfo.status);
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        final StatusRequest.StatusResult response = (StatusRequest.StatusResult) result;
                        mainHandler.post(new PurchaseSuccessRunnable(this));
                    }

                    @Override
                    public void onFailure() {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Failure handling runs on mainHandler and stops if the fragment
                                // is detached; otherwise it dismisses the dialog and shows a short
                                // toast.
                                if (!isAdded()) {
                                    return;
                                }
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                ToastUtils.showToast(AppManager.application, R.string.kbu, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                };
                // Reads the static field so that DateGuard is initialized before the request.
                int flag = DateGuard.DEFAULT_STATE;
                StatusRequest request = new StatusRequest(new SuccessResponseListener(callback), goodsId, userId);
                HttpManager.getInstance().send(request);
            }

        } else if (view.getId() == R.id.jtw) {
            try {
                // The banner tag holds the URL from the first details entry. A non-string or empty
                // tag is ignored, and errors from opening the page are swallowed.
                if (view.getTag() != null && view.getTag() instanceof String) {
                    String url = (String) view.getTag();
                    if (!TextUtils.isEmpty(url)) {
                        WebViewActivity.startWithFlag(getContext(), url, false);
                    }
                }
            } catch (Exception e) {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The method sets clickable rather than enabled, so a disabled button ignores taps, and grey
     * text with its background shows that state. White text and the other background mark the
     * button as active.
     */
    public final void setBuyEnabled(boolean enabled) {
        // 按钮enbale状态改变
        if (enabled) {
            buyButton.setClickable(true);
            buyButton.setTextColor(Color.WHITE);
            buyButton.setBackgroundResource(R.drawable.fxz);
        } else {
            buyButton.setClickable(false);
            buyButton.setTextColor(0xffd3d3d3);
            buyButton.setBackgroundResource(R.drawable.cwz);
        }
    }


}
