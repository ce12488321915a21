/*
 * Builds and runs a subscription purchase page for one anchor. onCreateView reads the fragment
 * arguments once, caches the inflated root, and wires three lists: price gears and payment methods
 * scroll horizontally, and privileges sit in a three-column grid. It then shows the VIP count,
 * from the arguments or a VipInfoRequest, and sends a GearListTask whose callback receives the
 * gear data. GearAdapter keeps the raw gears and a filtered list for one payment flag;
 * PaymentMethodAdapter lists the methods of the selected gear. The pay button only pays when the
 * agreement toggle is on and the bottom sheet is expanded, and it creates the pay controller
 * lazily.
 */
package com.beldetia.anchor.subscription.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media2.ResultCallback;
import account.AccountManager;
import app.session.ThemeStyle;
import app.crypto.XorCodec;
import app.flash.FlashTextView;
import anchor.subscription.MethodItem;
import anchor.subscription.SubscribeNextRequest;
import anchor.subscription.SubscriptionGearData;
import anchor.subscription.nav.SubscriptionNavigator;
import app.util4.BitFormatter;
import prefs.PreferenceStore;
import app.request15.GearListTask;
import app.request15.VipInfoRequest;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.flash2.FlashStyle;
import strings.StringHelper;
import subscriptionui.PayAgreementSpan;
import subscriptionui.PayScrollListener;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.anchor.subscribe.AnchorSubscribeNextAction;
import com.beldetia.anchor.subscription.AnchorSubscriptionHelper;
import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.controller.AnchorSubPayController;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionVipListDialog;
import com.beldetia.anchor.subscription.fragment.tab.EquallyItemOffsetDecoration2;
import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AnchorSubscriptionPayFragment extends AnchorSubscriptionBaseFragment implements View.OnClickListener {
    /**
     * Fixed at 0 by the static block below; the VIP info callback copies it into a local.
     */
    public static final int DEFAULT_VALUE;

    public FlashTextView titleView;
    public View headerView;

    public View payButton;
    public ShapeImageView currencyIcon;
    public LMTextView priceText;
    public LMTextView priceLabel;
    public ShapeImageView discountIcon;
    public LMTextView balanceText;
    public ShapeImageView agreeToggleIcon;
    public LMTextView protocolText;
    public RecyclerView gearRecyclerView;
    public RecyclerView paymentRecyclerView;
    public RecyclerView privilegeRecyclerView;
    public ConstraintLayout bottomSheetView;
    /**
     * Starts checked, so paying is allowed at first; the agreement icon flips it, and a pay click
     * returns early while it is false.
     */
    public boolean agreeChecked = true;

    public GearAdapter gearAdapter;
    public PaymentMethodAdapter paymentAdapter;

    /**
     * Key for the VIP info request, the pay controller, the VIP list dialog and any queued next
     * request.
     */
    public String anchorId;
    public String sourceId;
    public String faceUrl;
    /**
     * When the arguments leave this or faceUrl empty, a successful VIP fetch fills the header from
     * vipInfo instead, so values from the caller win.
     */
    public String titleText;
    public String trackExtra;
    /**
     * May arrive through the arguments; while it is null, loadVipInfo goes to the network even
     * when not forced.
     */
    public AnchorSubVipInfo vipInfo;
    /**
     * Handed to GearAdapter, which then skips every gear whose special flag is set when filtering.
     */
    public boolean hideSpecialGears;
    public NestedScrollView scrollView;
    public ShapeImageView topFaceView;
    public LMTextView topTitleText;
    public View vipListEntryView;
    public LMTextView vipCountText;
    public LMTextView usdHintText;
    public ShapeImageView closeImage;

    /**
     * Created on the first pay attempt that reaches an expanded sheet, bound to this fragment's
     * lifecycle, then reused for later payments.
     */
    public AnchorSubPayController payController;

    static {
        DEFAULT_VALUE = 0;
    }

    public AnchorSubscriptionPayFragment(@NonNull AnchorSubscriptionInterface iPay) {
        super(iPay);
    }

    @Override
    public View findContentView(View rootView) {
        // Points the base class hook at the jva view inside the inflated root.
        return rootView.findViewById(R.id.jva);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All setup runs only while no root is cached; later calls return the same view without
        // reading arguments or sending requests again.
        if (this.rootView == null) {
            //读取传入的参数
            Bundle arguments = this.getArguments();
            byte[] anchorIdKey = {};
            XorCodec codec = CryptoTables.codec;
            anchorId           = arguments.getString(codec.decode(anchorIdKey, new byte[]{}));
            sourceId           = this.getArguments().getString(codec.decode(new byte[]{}, new byte[]{}));
            faceUrl            = this.getArguments().getString(codec.decode(new byte[]{}, new byte[]{}));
            titleText          = this.getArguments().getString(codec.decode(new byte[]{}, new byte[]{}));
            trackExtra         = this.getArguments().getString(codec.decode(new byte[]{}, new byte[]{}));
            vipInfo            = this.getArguments().getParcelable(codec.decode(new byte[]{}, new byte[]{}));
            hideSpecialGears   = this.getArguments().getBoolean(codec.decode(new byte[]{}, new byte[]{}));
            Bundle actionArguments = this.getArguments();
            String actionKey = codec.decode(new byte[]{}, new byte[]{});
            AnchorSubscribeNextAction noneAction = AnchorSubscribeNextAction.NONE;
            // A missing key falls back to NONE's value, so nothing is queued; any other action
            // becomes a SubscribeNextRequest on the navigator, which assumes the interface passed
            // to the constructor is a SubscriptionNavigator.
            AnchorSubscribeNextAction nextAction = AnchorSubscribeNextAction.toAction(actionArguments.getInt(actionKey, noneAction.getValue()));
            if (nextAction != null && nextAction != noneAction) {
                AnchorSubscriptionInterface p = subscriptionInterface;
                ((SubscriptionNavigator) p).nextRequest = new SubscribeNextRequest(anchorId, nextAction);
            }

            // Inflated without a parent, because the cached root is returned directly and attached
            // by the fragment machinery.
            this.rootView = inflater.inflate(R.layout.agh, null);

            titleView = rootView.findViewById(R.id.jry);
            headerView = rootView.findViewById(R.id.zj);
            payButton = rootView.findViewById(R.id.hft);
            currencyIcon = rootView.findViewById(R.id.hfw);
            priceText = rootView.findViewById(R.id.hfu);
            priceLabel = rootView.findViewById(R.id.hgf);
            discountIcon = rootView.findViewById(R.id.hgi);
            balanceText = rootView.findViewById(R.id.hge);
            agreeToggleIcon = rootView.findViewById(R.id.hgb);
            protocolText = rootView.findViewById(R.id.hgc);
            gearRecyclerView = rootView.findViewById(R.id.cqy);
            paymentRecyclerView = rootView.findViewById(R.id.hgh);
            privilegeRecyclerView = rootView.findViewById(R.id.fqe);
            bottomSheetView = rootView.findViewById(R.id.zg);
            // Opens the sheet fully at start, because the pay click only pays in the expanded
            // state.
            BottomSheetBehavior.from(bottomSheetView).setState(BottomSheetBehavior.STATE_EXPANDED);
            scrollView = rootView.findViewById(R.id.scroll_view);
            topFaceView = rootView.findViewById(R.id.top_face_iv);
            topTitleText = rootView.findViewById(R.id.jys);
            vipListEntryView = rootView.findViewById(R.id.top_vip_num_bg_view);
            vipCountText = rootView.findViewById(R.id.jzm);
            usdHintText = rootView.findViewById(R.id.hga);
            closeImage = rootView.findViewById(R.id.jvf);

            titleView.setText(ResourceProvider.getInstance().getString(R.string.wm));
            getContext();
            // Caps the title at the screen width minus 140dp in pixels; on a 1080px screen where
            // 140dp is 420px, the cap is 660px.
            titleView.setTextMaxWidth(ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(140.0F));
            ThemeStyle flashConfig = new ThemeStyle();
            flashConfig.setFStartColor(codec.decode(new byte[]{}, new byte[]{}));
            flashConfig.setFEndColor(codec.decode(new byte[]{}, new byte[]{}));
            flashConfig.setFType(codec.decode(new byte[]{}, new byte[]{}));
            flashConfig.setFlash(true);
            // The start color, end color and type are decoded first, then wrapped by FlashStyle
            // with flashing on.
            titleView.setFlashConfig(FlashStyle.ofBra(flashConfig, true));
            topFaceView.loadImage(faceUrl, 0);
            topTitleText.setAppText(titleText);
            String funFrontText = ResourceProvider.getInstance().getString(R.string.xe);
            String funPartText = ResourceProvider.getInstance().getString(R.string.xc);
            StringBuffer sb = new StringBuffer();
            sb.append(funFrontText).append(" ").append(funPartText);
            SpannableString spannableStr = new SpannableString(sb.toString());
            int fubIndexRange = sb.toString().indexOf(funPartText);
            spannableStr.setSpan(new PayAgreementSpan(AnchorSubscriptionPayFragment.this), fubIndexRange, fubIndexRange + funPartText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            protocolText.setText(spannableStr);
            // Without LinkMovementMethod, taps on the PayAgreementSpan would not be sent to it.
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            StringBuffer priceSB = new StringBuffer();
            priceSB.append(codec.decode(new byte[]{}, new byte[]{}));
            priceSB.append(ResourceProvider.getInstance().getString(R.string.su));
            priceLabel.setAppText(priceSB.toString());
            discountIcon.setVisibility(View.VISIBLE);
            // Shows the current user's coin balance, followed by a decoded suffix.
            balanceText.setText(AccountManager.INSTANCE.getCurrentUser().coin + codec.decode(new byte[]{}, new byte[]{}));

            // hideSpecialGears is fixed here, so it affects every later filterByPayment call.
            gearAdapter = new GearAdapter(getContext(), hideSpecialGears);
            gearRecyclerView.setAdapter(gearAdapter);
            gearRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            gearRecyclerView.addItemDecoration(new GearSpacingDecoration(AnchorSubscriptionPayFragment.this));

            paymentAdapter = new PaymentMethodAdapter(getContext());
            paymentRecyclerView.setAdapter(paymentAdapter);
            paymentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            paymentRecyclerView.addItemDecoration(new PaymentSpacingDecoration(AnchorSubscriptionPayFragment.this));

            privilegeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Three columns with 4dp spacing, matching the GridLayoutManager span count above.
            privilegeRecyclerView.addItemDecoration(new EquallyItemOffsetDecoration2(3, ScreenUtils.dpToPixelsRounded(4.0F)));
            // Built once from the helper's menu items; the privilege list does not change
            // afterwards.
            PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter(getContext(), AnchorSubscriptionHelper.getMenuItems(false));
            privilegeRecyclerView.setAdapter(privilegeAdapter);

            // Not forced, so a vipInfo passed in the arguments is shown at once and the network is
            // used only when none was given.
            loadVipInfo(false, null);

            showLoading();
            // The gear list is requested after showLoading; GearListCallback receives the result.
            GearListTask gearReq = new GearListTask(true, new GearListCallback(this));
            HttpManager.getInstance().send(gearReq);

            closeImage.setOnClickListener(this);
            payButton.setOnClickListener(this);
            agreeToggleIcon.setOnClickListener(this);
            // Listeners are attached after both adapters exist, because the item click listeners
            // built during binding go through these adapter fields.
            gearAdapter.listener = new GearSelectHandler(this);
            paymentAdapter.listener = new PaymentSelectHandler(this);
            scrollView.setOnScrollChangeListener(new PayScrollListener(this));
            vipListEntryView.setOnClickListener(this);
        }

        return this.rootView;
    }

    /**
     * 加载VIP信息
     * @param forceUpdate 是否强制更新，true则直接调用http更新，false则优先使用上层传递的
     */
    public final void loadVipInfo(boolean forceUpdate, ValueCallback<Boolean> callback) {
        // The network path runs when forced or when no vipInfo exists yet. Otherwise the local
        // data is shown and the callback gets true synchronously.
        if (forceUpdate || vipInfo == null) {
            //去http那里更新
            final VipInfoRequest request = new VipInfoRequest(anchorId, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    BaseFra fra = AnchorSubscriptionPayFragment.this;
                    int defaultValue = AnchorSubscriptionPayFragment.DEFAULT_VALUE;
                    // The result is handled on the main handler because it touches views. If the
                    // activity is gone, the callback is never invoked, with neither true nor
                    // false.
                    fra.mainHandler.post(() -> {
                        if (!AnchorSubscriptionPayFragment.this.isActivityAlive()) {
                            return;
                        }

                        // Only code 1 with an AnchorSubVipInfo payload counts as success; any
                        // other result only reports false to the callback.
                        if (code == 1 && data instanceof AnchorSubVipInfo) {
                            AnchorSubscriptionPayFragment fragment = AnchorSubscriptionPayFragment.this;
                            fragment.vipInfo = (AnchorSubVipInfo) data;
                            if (TextUtils.isEmpty(fragment.faceUrl)) {
                                // This fallback and the title one below apply only when the
                                // arguments supplied no face URL or title.
                                fragment.topFaceView.loadImage(fragment.vipInfo.name, -1);
                            }

                            if (TextUtils.isEmpty(fragment.titleText)) {
                                fragment.topTitleText.setText(fragment.vipInfo.anchorId);
                            }

                            fragment.vipListEntryView.setVisibility(View.VISIBLE);
                            // The entry view becomes visible before the count is written, both
                            // here and on the local path below.
                            TextHelper.setConcatText(new StringBuilder(), fragment.vipInfo.count, "", fragment.vipCountText);

                            if (callback != null) {
                                callback.onReceiveValue(true);
                            }
                            return;
                        }

                        if (callback != null) {
                            callback.onReceiveValue(false);
                        }
                    });
                }
            });
            HttpManager.getInstance().send(request);
            return;
        }

        //使用本地数据
        vipListEntryView.setVisibility(View.VISIBLE);
        TextHelper.setConcatText(new StringBuilder(), vipInfo.count, "", vipCountText);

        if (callback != null) {
            callback.onReceiveValue(true);
        }
    }

    /**
     * A null gear leaves the display unchanged. Otherwise paymentInfo is dereferenced, so the gear
     * must already have one assigned, as filterByPayment does.
     */
    public final void updatePriceDisplay(AnchorSubGearInfo response) {
        if (response == null) {
            return;
        }

        AnchorSubPaymentInfo payment = response.paymentInfo;
        String moneyText;
        // USD gears show the server price string, or a formatted level when it is empty. They hide
        // the coin-related views: the currency icon is GONE, while the label, discount and balance
        // go INVISIBLE and keep their space.
        if (payment.currencyType == AnchorSubGearInfo.CurrencyType.USD) {
            moneyText = payment.price;
            if (TextUtils.isEmpty(moneyText)) {
                moneyText = BitFormatter.formatPrice(response.paymentInfo.level);
            }
            currencyIcon.setVisibility(View.GONE);
            priceLabel.setVisibility(View.INVISIBLE);
            discountIcon.setVisibility(View.INVISIBLE);
            balanceText.setVisibility(View.INVISIBLE);
            int payFlags = response.paymentInfo.payFlags;
            // The USD hint shows only when both flag checks pass on this gear's payFlags.
            if (BitFormatter.hasPairOne(payFlags) && BitFormatter.isPairTwo(payFlags)) {
                usdHintText.setVisibility(View.VISIBLE);
            } else {
                usdHintText.setVisibility(View.GONE);
            }
        } else {
            // Coin gears show the raw level as text and restore every coin view, hiding the USD
            // hint.
            moneyText = StringHelper.concat(new StringBuilder(), response.paymentInfo.level, "");

            currencyIcon.setVisibility(View.VISIBLE);
            priceLabel.setVisibility(View.VISIBLE);
            discountIcon.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
            usdHintText.setVisibility(View.GONE);
        }

        // Both branches go through the same sz format string, so only the inserted amount differs.
        priceText.setText(ResourceProvider.getInstance().getFormattedString(R.string.sz, moneyText));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == payButton) {
            // The click is reported with trackExtra before the agreement check, so blocked
            // attempts are counted too.
            StatsReporter.report(15115, trackExtra);

            // Each early return calls the tracking helper itself, because the call at the end of
            // the method is skipped.
            if (!agreeChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
            // A collapsed sheet is only expanded on the first tap; the user has to tap again to
            // pay.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Only the expanded state pays; dragging, settling and other states fall through
            // without action.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                //执行支付逻辑
                AnchorSubGearInfo info = gearAdapter.getSelectedGear();
                // No payment starts when the selection index is outside the visible gears, for
                // example when the list is empty.
                if (info != null) {
                    if (payController == null) {
                        payController = new AnchorSubPayController(getActivity(), anchorId, sourceId);
                        payController.bindLifecycle(getLifecycle());
                    }
                    // The callback keeps the gear that was paid for, so later changes to the
                    // selection do not affect it.
                    payController.pay(info, "", new PayResultCallback(AnchorSubscriptionPayFragment.this, info));
                }
            }

        } else if (v == vipListEntryView) {
            StatsReporter.report(15300, "");
            // The child fragment manager ties the dialog to this fragment. The anchor id travels
            // in the bundle under the dialog's own key.
            FragmentManager fm = AnchorSubscriptionPayFragment.this.getChildFragmentManager();
            LMDialogFragmentProxy dialog = new AnchorSubscriptionVipListDialog();
            Bundle bundle = new Bundle();
            bundle.putString(AnchorSubscriptionVipListDialog.KEY_ARGS, anchorId);
            dialog.storeBundle(bundle);
            dialog.show2(fm, AnchorSubscriptionVipListDialog.LOG_TAG);
        } else if (v == agreeToggleIcon) {
            // Icon, price color and button background all follow the new value, so the disabled
            // look matches the guard in the pay branch.
            agreeChecked = !agreeChecked;
            agreeToggleIcon.setImageResource(agreeChecked ? R.drawable.fuo : R.drawable.fup);
            priceText.setTextColor(agreeChecked ? 0xFF874A00 : 0xFFB5B5B5);
            payButton.setBackgroundResource(agreeChecked ? R.drawable.ls : R.drawable.lt);
        } else if (v == closeImage) {
            ((SubscriptionNavigator) subscriptionInterface).host.closePage();
        }
        // Reached by every branch without an early return, including clicks that match no known
        // view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /////////////////////////PrivilegeAdapter///////////////////////////////////
    public static class PrivilegeAdapter extends RecyclerView.Adapter {
        /**
         * Filled once in the constructor with a copy of the given items; a null list would fail in
         * addAll.
         */
        public List<MethodItem> privileges = new ArrayList<>();

        public LayoutInflater inflater;
        public Context context;

        public PrivilegeAdapter(Context mContext, List<MethodItem> list) {
            inflater = LayoutInflater.from(mContext);
            context = mContext;
            privileges.addAll(list);
        }

        @Override
        public int getItemCount() {
            return privileges.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PrivilegeViewHolder privilegeHolder = (PrivilegeViewHolder) holder;
            MethodItem item = privileges.get(position);
            privilegeHolder.iconView.setImageResource(item.iconRes);
            privilegeHolder.labelText.setAppText(item.name);
            // INVISIBLE rather than GONE, so checked and unchecked cells keep the same layout.
            if (item.checked) {
                privilegeHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                privilegeHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.bhf, parent, false);
            return new PrivilegeViewHolder(itemView);
        }

        public static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
            public ShapeImageView iconView;
            public LMTextView labelText;
            public ShapeImageView checkIcon;

            public PrivilegeViewHolder(@NonNull View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.drk);
                labelText = itemView.findViewById(R.id.bgq);
                checkIcon = itemView.findViewById(R.id.gvy);
            }
        }
    }
    /////////////////////////PrivilegeAdapter///////////////////////////////////

    ///////////////////////// PaymentMethodAdapter ///////////////////////////////
    public static class PaymentMethodAdapter extends RecyclerView.Adapter {
        public PaymentMethodListener listener;
        /**
         * Rebuilt by updatePayments; selectedIndex indexes into this list.
         */
        public List<AnchorSubPaymentInfo> payments = new ArrayList<>();
        public int selectedIndex = 0;

        public LayoutInflater inflater;
        public Context context;

        public PaymentMethodAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
            context = mContext;
        }

        @Override
        public int getItemCount() {
            return payments.size();
        }

        /**
         * Clears the list and resets the selection first. Missing inputs still notify, so the list
         * shows empty rather than stale methods.
         */
        public void updatePayments(AnchorSubGearInfo selectedGear, List<Integer> payFlags) {
            payments.clear();
            selectedIndex = 0;

            if (selectedGear == null || payFlags == null || selectedGear.paymentInfo == null) {
                notifyDataSetChanged();
                return;
            }

            Map<Integer, AnchorSubPaymentInfo> infoMap = selectedGear.payments;
            if (infoMap == null || infoMap.size() <= 0) {
                notifyDataSetChanged();
                return;
            }

            //以支付方式进行显示
            for (int i = 0; i < payFlags.size(); i++) {
                AnchorSubPaymentInfo info = infoMap.get(payFlags.get(i));
                if (info != null && BitFormatter.hasAnyPair(info.payFlags)) {
                    //档位当前的支付方式即为选中项，记录其在列表中的位置
                    if (selectedGear.paymentInfo.payFlags == info.payFlags) {
                        selectedIndex = payments.size();
                    }

                    payments.add(info);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            PaymentMethodViewHolder methodHolder = (PaymentMethodViewHolder) holder;
            AnchorSubPaymentInfo info = payments.get(position);

            // With no unit, the icon is a built-in drawable chosen by the first flag check that
            // passes; a non-empty unit is loaded as an image address.
            if (TextUtils.isEmpty(info.unit)) {
                int drawableId = -1;
                if (BitFormatter.hasPairZero(info.payFlags)) {
                    drawableId = R.drawable.ll;
                } else if (BitFormatter.hasPairOne(info.payFlags)) {
                    drawableId = R.drawable.lz;
                } else if (BitFormatter.hasPairTwo(info.payFlags)) {
                    drawableId = R.drawable.ky;
                }
                methodHolder.iconView.setImageResource(drawableId);
            } else {
                //其他为图片地址
                methodHolder.iconView.loadImage(info.unit, -1);
            }

            // A missing name falls back to a string picked by the same order of flag checks, or an
            // empty label when none passes.
            if (TextUtils.isEmpty(info.name)) {
                String text = "";
                if (BitFormatter.hasPairZero(info.payFlags)) {
                    text = ResourceProvider.getInstance().getString(R.string.sw);
                } else if (BitFormatter.hasPairOne(info.payFlags)) {
                    text = ResourceProvider.getInstance().getString(R.string.wn);
                } else if (BitFormatter.hasPairTwo(info.payFlags)) {
                    text = ResourceProvider.getInstance().getString(R.string.wh);
                }
                methodHolder.labelText.setAppText(text);
            } else {
                methodHolder.labelText.setAppText(info.name);
            }

            // The selected cell and the others use different backgrounds; the same pair of
            // drawables marks the selected gear.
            if (position == selectedIndex) {
                methodHolder.itemView.setBackgroundResource(R.drawable.ly);
            } else {
                methodHolder.itemView.setBackgroundResource(R.drawable.lw);
            }

            // A new listener captures this position on each bind. It stays correct because every
            // data change above calls notifyDataSetChanged, which rebinds all cells.
            methodHolder.itemView.setOnClickListener(new PaymentClickListener(this, position, info));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.bhe, parent, false);
            return new PaymentMethodViewHolder(itemView);
        }

        public static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
            public ShapeImageView iconView;
            public LMTextView labelText;

            public PaymentMethodViewHolder(@NonNull View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.hgg);
                labelText = itemView.findViewById(R.id.hgj);
            }
        }

        public interface PaymentMethodListener {
            void onPaymentSelected(int position, AnchorSubPaymentInfo info);
        }
    }
    ///////////////////////// PaymentMethodAdapter ///////////////////////////////

    //////////////////////////////GearAdapter//////////////////////////////////////////
    public static class GearAdapter extends RecyclerView.Adapter {
        public GearSelectListener listener;

        //原始数据
        public List<AnchorSubGearInfo> allGears = new ArrayList<>();
        /**
         * Sorted in setData; the smallest id becomes the fallback pay flag.
         */
        public List<Integer> gearIds = new ArrayList<>();

        //显示的数据
        public List<AnchorSubGearInfo> visibleGears = new ArrayList<>();
        /**
         * Index into visibleGears, not allGears. It is reset to 0 by setData and by each filter
         * run.
         */
        public int selectedIndex = 0;

        public LayoutInflater inflater;
        public Context context;
        public boolean hideSpecial;

        public GearAdapter(Context mContext, boolean hideSpecialGears) {
            inflater = LayoutInflater.from(mContext);
            context = mContext;
            hideSpecial = hideSpecialGears;
        }

        @Override
        public int getItemCount() {
            return visibleGears.size();
        }

        public AnchorSubGearInfo getSelectedGear() {
            // Returns null for an out-of-range index, for example index 0 on an empty visible
            // list.
            if (selectedIndex < 0 || selectedIndex >= visibleGears.size()) {
                return null;
            }

            return visibleGears.get(selectedIndex);
        }

        public void setData(SubscriptionGearData data) {
            allGears.clear();
            gearIds.clear();
            selectedIndex = 0;

            // Incomplete data returns after clearing only allGears and gearIds.
            if (data == null || data.gearIds == null || data.gearIds.size() <= 0 || data.gears == null) {
                notifyDataSetChanged();
                return;
            }

            gearIds.addAll(data.gearIds);
            allGears.addAll(data.gears);

            //以支付方式进行过滤
            Collections.sort(gearIds);
            // Flag 12 is the default when it appears among the ids; otherwise the smallest id is
            // used. For ids [8, 2, 4], the sorted list is [2, 4, 8], 12 is absent, and the default
            // is 2.
            int defaultUserSelectedPayFlag = 12;
            if (!gearIds.contains(defaultUserSelectedPayFlag)) {
                defaultUserSelectedPayFlag = gearIds.get(0);
            }

            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            Objects.requireNonNull(preferenceStore);
            StringBuilder keyBuilder = new StringBuilder();
            byte[] encodedKey = {};
            byte[] xorKey = {109, -119};
            int index = 0;
            int keyIndex = 0;
            // Each byte of the stored key prefix is XORed with the two-byte key, whose index
            // cycles 0, 1, 0, 1.
            while (index < 37) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encodedKey[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The account token is appended to the prefix, so each account keeps its own last
            // choice; -1 is returned when nothing is stored.
            int lastUserSelectedPayFlag = preferenceStore.getInt(
                    keyBuilder.append(new String(encodedKey, charset)).append(AccountManager.INSTANCE.getToken()).toString(), -1);
            // Priority order: the user's stored flag, then the flag the data marks as selected,
            // then the default. A flag that passes hasAnyPair is reduced by firstSetMask before
            // use.
            int payFlag = data.selectedIndex;
            if (BitFormatter.hasAnyPair(lastUserSelectedPayFlag)) { //根据用户上次的选择进行显示
                payFlag = BitFormatter.firstSetMask(lastUserSelectedPayFlag);
            } else if (BitFormatter.hasAnyPair(payFlag)) {
                payFlag = BitFormatter.firstSetMask(payFlag);
            } else {
                payFlag = defaultUserSelectedPayFlag;
            }

            // Runs with no previous gear id, so the selection starts at the first visible gear;
            // notifying is left to the caller.
            filterByPayment(payFlag, null);

            notifyDataSetChanged();
        }

        /**
         * Rebuilds visibleGears from allGears, keeping gears whose payments map has an entry for
         * payFlag and skipping special gears when hideSpecial is set. It does not notify the
         * adapter, so callers must. With gears A(special), B and C where only B and C support the
         * flag, and hideSpecial on, the visible list is [B, C]; a lastSelectedGearId of C gives
         * selectedIndex 1.
         */
        public final void filterByPayment(int payFlag, String lastSelectedGearId) {
            visibleGears.clear();
            int index = 0;
            selectedIndex = 0;

            for (AnchorSubGearInfo gear : allGears) {
                if (hideSpecial && gear.special) {
                    continue;
                }

                if (gear.payments != null) {
                    AnchorSubPaymentInfo info = gear.payments.get(payFlag);
                    if (info != null) {
                        // Writes the chosen method onto the shared gear object. Binding,
                        // updatePriceDisplay and updatePayments all read paymentInfo, so it must
                        // match the current filter.
                        gear.paymentInfo = info;
                        visibleGears.add(gear);

                        if (!TextUtils.isEmpty(lastSelectedGearId) && lastSelectedGearId.equals(gear.gearId)) {
                            selectedIndex = index;
                        }

                        ++index;
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            GearViewHolder gearHolder = (GearViewHolder) holder;
            AnchorSubGearInfo gear = visibleGears.get(position);

            // USD cells show a price string and a duration title, each falling back to a formatted
            // number when empty. Coin cells show the raw level and duration and make both icons
            // visible.
            if (gear.paymentInfo.currencyType == AnchorSubGearInfo.CurrencyType.USD) {
                gearHolder.leftIcon.setVisibility(View.GONE);
                gearHolder.rightIcon.setVisibility(View.GONE);

                String price = gear.paymentInfo.price;
                String moneyText = TextUtils.isEmpty(price) ? BitFormatter.formatPrice(gear.paymentInfo.level) : price;
                String title = gear.paymentInfo.title;
                String durationText = TextUtils.isEmpty(title) ? BitFormatter.formatPrice(gear.paymentInfo.duration) : title;
                gearHolder.titleText.setText(moneyText);
                gearHolder.subtitleText.setText(durationText);
            } else {
                gearHolder.leftIcon.setVisibility(View.VISIBLE);
                gearHolder.rightIcon.setVisibility(View.VISIBLE);
                gearHolder.titleText.setText("" + gear.paymentInfo.level);
                gearHolder.subtitleText.setText("" + gear.paymentInfo.duration);
            }

            if (selectedIndex == position) {
                gearHolder.rootLayout.setBackgroundResource(R.drawable.ly);
            } else {
                gearHolder.rootLayout.setBackgroundResource(R.drawable.lw);
            }

            // Uses the title's brown tone with a 0x99 alpha, so the subtitle is lighter.
            gearHolder.subtitleText.setTextColor(0x99874A00);

            if (gear.special) {
                gearHolder.titleText.setTextColor(0xFFFF5314);
            } else {
                gearHolder.titleText.setTextColor(0xFF874A00);
            }

            ViewGroup.LayoutParams rootLoyParam = gearHolder.rootLayout.getLayoutParams();
            ViewGroup.LayoutParams priceParam = gearHolder.priceText.getLayoutParams();

            String priceText;
            // Special gears show a badge and a fixed label, while the others show the interval,
            // such as "3 " followed by the interval type's text.
            if (gear.special) {
                gearHolder.badgeText.setVisibility(View.VISIBLE);
                gearHolder.badgeIcon.setVisibility(View.VISIBLE);
                priceText = ResourceProvider.getInstance().getString(R.string.ta);
            } else {
                gearHolder.badgeText.setVisibility(View.INVISIBLE);
                gearHolder.badgeIcon.setVisibility(View.GONE);
                StringBuilder sb = new StringBuilder();
                sb.append(gear.intervalCount);
                sb.append(" ");
                sb.append(gear.intervalType.getString());
                priceText = sb.toString();
            }

            // Reapplying the unchanged layout params makes each view request a new layout pass.
            gearHolder.rootLayout.setLayoutParams(rootLoyParam);
            gearHolder.priceText.setLayoutParams(priceParam);
            gearHolder.priceText.setText(priceText);

            // The listener captures both the position and the gear, so a click reports the pair as
            // bound.
            gearHolder.rootLayout.setOnClickListener(new GearClickListener(this, position, gear));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.bgv, parent, false);
            return new GearViewHolder(itemView);
        }

        public static class GearViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout rootLayout;
            public ShapeImageView leftIcon;
            public ShapeImageView rightIcon;
            public LMTextView titleText;
            public LMTextView subtitleText;
            public View divider;
            public LMTextView priceText;
            public ShapeImageView badgeIcon;
            public LMTextView badgeText;

            public GearViewHolder(@NonNull View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.cqx);
                leftIcon = itemView.findViewById(R.id.hdi);
                rightIcon = itemView.findViewById(R.id.aut);
                titleText = itemView.findViewById(R.id.htg);
                subtitleText = itemView.findViewById(R.id.hdl);
                divider = itemView.findViewById(R.id.hdk);
                priceText = itemView.findViewById(R.id.cqz);
                badgeIcon = itemView.findViewById(R.id.iqp);
                badgeText = itemView.findViewById(R.id.hsh);
            }
        }

        public interface GearSelectListener {
            /**
             * Receives the visible-list index and the gear at that index.
             */
            void onGearSelected(int index, AnchorSubGearInfo gear);
        }
    }
    //////////////////////////////GearAdapter//////////////////////////////////////////
}
