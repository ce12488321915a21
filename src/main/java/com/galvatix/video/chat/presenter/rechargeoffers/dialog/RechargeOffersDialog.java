/*
 * Shows one recharge offer read from the fragment arguments. initView binds the layout views,
 * builds a title from the sum of the coupon coins, and fills a horizontal list of coupon cards
 * sized three across. It then calls updateTipText, which picks the tip, button and hint texts by
 * offer.f and ends by drawing the countdown. onClick dismisses the dialog, or it reports a stat
 * and hands off to the presenter reached by casting listener to OffersCallback. The presenter
 * either shows a tip, sends a RechargeOfferRequest answered by the view model's callback, or opens
 * recharge when the user's coins fall short of offer.d.
 */
package com.galvatix.video.chat.presenter.rechargeoffers.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.ApiClient;
import app.session.UserManager;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.crypto.XorCodec;
import app.gradient.GradientTextView;
import request.RechargeOfferRequest;
import app.res.ResourceProvider;
import app.share3.SizedImageSpan;
import app.text3.ViewUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;

import com.app.immsg.bean.RechargeOffersBean;
import com.app.immsg.bean.RechargeOffersCouponBean;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.rechargeoffers.RechargeOffersPresenter;
import com.galvatix.video.chat.presenter.rechargeoffers.RechargeOffersPresenter.OffersCallback;
import com.galvatix.video.chat.presenter.rechargeoffers.viewmodel.RechargeOffersViewModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RechargeOffersDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * The static block at the end fills both constants. iconPlaceholder is the run of text that a
     * coin icon span covers in the title and info lines, and offerArgKey is the argument key that
     * initView reads the offer from.
     */
    public static final String iconPlaceholder;
    public static final String offerArgKey;

    /**
     * Assigned in initView, and every later method reads it, so they all need initView to run
     * first. The dialog reads f as the mode flag (1 or other), i as the coupon list, d as the coin
     * cost and g as the countdown seconds.
     */
    public RechargeOffersBean offer;

    /**
     * The loop XORs each byte of idData with idKey and wraps the key index back to 0 once it runs
     * past the key's end. The result, read as UTF-8, becomes the dialog id before the layout and
     * gravity are set.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        byte[] idData = {};
        byte[] idKey = {57, 92};
        int keyIndex = 0;
        for (int i = 0; i < idData.length; i++, keyIndex++) {
            if (keyIndex >= idKey.length) {
                keyIndex = 0;
            }
            idData[i] ^= idKey[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        baseBuilder.id = new String(idData, charset);
        baseBuilder.setLayoutRes(R.layout.adf);
        baseBuilder.gravity = 8388631;
        return baseBuilder.build();
    }

    //顶部关闭按钮
    public ShapeImageView closeButton;
    //Top content-1
    public LMTextView titleText;
    //Top content-2
    public LMTextView subtitleText;
    //List of discount items
    public RecyclerView productList;
    /**
     * Kept as a field because OffersItemSpacing reads its item count to find the last card.
     */
    public ProductAdapter adapter;
    //Discount tip
    public LMTextView tipText;
    //Bottom button-text
    public LMTextView actionText;
    //Bottom button-time countdown
    public LMTextView hourText;
    public LMTextView minuteText;
    public LMTextView secondText;
    //Bottom button
    public View confirmButton;
    //Bottom button hint
    public LMTextView hintText;
    public LMTextView infoText;

    @Override
    public void initView(Bundle bundle) {
        // If no arguments are set, getArguments() returns null and this line throws. If the key
        // has no parcelable, offer is null and the loop over offer.i below throws.
        offer = (RechargeOffersBean) getArguments().getParcelable(offerArgKey);

        closeButton = (ShapeImageView) findViewById2(R.id.aud);

        GradientTextView tvTitle = (GradientTextView) findViewById2(R.id.jvz);
        tvTitle.multiLine = true;
        tvTitle.gradientType = 1;
        tvTitle.gradientColors = new int[]{0xFFFEF5E9, 0xFFFFE2B8};
        // Once the gradient settings are changed, layoutRects runs with the view's current size
        // and invalidate queues a redraw, so the new colors show.
        tvTitle.layoutRects(tvTitle.getWidth(), tvTitle.getHeight());
        tvTitle.invalidate();

        titleText = (LMTextView) findViewById2(R.id.idx);
        subtitleText = (LMTextView) findViewById2(R.id.icz);
        productList = (RecyclerView) findViewById2(R.id.idk);
        tipText = (LMTextView) findViewById2(R.id.idm);
        actionText = (LMTextView) findViewById2(R.id.idq);
        hourText = (LMTextView) findViewById2(R.id.idr);
        minuteText = (LMTextView) findViewById2(R.id.ids);
        secondText = (LMTextView) findViewById2(R.id.idt);
        confirmButton = findViewById2(R.id.icu);
        hintText = (LMTextView) findViewById2(R.id.icv);
        infoText = (LMTextView) findViewById2(R.id.idj);

        //Top 1st row
        int totalCoins = 0;
        // Sums the offer coins (h) of all coupons. For example, coupons of 100 and 250 give 350. A
        // null offer.i throws here, while ProductAdapter accepts a null list.
        for (RechargeOffersCouponBean bean : offer.i) {
            totalCoins += bean.h;
        }
        String coinUnit = ResourceProvider.getInstance().getString(R.string.ifv);
        String totalCoinsText = String.valueOf(totalCoins);

        // The title reads: string ifu, a space, the coin unit, the icon placeholder, then the
        // total. Each part is then found with indexOf and styled on its own.
        StringBuffer s1 = new StringBuffer();
        s1.append(ResourceProvider.getInstance().getString(R.string.ifu))
                .append(" ")
                .append(coinUnit)
                .append(iconPlaceholder)
                .append(totalCoinsText);

        SpannableStringBuilder titleSpan = new SpannableStringBuilder(s1.toString());
        int indexOfIcon = titleSpan.toString().indexOf(iconPlaceholder);
        if (indexOfIcon >= 0) {
            // Each span sits in its own try with an empty catch, so a failed span leaves that part
            // plain and initView carries on.
            try {
                int right = ScreenUtils.dpToPixelsRounded(16.0F);
                titleSpan.setSpan(new SizedImageSpan(context, R.drawable.ggo, right), indexOfIcon, indexOfIcon + iconPlaceholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {
            }
        }
        // indexOf colors only the first match, which is the unit itself unless the leading ifu
        // text holds the same characters. The same holds for the total below.
        int indexOfUnit = titleSpan.toString().indexOf(coinUnit);
        if (indexOfUnit >= 0) {
            try {
                titleSpan.setSpan(new ForegroundColorSpan(0xFFFD5F01), indexOfUnit, indexOfUnit + coinUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        }
        int indexOfTotalCoins = titleSpan.toString().indexOf(totalCoinsText);
        if (indexOfTotalCoins >= 0) {
            try {
                titleSpan.setSpan(new ForegroundColorSpan(0xFFFD5F01), indexOfTotalCoins, indexOfTotalCoins + totalCoinsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        }
        titleText.setAppText(titleSpan);

        //Top 2nd row
        if (offer.f == 1) {
            subtitleText.setAppText(R.string.iga);
        } else {
            subtitleText.setAppText(R.string.ifq);
        }

        //top 3rd row
        DisplayMetrics dm = ScreenUtils.displayMetrics;
        // On a 1080 px wide screen at density 3, this gives 1080 - 144 = 936, edges of 39 and
        // inner gaps of 18, so each card is (936 - 78 - 36) / 3 = 274 px. Those are the two edges
        // and two inner gaps that OffersItemSpacing adds for three cards. Integer division drops
        // the remainder.
        int cardWidth = dm.widthPixels - ScreenUtils.dpToPixelsRounded(48.0F);
        int edgeSpace = ScreenUtils.dpToPixelsRounded(13.0F);
        int innerSpace = ScreenUtils.dpToPixelsRounded(6.0F);
        int itemCardWidth = (cardWidth - 2 * edgeSpace - 2 * innerSpace) / 3;
        adapter = new ProductAdapter(context, offer.i, itemCardWidth);
        // The horizontal, non-reversed manager lets a fourth coupon or more scroll sideways, since
        // each card keeps the width for three.
        productList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        productList.setAdapter(adapter);
        productList.addItemDecoration(new OffersItemSpacing(this, edgeSpace, innerSpace));

        //bottom content
        updateTipText();

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Both branches build the same tip text, ifn plus a space plus the coin name. They differ in
     * the button label, the hint, and whether infoText shows the cost. The coin name is then
     * turned into an orange link, and the method ends by drawing the countdown from offer.g.
     */
    public final void updateTipText() {
        StringBuffer buffer = new StringBuffer();
        String coinName = ResourceProvider.getInstance().getString(R.string.ifx);
        if (offer.f == 1) {
            buffer.append(ResourceProvider.getInstance().getString(R.string.ifn))
                    .append(" ")
                    .append(coinName);
            actionText.setAppText(R.string.igb);
            ViewUtils.setTextWithID(R.string.ifz, hintText);
            infoText.setVisibility(View.GONE);
        } else {
            buffer.append(ResourceProvider.getInstance().getString(R.string.ifn))
                    .append(" ")
                    .append(coinName);
            actionText.setAppText(R.string.ifo);
            ViewUtils.setTextWithID(R.string.ifm, hintText);
            infoText.setVisibility(View.VISIBLE);

            // The cost offer.d is formatted into string ifw. If the result holds iconPlaceholder,
            // a 13dp coin icon covers it, smaller than the 16dp icon in the title.
            String coinCountText = String.valueOf(offer.d);
            SpannableStringBuilder spanInfo = new SpannableStringBuilder(ResourceProvider.getInstance().getFormattedString(R.string.ifw, coinCountText));
            String infoString = spanInfo.toString();
            int indexOfIcon = infoString.indexOf(iconPlaceholder);
            if (indexOfIcon >= 0) {
                try {
                    int right = ScreenUtils.dpToPixelsRounded(13.0F);
                    spanInfo.setSpan(new SizedImageSpan(context, R.drawable.ggo, right), indexOfIcon, indexOfIcon + iconPlaceholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            }
            infoText.setAppText(spanInfo);
        }

        SpannableStringBuilder span = new SpannableStringBuilder(buffer.toString());
        int indexOfCoin = span.toString().indexOf(coinName);
        if (indexOfCoin >= 0) {
            try {
                // Tapping the coin name reports stat 179401 in mode 1 and 179301 otherwise. It
                // then asks the presenter to show its tip, and only the stat is sent when listener
                // is null.
                span.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        if (offer.f == 1) {
                            StatsReporter.report(179401, "");
                        } else {
                            StatsReporter.report(179301, "");
                        }
                        if (listener != null) {
                            // The cast throws ClassCastException if listener is some other
                            // PresenterCallback.
                            RechargeOffersPresenter.showTip(((OffersCallback) listener).presenter);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The super call applies the standard link styling (link color and
                        // underline), and the next line then replaces the color with the same
                        // orange used in the title.
                        super.updateDrawState(ds);
                        ds.setColor(0xFFFD5F01);
                    }
                }, indexOfCoin, indexOfCoin + coinName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        }
        // Without LinkMovementMethod, a TextView does not route taps to the ClickableSpan.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        tipText.setAppText(span);

        // updateCountdown is public, so it can be called again with a fresh number of seconds.
        // This call only draws the starting value.
        updateCountdown(offer.g);
    }

    /**
     * Splits a number of seconds into parts. For example, 3725 gives hour 1, minute (3725 % 3600 =
     * 125) / 60 = 2 and second 3725 % 60 = 5. Hours are not capped, so 90000 gives 25. Each part
     * below 10, including any negative part, is prefixed with the one-character string built in
     * its block.
     */
    public void updateCountdown(long remaining) {
        long oneHour = 3600;
        long oneMinute = 60;
        long hour = remaining / oneHour;
        long minute = (remaining % oneHour) / oneMinute;
        long second = remaining % oneMinute;

        StringBuffer hourBuffer = new StringBuffer();
        StringBuffer minuteBuffer = new StringBuffer();
        StringBuffer secondBuffer = new StringBuffer();
        if (hour < 10) {
            // The data is one byte long, so only the first key byte is ever applied. The minute
            // and second blocks work the same way.
            byte[] padData = {72};
            byte[] padKey = {120, -126};
            int keyIndex = 0;
            for (int i = 0; i < padData.length; i++, keyIndex++) {
                if (keyIndex >= padKey.length) {
                    keyIndex = 0;
                }
                padData[i] ^= padKey[keyIndex];
            }
            Charset charset = StandardCharsets.UTF_8;
            hourBuffer.append(new String(padData, charset));
        }
        hourBuffer.append(hour);
        if (minute < 10) {
            byte[] padData = {-71};
            byte[] padKey = {-119, 62};
            int keyIndex = 0;
            for (int i = 0; i < padData.length; i++, keyIndex++) {
                if (keyIndex >= padKey.length) {
                    keyIndex = 0;
                }
                padData[i] ^= padKey[keyIndex];
            }
            Charset charset = StandardCharsets.UTF_8;
            minuteBuffer.append(new String(padData, charset));
        }
        minuteBuffer.append(minute);
        if (second < 10) {
            byte[] padData = {89};
            byte[] padKey = {105, 51};
            int keyIndex = 0;
            for (int i = 0; i < padData.length; i++, keyIndex++) {
                if (keyIndex >= padKey.length) {
                    keyIndex = 0;
                }
                padData[i] ^= padKey[keyIndex];
            }
            Charset charset = StandardCharsets.UTF_8;
            secondBuffer.append(new String(padData, charset));
        }
        secondBuffer.append(second);

        hourText.setAppText(hourBuffer.toString());
        minuteText.setAppText(minuteBuffer.toString());
        secondText.setAppText(secondBuffer.toString());
    }

    /**
     * Declared as the empty PresenterCallback, but every use casts it to OffersCallback. It must
     * be set before a click to get past the null checks.
     */
    public PresenterCallback listener;

    /**
     * Binds coupon cards at the fixed width computed by the dialog.
     */
    public static class ProductAdapter extends RecyclerView.Adapter {

        public int itemWidth;
        public List<RechargeOffersCouponBean> items;
        public LayoutInflater inflater;
        public Context context;

        public ProductAdapter(Context context, List<RechargeOffersCouponBean> items, int itemWidth) {
            // The adapter copies the entries into its own list, so a null list becomes empty
            // rather than failing getItemCount. Later additions to offer.i do not change the
            // count.
            this.items = new ArrayList<>();
            if (items != null) {
                this.items.addAll(items);
            }
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.itemWidth = itemWidth;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This cast always works, because onCreateViewHolder returns only Holder instances.
            Holder h = (Holder) holder;
            RechargeOffersCouponBean bean = items.get(position);
            // Each coupon supplies its name (f), original coins (g), offer coins (h) and days (j).
            String title = bean.f;
            String originalCoins = String.valueOf(bean.g);
            String offerCoins = String.valueOf(bean.h);
            int offerDays = bean.j;

            XorCodec codec = CryptoTables.codec;
            // s1 and s2 join strings from the shared codec with the coin numbers. An icon span
            // then covers a matched piece in each: 14dp in span1, 17dp in span2.
            StringBuffer s1 = new StringBuffer();
            s1.append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(codec.decode(new byte[]{-20}, new byte[]{}))
                    .append(offerCoins);

            StringBuffer s2 = new StringBuffer();
            s2.append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(originalCoins)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(offerCoins);

            SpannableStringBuilder span1 = new SpannableStringBuilder(s1.toString());
            int indexOfOfferCoins = span1.toString().indexOf(codec.decode(new byte[]{}, new byte[]{}));
            if (indexOfOfferCoins >= 0) {
                try {
                    int right = ScreenUtils.dpToPixelsRounded(14.0F);
                    span1.setSpan(new SizedImageSpan(context, R.drawable.ggo, right), indexOfOfferCoins,
                            indexOfOfferCoins + codec.decode(new byte[]{}, new byte[]{}).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            }

            SpannableStringBuilder span2 = new SpannableStringBuilder(s2.toString());
            String s2Text = span2.toString();
            byte[] markData = {};
            byte[] markKey = {-74, 31};
            int markKeyIndex = 0;
            for (int i = 0; i < 5; i++, markKeyIndex++) {
                if (markKeyIndex >= 2) {
                    markKeyIndex = 0;
                }
                markData[i] ^= markKey[markKeyIndex];
            }
            Charset charset = StandardCharsets.UTF_8;
            // The text searched for comes from the markData loop. The span length below is
            // computed separately from the lengthData loop.
            int indexOfOldCoins = s2Text.indexOf(new String(markData, charset));
            if (indexOfOldCoins >= 0) {
                try {
                    int right = ScreenUtils.dpToPixelsRounded(17.0F);
                    SizedImageSpan span = new SizedImageSpan(context, R.drawable.ggo, right);
                    byte[] lengthData = {};
                    byte[] lengthKey = {-64, -117};
                    int lengthKeyIndex = 0;
                    for (int i = 0; i < 5; i++, lengthKeyIndex++) {
                        if (lengthKeyIndex >= 2) {
                            lengthKeyIndex = 0;
                        }
                        lengthData[i] ^= lengthKey[lengthKeyIndex];
                    }
                    Charset lengthCharset = StandardCharsets.UTF_8;
                    span2.setSpan(span, indexOfOldCoins, indexOfOldCoins + new String(lengthData, lengthCharset).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            }

            // The width is set on every bind so that recycled views also keep the card width. This
            // relies on the layout params created when inflating with the parent.
            holder.itemView.getLayoutParams().width = itemWidth;
            h.coinsText.setAppText(span1);
            h.detailText.setAppText(span2);
            // The day count is formatted into string ify.
            h.daysText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.ify, offerDays));
            h.nameText.setAppText(title);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the view layout params while
            // leaving attachment to RecyclerView.
            View view = inflater.inflate(R.layout.bpj, parent, false);
            return new Holder(view);
        }

        public static class Holder extends RecyclerView.ViewHolder {

            public LMTextView coinsText;
            public LMTextView detailText;
            public LMTextView daysText;
            public LMTextView nameText;

            public Holder(@NonNull View itemView) {
                super(itemView);
                coinsText = itemView.findViewById(R.id.huj);
                detailText = itemView.findViewById(R.id.hul);
                daysText = itemView.findViewById(R.id.huk);
                nameText = itemView.findViewById(R.id.hun);
            }
        }
    }

    /**
     * Only the close and confirm buttons register this listener. Close dismisses the dialog.
     * Confirm reports a stat, then in mode 1 shows the presenter's tip; otherwise it sends the
     * offer request when coins suffice, or shows toast ifp and opens recharge with 2019.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == confirmButton) {
            // The early return tracks the click itself, so every path records the click once.
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (offer.f == 1) {
                StatsReporter.report(179402, "");
                RechargeOffersPresenter.showTip(((OffersCallback) listener).presenter);
            } else {
                StatsReporter.report(179302, "");
                // Coins equal to the cost count as enough: a balance of 500 against a cost of 500
                // sends the request.
                if (UserManager.instance.getCurrentUser().coins >= offer.d) {
                    OffersCallback callback = (OffersCallback) listener;
                    callback.presenter.host.showLoading();
                    RechargeOffersViewModel viewModel = callback.presenter.viewModel;
                    // By this point the loading indicator has already been shown. A null view
                    // model throws here, and no request goes out.
                    Objects.requireNonNull(viewModel);
                    ApiClient.BaseRequest request = new RechargeOfferRequest();
                    // The view model's callback receives the request result. This dialog does not
                    // handle the response itself.
                    request.callback = viewModel.requestCallback;
                    HttpManager.getInstance().send(request);
                } else {
                    ToastUtils.showToast(context, R.string.ifp, 0);
                    ((OffersCallback) listener).presenter.host.openRecharge(2019);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    static {
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(bs, new byte[]{});
        iconPlaceholder = codec.decode(new byte[]{}, new byte[]{});
        offerArgKey = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Has no methods. Callers reach the presenter only through the OffersCallback cast.
     */
    public interface PresenterCallback {
    }
}
