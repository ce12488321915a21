/*
 * Builds one anchor's subscription page and handles its member info, price card, gear and payment
 * lists and payment. onCreateView reads the arguments, finds the views, wires the three lists and
 * then takes one of two paths. If the arguments hold a vipInfo, it binds that object and requests
 * the gear list. If not, it shows loading and requests the vip info for anchorId through
 * VipInfoCallback. bindVipInfo fills the page and calls bindPrice for the selected gear, and
 * applyGearData repeats both once gear data arrives. onClick branches on the clicked view and on
 * the shared vipInfo state, vipType and isExpanded, and startPay expands the bottom sheet on one
 * call and pays on the next.
 */
package com.beldetia.anchor.subscription.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.text3.ViewUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util4.BitFormatter;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.session.UserManager;
import app.navigation.SessionManager;
import launcher.GroupPageLauncher;
import app.request15.GearListTask;
import app.request15.VipInfoRequest;
import anchor.subscription.nav.SubscriptionNavigator;
import anchor.subscription.SubscriptionGearData;
import anchor.subscription.MethodItem;
import subscriptionui.VipAgreementSpan;
import subscriptionui.UserVipResultCallback;
import subscriptionui.VipInfoLoadCallback;
import subscriptionui.VipScrollListener;

import com.beldetia.anchor.subscription.AnchorSubscriptionHelper;
import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.controller.AnchorSubPayController;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionCancelDialog;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionVipListDialog;
import com.beldetia.anchor.subscription.fragment.tab.EquallyItemOffsetDecoration2;
import com.beldetia.common.http.HttpManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * vip设置页
 */
public class AnchorSubscriptionUserVipFragment extends AnchorSubscriptionBaseFragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;

    public String pageTitle;
    public String sourcePage;
    public String anchorId;
    public String avatarUrl;

    /**
     * Starts true and is flipped by toggleIcon in onClick. While it is false, startPay returns
     * right after its report, so the sheet is neither opened nor paid from.
     */
    public boolean isExpanded = true;
    /**
     * Null until it comes from the arguments or from the server. While it is null, onClick does
     * nothing except tracking, and showNoVipInfo sets it back to null.
     */
    public AnchorSubVipInfo vipInfo;

    public ShapeImageView avatarView;
    public LMTextView titleText;

    public View vipNumView;
    public LMTextView vipNumText;

    public Group vipGroup;
    public ConstraintLayout infoTitleLayout;
    public ShapeImageView statusIcon;
    public LMTextView statusText;
    public ShapeImageView statusArrow;

    public RecyclerView vipGridView;
    public MyAdapter vipAdapter;

    public View placeholderView;

    public View vipCardView;
    public ShapeImageView syviTixIcon;
    public LMTextView priceText;
    public LMTextView expireText;
    public LMTextView rightsText;
    public ShapeImageView currencyIcon;
    public LMTextView balanceText;
    public ShapeImageView faceIconView;
    public ShapeImageView toggleIcon;
    public LMTextView agreementText;
    public RecyclerView gearRecycler;
    public RecyclerView paymentRecycler;
    public ConstraintLayout bottomSheetLayout;
    public NestedScrollView scrollView;

    /**
     * Both adapters are created in onCreateView. applyGearData, bindVipInfo and startPay
     * dereference them, so those calls require onCreateView to have run first.
     */
    public AnchorSubscriptionPayFragment.GearAdapter gearAdapter;
    public AnchorSubscriptionPayFragment.PaymentMethodAdapter paymentAdapter;

    public LMTextView vipInfoText;
    public LMTextView daysText;
    public LMTextView usdNoticeText;
    public ShapeImageView helpButton;
    /**
     * Created on the first payment in startPay and bound to this fragment's lifecycle, then reused
     * for later payments.
     */
    public AnchorSubPayController payController;
    public String subjectId;


    public AnchorSubscriptionUserVipFragment(@NonNull AnchorSubscriptionInterface host) {
        super(host);
    }

    /**
     * The order matters: the gear adapter takes the new data first, and the payment list is then
     * rebuilt from that adapter's selected gear and gearIds. If a vipInfo is held, it is bound
     * again so that bindPrice shows the newly selected gear.
     */
    public static void applyGearData(AnchorSubscriptionUserVipFragment fragment, SubscriptionGearData gearData) {
        fragment.gearAdapter.setData(gearData);
        fragment.paymentAdapter.updatePayments(fragment.gearAdapter.getSelectedGear(), fragment.gearAdapter.gearIds);
        AnchorSubVipInfo vipInfo = fragment.vipInfo;
        if (vipInfo != null) {
            fragment.bindVipInfo(vipInfo);
        }
    }

    @Override
    public View findContentView(View contentView) {
        return contentView.findViewById(R.id.jva);
    }

    /** No subscription (any more): the member block is hidden and nothing is kept. */
    public final void showNoVipInfo() {
        this.vipInfo = null;
        if (vipGroup != null) {
            vipGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Requires every view field and both adapters from onCreateView. The avatar and title fall
     * back to vipInfo.name and vipInfo.anchorId only when the arguments supplied an empty
     * avatarUrl or pageTitle.
     */
    public final void bindVipInfo(AnchorSubVipInfo vipInfo) {
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.displayImage(vipInfo.name, -1);
        }
        if (TextUtils.isEmpty(pageTitle)) {
            titleText.setText(vipInfo.anchorId);
        }
        StringBuffer priceSb = new StringBuffer();
        String includeMem = CryptoTables.codec.decode(new byte[]{-102}, new byte[]{});
        priceSb.append(includeMem)
                .append(ResourceProvider.getInstance().getString(R.string.su));
        rightsText.setAppText(priceSb.toString());
        currencyIcon.setVisibility(View.VISIBLE);
        // The balance is taken from the current user, not from vipInfo.
        balanceText.setText(UserManager.instance.getCurrentUser().balance + CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        // Stored here so that later clicks, startPay and applyGearData act on this object.
        this.vipInfo = vipInfo;
        vipNumText.setText(vipInfo.sort + "");
        StringBuffer vipinfoStr = new StringBuffer();
        vipinfoStr.append(ResourceProvider.getInstance().getFormattedString(R.string.se, vipInfo.tip))
                .append(" ")
                .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                .append(ResourceProvider.getInstance().getFormattedString(R.string.wz, vipInfo.priority))
                .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        vipInfoText.setAppText(vipinfoStr.toString());

        // Rounds expireTime up to whole days of 86400 units. For example, 90000 gives 1 with a
        // remainder of 3600, so 2 days; exactly 86400 gives 1; and 0 gives 0.
        int days = (int) (vipInfo.expireTime / 3600 / 24);
        if (vipInfo.expireTime % (3600 * 24) > 0) {
            days++;
        }
        StringBuffer sbDays = new StringBuffer();
        sbDays.append(ResourceProvider.getInstance().getString(R.string.wy))
                .append(" ")
                .append(ResourceProvider.getInstance().getFormattedString(R.string.wz, days));
        daysText.setAppText(sbDays.toString());

        // States 0 and 1 show the status icon and arrow with different texts, and state 2 shows
        // the icon without the arrow. Any other state hides vipGroup; nothing in these cases makes
        // it visible again.
        switch (vipInfo.state) {
            case 0:
                TextHelper.setTextFromResource(R.string.vv, statusText);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.nx);
                statusArrow.setVisibility(View.VISIBLE);
                break;
            case 1:
                TextHelper.setTextFromResource(R.string.vs, statusText);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.nx);
                statusArrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                TextHelper.setTextFromResource(R.string.vw, statusText);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.nx);
                statusArrow.setVisibility(View.GONE);
                break;
            default: {
                vipGroup.setVisibility(View.GONE);
            }
        }

        // The grid's list is replaced wholesale with the items chosen by autoRenew, and
        // notifyDataSetChanged redraws every cell.
        List<MethodItem> items = AnchorSubscriptionHelper.getMenuItems(vipInfo.autoRenew);
        MyAdapter myAdapter = vipAdapter;
        myAdapter.vipItems.clear();
        myAdapter.vipItems.addAll(items);
        myAdapter.notifyDataSetChanged();

        // This runs before the vipType branch so that vipType 2 can afterwards replace the price
        // text and grey it out. Calling it later would overwrite those changes. A null selected
        // gear leaves the card as it is.
        bindPrice(gearAdapter.getSelectedGear());
        // Uses the same round-up rule as above, so 172801 gives 2 days plus a remainder of 1,
        // which makes 3 days.
        if (vipInfo.vipType == 1) {
            int dayCount = (int) (vipInfo.expireTime / 3600 / 24);
            if (vipInfo.expireTime % (3600 * 24) > 0) {
                dayCount++;
            }
            String expireStr = ResourceProvider.getInstance().getFormattedString(R.string.sf, dayCount);
            expireText.setAppText(expireStr);
            expireText.setVisibility(View.VISIBLE);
            vipCardView.setBackgroundResource(R.drawable.ls);
        } else if (vipInfo.vipType == 2) {
            syviTixIcon.setVisibility(View.GONE);
            expireText.setVisibility(View.GONE);
            ViewUtils.setTextWithID(R.string.sl, priceText);
            priceText.setTextColor(0xffb5b5b5);
            vipCardView.setBackgroundResource(R.drawable.lt);
            toggleIcon.setVisibility(View.GONE);
            agreementText.setVisibility(View.GONE);
        } else {
            expireText.setVisibility(View.GONE);
        }

        // BottomSheetBehavior.from throws unless bottomSheetLayout's parent layout params carry a
        // BottomSheetBehavior. For vipType 2 the sheet is collapsed and locked against dragging.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
        if (vipInfo.vipType == 2) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            behavior.setDraggable(false);
        } else {
            behavior.setDraggable(true);
        }
    }

    /**
     * A null gear changes nothing. The price color is always reset to the active tone here, so a
     * caller that wants grey must set it after this call, as bindVipInfo does for vipType 2.
     */
    public final void bindPrice(AnchorSubGearInfo selectedGear) {
        if (selectedGear == null) return;
        String price;
        // USD gears take paymentInfo.price and fall back to formatting paymentInfo.level when that
        // is empty. The coin, rights and balance views become INVISIBLE, so they keep their layout
        // space. The USD notice appears only when payFlags passes both hasPairOne and isPairTwo.
        if (selectedGear.paymentInfo.currencyType == AnchorSubGearInfo.CurrencyType.USD) {
            price = selectedGear.paymentInfo.price;
            if (TextUtils.isEmpty(price)) {
                price = BitFormatter.formatPercent(selectedGear.paymentInfo.level);
            }
            syviTixIcon.setVisibility(View.GONE);
            rightsText.setVisibility(View.INVISIBLE);
            currencyIcon.setVisibility(View.INVISIBLE);
            balanceText.setVisibility(View.INVISIBLE);
            int payFlags = selectedGear.paymentInfo.payFlags;
            if (BitFormatter.hasPairOne(payFlags) && BitFormatter.isPairTwo(payFlags)) {
                usdNoticeText.setVisibility(View.VISIBLE);
            } else {
                usdNoticeText.setVisibility(View.GONE);
            }
        } else {
            // Non-USD gears build the price from paymentInfo.level, show the coin-related views
            // again and hide the USD notice.
            price = TextBuilder.appendIntAndString(new StringBuilder(), selectedGear.paymentInfo.level, "");
            syviTixIcon.setVisibility(View.VISIBLE);
            rightsText.setVisibility(View.VISIBLE);
            currencyIcon.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
            usdNoticeText.setVisibility(View.GONE);
        }
        priceText.setTextColor(0xff874a00);
        priceText.setText(ResourceProvider.getInstance().getFormattedString(R.string.sz, price));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so all of this setup, including the network request, runs only on
        // the first call. Later calls return the same view untouched. Inflating with a null parent
        // means the root's layout params from the XML are not applied.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.agm, null);
            // Requires arguments to be set on the fragment; a null getArguments() would throw on
            // this line.
            subjectId = getArguments().getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            anchorId = getArguments().getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            avatarUrl = getArguments().getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            pageTitle = getArguments().getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            sourcePage = getArguments().getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            // A parcelled vipInfo lets the page bind at once instead of waiting for the server.
            vipInfo = getArguments().getParcelable(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            avatarView = rootView.findViewById(R.id.jvk);
            faceIconView = rootView.findViewById(R.id.top_face_icon_iv);
            titleText = rootView.findViewById(R.id.jvi);
            vipNumView = rootView.findViewById(R.id.top_vip_num_bg_view);
            vipNumText = rootView.findViewById(R.id.jyi);
            vipGroup = rootView.findViewById(R.id.czq);
            infoTitleLayout = rootView.findViewById(R.id.group_info_title_cl);
            statusIcon = rootView.findViewById(R.id.dab);
            statusText = rootView.findViewById(R.id.dad);
            statusArrow = rootView.findViewById(R.id.daa);
            vipGridView = rootView.findViewById(R.id.fqe);
            placeholderView = rootView.findViewById(R.id.zj);

            vipCardView = rootView.findViewById(R.id.hft);
            syviTixIcon = rootView.findViewById(R.id.hfw);
            priceText = rootView.findViewById(R.id.hfu);
            expireText = rootView.findViewById(R.id.hfv);
            rightsText = rootView.findViewById(R.id.hgf);
            currencyIcon = rootView.findViewById(R.id.hgi);
            balanceText = rootView.findViewById(R.id.hge);
            toggleIcon = rootView.findViewById(R.id.hgb);
            agreementText = rootView.findViewById(R.id.hgc);
            gearRecycler = rootView.findViewById(R.id.cqy);
            paymentRecycler = rootView.findViewById(R.id.hgh);
            paymentRecycler = rootView.findViewById(R.id.hgh);
            bottomSheetLayout = rootView.findViewById(R.id.zg);
            scrollView = rootView.findViewById(R.id.scroll_view);
            vipInfoText = rootView.findViewById(R.id.jyq);
            daysText = rootView.findViewById(R.id.jyw);
            usdNoticeText = rootView.findViewById(R.id.hga);
            helpButton = rootView.findViewById(R.id.jvf);

            // An empty avatarUrl or pageTitle here is later replaced by values from vipInfo in
            // bindVipInfo.
            avatarView.displayImage(avatarUrl, -1);
            faceIconView.displayImage(UserManager.instance.getCurrentUser().avatar, -1);
            titleText.setText(pageTitle);

            String agreeAutoText = ResourceProvider.getInstance().getString(R.string.xe);
            String vipAgreeText = ResourceProvider.getInstance().getString(R.string.xc);
            StringBuffer sb = new StringBuffer();
            sb.append(agreeAutoText).append(" ").append(vipAgreeText);
            SpannableString agreeSpan = new SpannableString(sb.toString());
            // The span covers the second phrase. For example, "Agree" + " " + "Terms" gives begin
            // 6 and end 11. If the first phrase also contained the second, indexOf would match
            // that earlier occurrence. LinkMovementMethod is needed for clickable spans to receive
            // taps.
            int begin = sb.toString().indexOf(vipAgreeText);
            agreeSpan.setSpan(new VipAgreementSpan(this), begin, begin + vipAgreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(agreeSpan);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());

            // Gears and payment methods scroll horizontally, and each list has its own item
            // decoration built from this fragment.
            gearAdapter = new AnchorSubscriptionPayFragment.GearAdapter(getContext(), true);
            gearRecycler.setAdapter(gearAdapter);
            gearRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            gearRecycler.addItemDecoration(new GearItemDecoration(this));

            paymentAdapter = new AnchorSubscriptionPayFragment.PaymentMethodAdapter(getContext());
            paymentRecycler.setAdapter(paymentAdapter);
            paymentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            paymentRecycler.addItemDecoration(new PaymentItemDecoration(this));

            // Three columns with equal 4dp spacing. The grid starts with the menu items for
            // autoRenew false until bindVipInfo replaces them.
            vipGridView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            vipGridView.addItemDecoration(new EquallyItemOffsetDecoration2(3, ScreenUtils.dpToPixelsRounded(4)));
            vipAdapter = new MyAdapter(getContext(), AnchorSubscriptionHelper.getMenuItems(false));
            vipGridView.setAdapter(vipAdapter);

            // With a vipInfo, the page binds immediately and then loads the gear list; that result
            // reaches UserVipResultCallback through VipPayCallback. Without one, loading is shown
            // and the vip info for anchorId is fetched, and VipInfoCallback hands it to
            // VipInfoLoadCallback on the main thread.
            if (vipInfo != null) {
                bindVipInfo(vipInfo);
                showLoading();
                UserVipResultCallback callback = new UserVipResultCallback(this);
                GearListTask httpRequest = new GearListTask(true, new VipPayCallback(this, callback));
                HttpManager.getInstance().enqueue(httpRequest);
            } else {
                showLoading();
                VipInfoLoadCallback valueCallback = new VipInfoLoadCallback(this);
                VipInfoRequest httpRequest = new VipInfoRequest(anchorId, new VipInfoCallback(this, valueCallback));
                HttpManager.getInstance().enqueue(httpRequest);
            }

            // Every clickable view shares this fragment as its listener, and onClick tells them
            // apart by identity.
            helpButton.setOnClickListener(this);
            vipNumView.setOnClickListener(this);
            infoTitleLayout.setOnClickListener(this);
            vipCardView.setOnClickListener(this);
            toggleIcon.setOnClickListener(this);

            // The selection listeners are set after the adapters are attached and both hold this
            // fragment.
            gearAdapter.listener = new VipGearSelectListener(this);
            paymentAdapter.listener = new PaymentMethodSelectListener(this);
            scrollView.setOnScrollChangeListener(new VipScrollListener(this));
        }
        return rootView;
    }

    /**
     * The report is sent on every call, even when nothing else happens. A collapsed sheet is only
     * expanded; an expanded sheet with a selected gear starts payment. Other sheet states and a
     * null gear do nothing.
     */
    public final void startPay() {
        StatsReporter.report(15202, "");
        if (!isExpanded)
            return;
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            AnchorSubGearInfo subVipInfo = gearAdapter.getSelectedGear();
            if (subVipInfo != null) {
                if (payController == null) {
                    payController = new AnchorSubPayController(getActivity(), anchorId, subjectId);
                    payController.bindLifecycle(getLifecycle());
                }
                // The billing callback receives the gear that was paid for, not whatever the
                // adapter selects later.
                payController.pay(subVipInfo, "",
                        new VipPayBillingCallback(this, subVipInfo));
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks made before any vipInfo exists are only tracked. The tracking call runs on both
        // exit paths.
        if (vipInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int state = vipInfo.state;
        // State 0 opens the group page and state 1 opens the user's profile, both from
        // vipInfo.groupInfo, which must be non-null here. State 2, which has no arrow, does
        // nothing.
        if (v == infoTitleLayout) {
            if (state == 0)
                GroupPageLauncher.open(getActivity(), vipInfo.groupInfo.getUser().userId);
            else if (state == 1)
                SessionManager.getInstance().session.openUserInfo(getActivity(), 0, vipInfo.groupInfo.getUser(), 0, false);
        } else if (v == vipNumView) {
            // Opens the member list dialog for anchorId in the child fragment manager.
            StatsReporter.report(15300, "");
            FragmentManager fm = getChildFragmentManager();
            LMDialogFragmentProxy dialogFragment = new AnchorSubscriptionVipListDialog();
            Bundle bundle = new Bundle();
            bundle.putString(AnchorSubscriptionVipListDialog.KEY_ARGS, anchorId);
            dialogFragment.setDialogArguments(bundle);
            dialogFragment.showDialog(fm, AnchorSubscriptionVipListDialog.LOG_TAG);
        } else if (v == vipCardView) {
            // For vipType 1, when yearGear's payFlags pass both hasPairOne and isPairTwo, the
            // first tag (or "" if there are none) is shown in a toast instead of paying. Otherwise
            // payment starts.
            if (vipInfo.vipType == 1) {
                StatsReporter.report(15116, sourcePage);
                if (vipInfo.yearGear != null && vipInfo.yearGear.paymentInfo != null
                        && BitFormatter.hasPairOne(vipInfo.yearGear.paymentInfo.payFlags)
                        && BitFormatter.isPairTwo(vipInfo.yearGear.paymentInfo.payFlags)) {
                    String country = "";
                    if (vipInfo.yearGear.paymentInfo.tags != null && vipInfo.yearGear.paymentInfo.tags.size() > 0) {
                        country = vipInfo.yearGear.paymentInfo.tags.get(0);
                    }
                    String str = ResourceProvider.getInstance().getFormattedString(R.string.xb, country);
                    ToastUtils.showToastText(getContext(), str, Toast.LENGTH_SHORT);
                } else {
                    startPay();
                }
            } else if (vipInfo.vipType == 2) {
                StatsReporter.report(15117, sourcePage);
                // When yearGear or its paymentInfo is missing, payFlags falls back to 2 and goes
                // through the same checks.
                int payFlags = vipInfo.yearGear != null && vipInfo.yearGear.paymentInfo != null ? vipInfo.yearGear.paymentInfo.payFlags : 2;
                if (!BitFormatter.hasAnyPair(payFlags)) {
                    ToastUtils.showToast(getContext(), R.string.wi, 0);
                } else if (BitFormatter.hasPairOne(payFlags)) {
                    ToastUtils.showToast(getContext(), R.string.wi, 0);
                } else {
                    AnchorSubscriptionCancelDialog dialogFragment = new AnchorSubscriptionCancelDialog();
                    Bundle args = new Bundle();
                    args.putString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), anchorId);
                    args.putInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), payFlags);
                    args.putString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), vipInfo.tip);
                    args.putInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), vipInfo.priority);
                    dialogFragment.setDialogArguments(args);
                    // The dialog receives anchorId, payFlags, tip and priority, and reports back
                    // through CancelDialogCallback.
                    dialogFragment.cancelListener = new CancelDialogCallback(this);
                    dialogFragment.showDialog(getChildFragmentManager(), CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                }
            } else {
                StatsReporter.report(15115, sourcePage);
                startPay();
            }
        } else if (v == toggleIcon) {
            // Flips the card between active and grey using the same colors as bindPrice and
            // vipType 2. While the card is grey, startPay is blocked.
            isExpanded = !isExpanded;
            toggleIcon.setImageResource(isExpanded ? R.drawable.fuo : R.drawable.fup);
            priceText.setTextColor(isExpanded ? 0xff874a00 : 0xffb5b5b5);
            vipCardView.setBackgroundResource(isExpanded ? R.drawable.ls : R.drawable.lt);
        } else if (v == helpButton) {
            ((SubscriptionNavigator) subscriptionInterface).showRules();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Holds its own copy of the items given at construction; bindVipInfo replaces the contents
     * directly through vipItems.
     */
    public static class MyAdapter extends RecyclerView.Adapter {

        public List<MethodItem> vipItems = new ArrayList<>();

        public Context context;
        public LayoutInflater inflater;

        public MyAdapter(Context context, List<MethodItem> items) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            vipItems.addAll(items);
        }

        @Override
        public int getItemCount() {
            return vipItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever returns a VipItemHolder.
            VipItemHolder holder = (VipItemHolder) viewHolder;
            MethodItem item = vipItems.get(i);
            holder.iconView.setImageResource(item.iconRes);
            holder.nameText.setAppText(item.name);
            // INVISIBLE keeps the check icon's space, so cells don't shift between checked and
            // unchecked items.
            if (item.checked) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Passing the parent with false applies the RecyclerView's layout params without
            // attaching; the RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.bhf, viewGroup, false);
            return new VipItemHolder(view);
        }

        public static class VipItemHolder extends RecyclerView.ViewHolder {

            public ShapeImageView iconView;
            public LMTextView nameText;
            public ShapeImageView checkIcon;

            public VipItemHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.drk);
                nameText = itemView.findViewById(R.id.bgq);
                checkIcon = itemView.findViewById(R.id.gvy);
            }
        }
    }

}
