/*
 * Renders the renewal guide's content and starts the renewal payment. It shows the current user's
 * avatar and nickname, the anchor's image and name, a rights count from vipInfo, a price label
 * from gearInfo, and an agreement line whose protocol part is a clickable span. The owning dialog
 * sets the public fields before the fragment is added. onCreate obtains the pay view model,
 * onViewCreated binds the views and gives the view model its activity, lifecycle, room id and
 * anchor id, and startPayment calls pay with a callback that switches loading and tells
 * guideListener the flow is done.
 */
package com.beldetia.anchor.subscription.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import app.session.UserManager;
import app.click2.DialogClickListener;
import app.click.ClickHandler;
import app.click.SwitchClickListener;
import app.util4.BitFormatter;
import anchor.subscribe.pay.SubscriptionCallback;
import app.res.ResourceProvider;
import app.util.StatsReporter;
import app.widget.ShapeImageView;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import listener.CompletionCallback;
import listener.RenewalGuideLinkSpan;
import listener.RenewalGuideToggleClickListener;

public class AnchorSubscriptionRenewalGuideFragment extends BaseFra {
    public static final int DEFAULT_FLAG = 0;

    public static final int DEFAULT = 0;
    public ShapeImageView avatarImage;
    public LMTextView nameText;
    public ShapeImageView backgroundImage;
    public LMTextView titleText;
    public LMTextView rightsCountText;
    public ShapeImageView currencyIcon;
    public LMTextView actionText;
    public ShapeImageView backButton;
    public LMTextView agreementText;
    public View closeButton;
    public CompletionCallback guideListener;
    /**
     * Starts as true in the constructor; startPayment does nothing while it is false.
     */
    public boolean canSubscribe;
    /**
     * Created in onCreate; startPayment and onViewCreated both depend on it being set.
     */
    public AnchorSubscriptionPayViewModel payViewModel;

    public String anchorName;
    public String anchorAvatarUrl;
    public AnchorSubGearInfo gearInfo;
    public AnchorSubVipInfo vipInfo;

    public String roomId;
    public String anchorId;

    public AnchorSubscriptionRenewalGuideFragment() {
        this.canSubscribe = true;
    }

    /**
     * The stat event 15112 is reported before the checks, so it is counted even when no payment
     * starts.
     */
    public final void startPayment() {
        StatsReporter.report(15112, "");
        if(!this.canSubscribe) {
            return;
        }
        AnchorSubGearInfo gearInfo = this.gearInfo;
        // With no gear selected there is nothing to pay for, so the call returns silently.
        if(gearInfo == null) {
            return;
        }

        AnchorSubscriptionPayViewModel payViewModel = this.payViewModel;
        SubscriptionCallback callback = new SubscriptionCallback() {
            @Override
            public void onShow() {
                // Showing the payment UI hides this fragment's loading state and calls onDone,
                // which in the owning dialog dismisses it.
                AnchorSubscriptionRenewalGuideFragment.this.hideLoading();
                if(guideListener != null) {
                    guideListener.onDone();
                }

            }

            @Override
            public void onHide() {
                // While the payment UI is hidden, the loading indicator is shown again.
                AnchorSubscriptionRenewalGuideFragment.this.showLoading();
            }

            @Override
            public void onResult(boolean z) {

            }
        };
        // Throws NullPointerException if onCreate has not yet created the view model.
        Objects.requireNonNull(payViewModel);
        // Decode the XOR-obfuscated payment argument
        byte[] extraBytes = new byte[]{-119};
        // Only the first key byte is ever used, because the data is a single byte long.
        byte[] extraKey = new byte[]{-71, -48};
        int index = 0;
        int keyIndex = 0;
        while(index < extraBytes.length) {
            if(keyIndex >= extraKey.length) {
                keyIndex = 0;
            }

            extraBytes[index] = ((byte)(extraBytes[index] ^ extraKey[keyIndex]));
            ++index;
            ++keyIndex;
        }

        // Pays for the current gear, passing the one-character string built above and the callback
        // defined above.
        payViewModel.pay(gearInfo, new String(extraBytes, StandardCharsets.UTF_8), callback);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // ViewModelProvider(this) scopes the view model to this fragment, so repeated lookups
        // return the same instance while the fragment lives.
        payViewModel = new ViewModelProvider(this).get(AnchorSubscriptionPayViewModel.class);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        super.onCreateView(inflater, group, bundle);
        // The layout is inflated only once; if the view is created again, the same contentView is
        // returned.
        if(this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.akg, group, false);
        }

        return this.contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.avatarImage = contentView.findViewById(R.id.fjo);
        this.nameText = contentView.findViewById(R.id.fjs);
        this.backgroundImage = contentView.findViewById(R.id.iks);
        this.titleText = contentView.findViewById(R.id.ikx);
        this.rightsCountText = contentView.findViewById(R.id.jhs);
        this.closeButton = contentView.findViewById(R.id.hft);
        this.actionText = contentView.findViewById(R.id.jit);
        this.currencyIcon = contentView.findViewById(R.id.hfw);
        this.backButton = contentView.findViewById(R.id.hgb);
        this.backButton.setOnClickListener(new RenewalGuideToggleClickListener(this));
        this.agreementText = contentView.findViewById(R.id.hgc);
        this.actionText.setOnClickListener(new ClickHandler(this, 14));
        this.closeButton.setOnClickListener(new DialogClickListener(this, 10));
        contentView.findViewById(R.id.jiu).setOnClickListener(new SwitchClickListener(this, 11));
        String nickName = this.anchorName;
        String anchorQuitPatchWallUrl = this.anchorAvatarUrl;
        // The avatar and name views show the viewing user, while the background image and title
        // show the anchor's avatar URL and name.
        String nickName2 = UserManager.instance.getCurrentUser().nickname;
        String avatarUrl = UserManager.instance.getCurrentUser().avatar;
        this.avatarImage.loadImage(avatarUrl, R.drawable.bzd);
        this.nameText.setAppText(nickName2);
        this.backgroundImage.loadImage(anchorQuitPatchWallUrl, R.drawable.bzd);
        this.titleText.setAppText(nickName);
        // vipInfo must be non-null; its priority is formatted into R.string.uq as the rights
        // count.
        this.rightsCountText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.uq, new Object[]{this.vipInfo.priority}));
        String AGREEMENT_STR = ResourceProvider.getInstance().getString(R.string.xe);
        String PROTOCOL_STR = ResourceProvider.getInstance().getString(R.string.xc);
        StringBuffer sb = new StringBuffer();
        sb.append(AGREEMENT_STR);
        sb.append(" ");
        sb.append(PROTOCOL_STR);
        SpannableString agString = new SpannableString(sb.toString());
        // The span start is the first occurrence of the protocol text. If the agreement text
        // already contains that text (for example agreement "See Terms" with protocol "Terms"),
        // the link lands inside the agreement part instead.
        int start = sb.toString().indexOf(PROTOCOL_STR);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
        // extend the link.
        agString.setSpan(new RenewalGuideLinkSpan(this), start, PROTOCOL_STR.length() + start, 33);
        this.agreementText.setText(agString);
        // LinkMovementMethod is needed for the clickable span to receive taps.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // If the context is not a FragmentActivity, the method returns early: the view model gets
        // no activity, lifecycle or ids, and the price label is never set.
        FragmentActivity activity = requireContext() instanceof FragmentActivity ? (FragmentActivity)requireContext() : null;
        if(activity == null) {
            return;
        }

        AnchorSubscriptionPayViewModel payViewModel = this.payViewModel;
        Lifecycle lifecycle = this.getLifecycle();
        String roomId = this.roomId;
        String anchorId = this.anchorId;
        payViewModel.activity = activity;
        payViewModel.lifecycle = lifecycle;
        payViewModel.roomId = roomId;
        payViewModel.anchorId = anchorId;
        AnchorSubGearInfo gearInfo = this.gearInfo;
        // With no gear info, actionText keeps whatever text the layout gives it.
        if(gearInfo != null) {
            AnchorSubPaymentInfo paymentInfo = gearInfo.paymentInfo;
            String level;
            // For USD the price string is used, falling back to BitFormatter.formatPercent of the
            // level when the price is empty, and the currency icon is hidden. Otherwise the level
            // is shown as a plain number (level 300 becomes "300") next to a visible currency
            // icon.
            if(paymentInfo.currencyType == AnchorSubGearInfo.CurrencyType.USD) {
                level = paymentInfo.price;
                if(TextUtils.isEmpty(level)) {
                    level = BitFormatter.formatPercent(gearInfo.paymentInfo.level);
                }

                this.currencyIcon.setVisibility(View.GONE);
            }
            else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(gearInfo.paymentInfo.level);
                sb2.append("");
                level = sb2.toString();
                this.currencyIcon.setVisibility(View.VISIBLE);
            }

            // The chosen price text is placed into R.string.jot to form the action button label.
            this.actionText.setText(ResourceProvider.getInstance().getFormattedString(R.string.jot, new Object[]{level}));
        }
    }
}
