/*
 * Content of the subscription guide dialog. It shows the host's nickname and images, a subtitle
 * with a highlighted keyword, a price, an auto-renew row and an agreement link, and sets up the
 * click handlers. It needs owner, contentInfo, gearInfo, listener and parentDialog assigned before
 * it is attached. onCreate takes a pay view model scoped to the listener's owner. onViewCreated
 * fills in that model's activity, lifecycle, room id and title, which submitPayment then relies on
 * when it calls pay. Closing always goes through parentDialog.onDone.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import app.widget.ShapeImageView;
import app.widget.SafeImageView;

import app.session.ThemeStyle;

import app.flash.FlashTextView;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GameItem;

import app.click.SwitchClickListener;

import anchor.subscription.NameHolder;

import listener.CompletionCallback;
import listener.GuideFragmentClickListener;
import listener.GuideToggleClickListener;
import listener.GuideLinkSpan;

import anchor.subscribe.pay.SubscriptionCallback;

import app.util.StatsReporter;
import app.util.CryptoTables;

import app.crypto.Strings;

import app.flash2.FlashStyle;

import app.click2.DialogClickListener;

import app.text.TextBuilder;

import app.util4.BitFormatter;

import app.res.ResourceProvider;

import app.live.view2.LiveRoomView;

public class SubscriptionGuideFragment extends BaseFra {


    public LMTextView titleView;
    public LMTextView subtitleView;
    public FlashTextView firstFlashView;
    public FlashTextView secondFlashView;
    public View autoRenewView;
    public View guideContainer;
    public LMTextView priceView;
    public View closeView;
    public SafeImageView avatarView;
    public ShapeImageView firstButton;
    public ShapeImageView secondButton;
    public ShapeImageView thirdButton;
    public LMTextView agreementView;

    /**
     * submitPayment does nothing while this is false.
     */
    public boolean submitEnabled = true;
    public static final int DEFAULT_INDEX = 0;

    public GameItem owner;
    public NameHolder contentInfo;
    public AnchorSubGearInfo gearInfo;

    /**
     * The hosting dialog; calling onDone on it dismisses the whole window.
     */
    public CompletionCallback parentDialog;
    public LiveRoomView listener;
    public AnchorSubscriptionPayViewModel payViewModel;

    public SubscriptionGuideFragment() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


// ============================  点击事件  ======================================

    public void closeDialog() {
        if (this.parentDialog != null) {
            this.parentDialog.onDone();
        }
    }
// ============================  支付  ======================================

    public final void submitPayment() {
        // The report runs before the guards, so the event is logged even when submission is
        // disabled or there is no gear.
        StatsReporter.report(15112, "");
        if (!this.submitEnabled) {
            return;
        }
        AnchorSubGearInfo gearInfo = this.gearInfo;
        if (gearInfo == null) {
            return;
        }
        // The callback drives the loading state: onHide shows the loading indicator, and onShow
        // hides it and closes the guide dialog.
        payViewModel.pay(gearInfo, "", new SubscriptionCallback() {
            @Override
            public void onShow() {
                hideLoading();
                closeDialog(); //关闭弹窗
            }

            @Override
            public void onHide() {
                showLoading();
            }

            @Override
            public void onResult(boolean success) {

            }
        });
    }



// ============================  activity 生命流程  ======================================


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is scoped to the listener's view model owner, not to this fragment, so it is
        // shared with everything that uses that owner. listener must therefore be set before
        // onCreate runs.
        payViewModel = new ViewModelProvider(listener.getViewModelOwner()).get(AnchorSubscriptionPayViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout is kept in contentView, so when the view is recreated the same
        // layout is reused instead of inflated again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.akf, container, false);
        }

        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        firstFlashView = contentView.findViewById(R.id.cov);
        this.titleView = contentView.findViewById(R.id.knu);
        this.subtitleView = contentView.findViewById(R.id.knt);
        secondFlashView = contentView.findViewById(R.id.cou);
        this.autoRenewView = contentView.findViewById(R.id.jiu);
        this.guideContainer = contentView.findViewById(R.id.hft);
        this.priceView = contentView.findViewById(R.id.jit);
        this.closeView = contentView.findViewById(R.id.eky);
        this.avatarView = contentView.findViewById(R.id.elf);
        this.firstButton = contentView.findViewById(R.id.ekz);
        this.secondButton = contentView.findViewById(R.id.hfw);
        this.thirdButton = contentView.findViewById(R.id.hgb);
        this.thirdButton.setOnClickListener(new GuideToggleClickListener(this));
        this.agreementView = contentView.findViewById(R.id.hgc);
        // owner and contentInfo are used here before the checks below, so they must be non-null
        // when the view is created.
        this.titleView.setAppText(this.owner.nickname);
        this.firstButton.loadImage(this.owner.imageUrl, R.drawable.bzd);
        String target = this.contentInfo.keyword;
        String fulTxt = ResourceProvider.getInstance().getFormattedString(R.string.jou, target);
        SpannableString accText = new SpannableString(fulTxt);
        // indexOf finds the first place the keyword appears in the formatted string, and the span
        // covers exactly its length.
        int startIndex = fulTxt.indexOf(target);
        int endIndex = startIndex + target.length();
        ForegroundColorSpan span = new ForegroundColorSpan(-4711425);
        accText.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.subtitleView.setAppText(accText);
        // One style object configures both flash views the same way.
        ThemeStyle style = new ThemeStyle();
        byte[] startColorBytes = {};
        Strings decoder = CryptoTables.decoder;

        style.setFStartColor(decoder.decode(startColorBytes, new byte[]{}));
        style.setFEndColor(decoder.decode(new byte[]{}, new byte[]{}));
        style.setFType(decoder.decode(new byte[]{}, new byte[]{}));
        style.setFlash(true);
        this.firstFlashView.setFlashConfig(FlashStyle.ofBra(style, true));
        this.secondFlashView.setFlashConfig(FlashStyle.ofBra(style, true));
        this.avatarView.loadUrlWithFallback(this.contentInfo.title, R.drawable.bzk);
        // This first price text uses contentInfo.hint. When gearInfo is present it is replaced at
        // the end of this method by a price taken from the gear.
        this.priceView.setAppText(ResourceProvider.getInstance()
                .getFormattedString(R.string.jot, this.contentInfo.hint));
        this.closeView.setOnClickListener(new GuideFragmentClickListener(this, 0));
        this.priceView.setOnClickListener(new DialogClickListener(this, 11));
        this.guideContainer.setOnClickListener(new SwitchClickListener(this, 12));
        this.autoRenewView.setOnClickListener(new GuideFragmentClickListener(this, 1));
        String prefix = ResourceProvider.getInstance().getString(R.string.xe);
        String policy = ResourceProvider.getInstance().getString(R.string.xc);
        // The full agreement text is the prefix, a space and the policy text. Only the policy part
        // gets the link span.
        StringBuffer sb = new StringBuffer().append(prefix).append(" ").append(policy);
        SpannableString spannableString = new SpannableString(sb.toString());
        int match = sb.toString().indexOf(policy);
        int matchEnd = match + policy.length();
        spannableString.setSpan(new GuideLinkSpan(this),
                match, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.agreementView.setText(spannableString);
        // Without this movement method, a clickable span in the agreement text would not receive
        // taps.
        this.agreementView.setMovementMethod(LinkMovementMethod.getInstance());

        FragmentActivity activity;
        Context context = requireContext();
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            activity = null;
        }

        // Without a FragmentActivity host or a room listener the dialog is closed right away,
        // because payment cannot be set up.
        if (activity == null || this.listener == null) {
            closeDialog();
            return;
        }
        if (this.gearInfo == null) {
            closeDialog();
            return;
        }

        Lifecycle lifecycle = this.getLifecycle();
        String roomId = this.listener.getRoomId();
        String title = this.listener.getTitle();
        // These fields must be set before submitPayment calls pay on the shared model.
        this.payViewModel.activity = activity;
        this.payViewModel.lifecycle = lifecycle;
        this.payViewModel.roomId = roomId;
        this.payViewModel.title = title;
        if (this.gearInfo != null) {
            AnchorSubPaymentInfo info = this.gearInfo.paymentInfo;
            String price;
            // USD gear shows its price string, or the level formatted by BitFormatter when that
            // string is empty, and hides secondButton. Any other currency shows the level as text
            // and shows secondButton.
            if (info.currencyType == AnchorSubGearInfo.CurrencyType.USD) {
                price = info.price;
                if (TextUtils.isEmpty(price)) {
                    price = BitFormatter.formatPercent(this.gearInfo.paymentInfo.level);
                }
                secondButton.setVisibility(View.GONE);
            } else {
                price = TextBuilder.appendIntAndString(new StringBuilder(), this.gearInfo.paymentInfo.level, "");
                secondButton.setVisibility(View.VISIBLE);
            }

            // The auto-renew row is visible only for gear that has autoRenew set.
            autoRenewView.setVisibility(this.gearInfo.autoRenew ? View.VISIBLE : View.GONE);
            priceView.setText(ResourceProvider.getInstance().getFormattedString(R.string.jot, price));
        }
    }
}
