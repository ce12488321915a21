/*
 * Shows a card page built from a parcelable argument: a two-column grid of item groups, price,
 * struck-through count, discount and tip texts, and an entry animation on the content layout. The
 * pay button follows one of two paths. Special cards, whose subtitle equals specialCardType, call
 * fetchInfo with chargeObserver attached. Other cards either hand off to the listener for recharge
 * when the level exceeds the user balance, or call fetchRewards with exchangeObserver attached.
 * The close button reaches the same listener. The root view is inflated and wired once and is
 * returned as is on later onCreateView calls.
 */
package com.galvatix.video.chat.presenter.norvilor;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dispatch.ObserverDispatcher;
import app.album.listener.ResultObserver;
import app.res.ResourceProvider;
import app.guard.ResultInfo;
import app.session.UserManager;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.norvilor.NorviLorSpanLookup;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.norvilor.adapter.NorviLorListAdapter;
import com.galvatix.video.chat.presenter.norvilor.bean.WeeklyListInfoBean;
import com.galvatix.video.chat.presenter.norvilor.viewmodel.NorviLorViewModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class NorviLorFragment extends BaseFra implements View.OnClickListener {
    /**
     * Loaded on the first view creation and kept, so later views reuse the same animation object.
     */
    public TranslateAnimation entryAnimation;

    public NorviLorViewModel viewModel;

    /**
     * Set by the host. Every use is null-checked, so without a listener the recharge and close
     * paths skip the callback.
     */
    public NorviLorDialog.NorviLorDialogListener listener;
    public String sourceTag;
    public String cardMessage;
    public static final String TAG = "NorviLorFragment";

    public View rootView;

    public WeeklyListInfoBean cardInfo;
    /**
     * Bundle key that onCreateView uses to read cardInfo. It is assigned in the static block.
     */
    public static final String ARGS_KEY;
    /**
     * Level compared against cardInfo.level in applyDynamicUI to choose between two button images
     * and discount backgrounds.
     */
    public static int freeCardId;
    public static String specialCardType;
    /**
     * Bound for the status checks in applyDynamicUI: a status of maxCount or more, or a status of
     * maxCount-1 whose entry is 1, shows the final tip.
     */
    public static int maxCount;

    static {
        byte[] argsKeyBytes = {};
        byte[] argsKeyMask = {102, 107};
        int length = argsKeyBytes.length;
        int maskLength = argsKeyMask.length;
        int index = 0;
        int maskIndex = 0;
        // Byte i is XORed with mask byte i modulo the mask length, and the result is read as
        // UTF-8.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            argsKeyBytes[index] ^= argsKeyMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ARGS_KEY = new String(argsKeyBytes, charset);
        // The two plain defaults are set between the key loops: freeCardId is 100 and maxCount is
        // 7.
        freeCardId = 100;
        maxCount = 7;
        byte[] typeBytes = {-111};
        byte[] typeMask = {-96, 15};
        int typeLength = typeBytes.length;
        int typeMaskLength = typeMask.length;
        int typeIndex = 0;
        int typeMaskIndex = 0;
        // Uses the same repeating-mask XOR, which yields the subtitle value that isSpecialCard
        // compares against.
        while (typeIndex < typeLength) {
            if (typeMaskIndex >= typeMaskLength) {
                typeMaskIndex = 0;
            }
            typeBytes[typeIndex] ^= typeMask[typeMaskIndex];
            typeIndex++;
            typeMaskIndex++;
        }
        Charset typeCharset = StandardCharsets.UTF_8;
        specialCardType = new String(typeBytes, typeCharset);
    }

    public ShapeImageView payButton;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public LMTextView priceText;
    public LMTextView countText;
    public LMTextView discountText;
    public LMTextView tipText;
    public ConstraintLayout contentLayout;
    public RecyclerView recyclerView;
    public NorviLorListAdapter adapter;

    /**
     * Returns false when no card is loaded. specialCardType is the receiver of equals, so a null
     * subtitle just gives false.
     */
    public final boolean isSpecialCard() {
        if (cardInfo == null) {
            return false;
        }
        return specialCardType.equals(cardInfo.subtitle);
    }

    /**
     * Does nothing until both the pay button and the tip text are bound. One alpha dims both
     * views: 0.6 when the button is disabled and 1.0 when it is enabled.
     */
    public final void updateButtonState(boolean enabled, float alpha, String tip) {
        if (payButton == null || tipText == null) {
            return;
        }
        payButton.setEnabled(enabled);
        payButton.setAlpha(alpha);
        tipText.setAlpha(alpha);
        tipText.setText(tip);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A null view still goes to the tracking helper, so every exit path records the click.
        if (view == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.eey) {
            //领取
            if (cardInfo != null && isSpecialCard()) {
                if (cardInfo != null) {
                    int level = cardInfo.level;
                    showLoading();
                    // The observer is attached before the request so the result reaches it. A
                    // repeat click observes with the same owner and observer, and LiveData ignores
                    // that instead of adding a second one.
                    viewModel.infoLiveData.observe(getViewLifecycleOwner(), chargeObserver);
                    String param = androidx.appcompat.view.menu.a_2.h(level, "");
                    viewModel.fetchInfo(param, sourceTag);
                }
                //上报日志
                StatsReporter.report(1780, "");
            } else {
                //区分充值跟领取
                if (cardInfo != null && cardInfo.level > UserManager.instance.getCurrentUser().balance) {
                    // A level above the balance, for example level 50 with balance 30, passes
                    // string dvi to a_2.x and calls onPrimaryAction. A level equal to the balance
                    // goes on to the claim path.
                    androidx.appcompat.view.menu.a_2.x(R.string.dvi, getContext(), 0);
                    if (listener != null) {
                        listener.onPrimaryAction();
                    }
                } else {
                    // Reached when the level fits the balance or when cardInfo is null. In the
                    // null case the click is only reported.
                    if (cardInfo != null) {
                        int level = cardInfo.level;
                        showLoading();
                        viewModel.claimLiveData.observe(getViewLifecycleOwner(), exchangeObserver);
                        String param = androidx.appcompat.view.menu.a_2.h(level, "");
                        viewModel.fetchRewards(param, sourceTag);
                    }
                }
                //上报日志
                StatsReporter.report(1779, "");
            }
        } else if (view.getId() == R.id.egb) {
            //退出
            if (listener != null) {
                listener.onDismiss();
            }
        }
        // Runs after both branches, so clicks on ids other than eey and egb only reach the
        // tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Result observer for fetchInfo, attached only on the special-card path and built with this
     * fragment and 13. The claim path uses exchangeObserver below.
     */
    public final Observer<ResultInfo> chargeObserver = new ObserverDispatcher(this, 13);

    public final Observer<ResultInfo> exchangeObserver = new ResultObserver(this, 17);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and wiring happen once. A kept rootView is returned without reading the
        // arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.anu, container, false);

            Bundle args = getArguments();
            if (args != null) {
                // The caller must put the card under ARGS_KEY. cardInfo has to be present here
                // because itemGroups is read directly below.
                cardInfo = args.getParcelable(ARGS_KEY);
            }
            viewModel = (NorviLorViewModel) com.google.android.gms.measurement.internal.a_2.c(NorviLorViewModel.class);

            if (entryAnimation == null) {
                entryAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
                        getContext(), R.anim.em
                );
            }

            recyclerView = rootView.findViewById(R.id.ipx);
            payButton = rootView.findViewById(R.id.eey);
            payButton.setOnClickListener(this);
            priceText = rootView.findViewById(R.id.kdv);
            countText = rootView.findViewById(R.id.kui);
            discountText = rootView.findViewById(R.id.ktx);
            contentLayout = rootView.findViewById(R.id.arl);
            tipText = rootView.findViewById(R.id.kwz);
            leftPanel = rootView.findViewById(R.id.fuh);
            rightPanel = rootView.findViewById(R.id.fwu);
            ShapeImageView shapeImageView = rootView.findViewById(R.id.egb);
            shapeImageView.setOnClickListener(this);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            // With five or more groups, indices 3 and 4 trade places before the adapter gets the
            // list, so [A,B,C,D,E] becomes [A,B,C,E,D]. The swap changes the list inside cardInfo
            // itself.
            if (cardInfo.itemGroups.size() >= 5) {
                Collections.swap(cardInfo.itemGroups, 3, 4);
            }
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new NorviLorListAdapter();
            adapter.bindData(cardInfo);
            recyclerView.setAdapter(adapter);
            // Span sizes come from NorviLorSpanLookup, built with this fragment, over the
            // two-column grid.
            layoutManager.setSpanSizeLookup(new NorviLorSpanLookup(this));
            // Called only after every view is found, because applyDynamicUI writes to them without
            // null checks.
            applyDynamicUI();

            if (entryAnimation != null) {
                contentLayout.startAnimation(entryAnimation);
            }

        }
        return rootView;
    }

    private void applyDynamicUI() {
        if (cardInfo == null) {
            return;
        }

        // A level equal to freeCardId (100) picks drawables ehw and bhs, and any other level picks
        // ehz and bhu. Both branches set the text colours through TextHelper with
        // CryptoTables.table.
        if (freeCardId == cardInfo.level) {
            payButton.setImageRes(R.drawable.ehw);
            TextHelper.setTextColorDecoded(CryptoTables.table, new byte[]{}, new byte[]{}, priceText);
            TextHelper.setTextColorDecoded(CryptoTables.table, new byte[]{}, new byte[]{}, countText);
            discountText.setBackgroundResource(R.drawable.bhs);
            TextHelper.setTextColorDecoded(CryptoTables.table, new byte[]{}, new byte[]{}, tipText);
        } else {
            payButton.setImageRes(R.drawable.ehz);
            TextHelper.setTextColorDecoded(CryptoTables.table, new byte[]{}, new byte[]{}, priceText);
            TextHelper.setTextColorDecoded(CryptoTables.table, new byte[]{}, new byte[]{}, countText);
            discountText.setBackgroundResource(R.drawable.bhu);
            TextHelper.setTextColorDecoded(CryptoTables.table, new byte[]{}, new byte[]{}, tipText);
        }

        // The price reads as the level followed by string kxk. The count is drawn struck through.
        priceText.setText(cardInfo.level + ResourceProvider.getInstance().getString(R.string.kxk));
        countText.setText(String.valueOf(cardInfo.count));
        countText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Uses integer division: level 10 with count 10 gives 1 and hides the discount, level 25
        // with count 10 gives 2 and shows it, and level 5 with count 10 gives 0 and also shows it.
        // A count of 0 throws ArithmeticException. Special cards always hide it.
        if ((cardInfo.level / cardInfo.count) == 1 || isSpecialCard()) {
            discountText.setVisibility(View.GONE);
        } else {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(cardInfo.title + ResourceProvider.getInstance().getString(R.string.kxm));
        }

        if (cardInfo != null) {
            // Regular cards hide the tip and show both side panels. Special cards do the reverse
            // and then set the button state from status.
            if (!isSpecialCard()) {
                tipText.setVisibility(View.GONE);
                leftPanel.setVisibility(View.VISIBLE);
                rightPanel.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.VISIBLE);
                leftPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.GONE);

                if (cardInfo == null) {
                    return;
                }
                List<Integer> indices = cardInfo.indices;
                if (indices == null) {
                    return;
                }

                int status = cardInfo.status;
                // status indexes into indices. An entry of 0 enables the button with kxn. An entry
                // of 1 at any index before the last dims it with kxl. Status 6 (maxCount-1)
                // holding 1, or any status of 7 or more, dims it with kxi. For example, size 7 and
                // status 6 with value 1 fails the second test because 6 is not below 6, so the
                // third applies. Other cases leave the button unchanged.
                if (status >= 0 && status < indices.size() && indices.get(status) == 0) {
                    updateButtonState(true, 1.0f, ResourceProvider.getInstance().getString(R.string.kxn));
                } else if (status >= 0 && status < indices.size() - 1 && indices.get(status) == 1) {
                    updateButtonState(false, 0.6F, ResourceProvider.getInstance().getString(R.string.kxl));
                } else if (((status == maxCount - 1 && status < indices.size() && indices.get(status) == 1) || (status >= maxCount))) {
                    updateButtonState(false, 0.6F, ResourceProvider.getInstance().getString(R.string.kxi));
                }
            }
        }
    }
}
