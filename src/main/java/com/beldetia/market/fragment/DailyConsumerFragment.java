/*
 * Builds a page of reward rows. onCreateView inflates the layout and wires the action button and
 * the countdown to this fragment. onViewCreated reads an optional id from the arguments and sends
 * a CatalogRequest, whose result goes to a DailyConsumerCallback built around this fragment.
 * updateClaimableCount checks the rows in itemContainer against currentTime and pushes a ready
 * flag to the owning tab, and onFinish disables every row's receive button when the countdown
 * ends. onDestroy stops the timer and drops the dialog, and posted runnables check isAdded because
 * they can run after that.
 */
package com.beldetia.market.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.api2.CatalogRequest;
import app.follow.ChannelTabFragment;
import app.follow3.CountDownView;
import app.follow3.ReceiveRewardView;
import app.follow3.TextLineView;
import app.model14.Section;
import nordenix.DailyConsumerCallback;
import app.session.UserManager;
import app.ui4.DataResultCallback;
import app.ui4.DateGuard;
import app.ui8.WebViewActivity;
import app.widget.RemoteImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * 每日消费页面
 */
public class DailyConsumerFragment extends ActivityFragmentBase
        implements View.OnClickListener, ReceiveRewardView.OnReceiveClickListener, CountDownView.CountDownListener {
    public static final int DEFAULT_STATE = 0;

    public RemoteImageView actionButton;
    public TextLineView headerView;
    public LMTextView titleText;
    public LinearLayout itemContainer;
    public CountDownView countDownView;
    public ProgressDialog progressDialog;
    /**
     * Default id sent with the catalog request; onViewCreated replaces it only when the arguments
     * contain the matching key.
     */
    public String itemId = decode(new byte[]{40}, new byte[]{24, 55});
    /**
     * This class only reads this value: a row counts as ready once this value reaches the row's
     * level.
     */
    public long currentTime;

    public DailyConsumerFragment() {
    }

    // Decodes a byte string XOR-ed with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // The data array is rewritten in place, so each call needs its own array literal. The key
        // index wraps to 0 when it passes the key's end, so with a two-byte key the even positions
        // use key[0] and the odd positions use key[1].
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
        // With a null root nothing is attached here; the returned view is what the fragment host
        // adds.
        View view = inflater.inflate(R.layout.akz, null);
        actionButton = (RemoteImageView) view.findViewById(R.id.bdr);
        // The fragment itself handles clicks on the action button and the countdown's events, so
        // onClick and onFinish both work on the fields set here.
        actionButton.setOnClickListener(this);
        itemContainer = (LinearLayout) view.findViewById(R.id.bdn);
        countDownView = (CountDownView) view.findViewById(R.id.bdq);
        countDownView.setCountDownListener(this);
        headerView = (TextLineView) view.findViewById(R.id.jte);
        titleText = (LMTextView) view.findViewById(R.id.cwk);
        // The dialog is created once per view and released in onDestroy.
        progressDialog = new ProgressDialog(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is checked first so that a bundle without it keeps the default itemId
            // instead of null.
            if (bundle.containsKey(decode(new byte[]{-28, -59, -11, -49, -32, -30, -32, -34, -11, -44, -9, -44, -11, -60, -34, -44, -27}, new byte[]{-127, -67}))) {
                itemId = bundle.getString(decode(new byte[]{-40, -18, -55, -28, -36, -55, -36, -11, -55, -1, -53, -1, -55, -17, -30, -1, -39}, new byte[]{-67, -106}));
            }
        }

        String headerText = decode(new byte[]{16}, new byte[]{32, 100});
        headerView.textView.setAppText(headerText);
        headerView.textView.setSelected(true);
        headerView.setTopLineVisibility(View.GONE);
        headerView.setBottomLineVisibility(View.GONE);
        // The callback holds this fragment so the response can update its views once the request
        // completes.
        DailyConsumerCallback callback = new DailyConsumerCallback(this);
        // Reads the static field so that DateGuard is initialized before the request.
        int flag = DateGuard.DEFAULT_STATE;
        // The request carries itemId and the current user's token, and DataResultCallback wraps
        // the fragment's callback before HttpManager sends it.
        CatalogRequest request = new CatalogRequest(new DataResultCallback(callback), itemId, UserManager.instance.getToken());
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and nulling the field stops further countdown events. onFinish
        // still checks isAdded, because a post may already be queued.
        if (countDownView != null) {
            countDownView.cancelTimer();
            countDownView = null;
        }
        if (progressDialog != null) {
            // Only a dialog that is showing is dismissed; the field is cleared either way.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every return path calls trackViewOnClick, so the click is recorded for analytics even
        // when the fragment is detached and the click is otherwise ignored.
        if (!isAdded()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.bdr) {
            try {
                // The button's tag is treated as a URL. A missing, non-string or empty tag does
                // nothing, and any exception from opening the web page is swallowed.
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
     * Counts ReceiveRewardView rows whose Section is not expanded and whose level is at most
     * currentTime. For example, with levels 100, 200 and 300, none expanded, and currentTime 250,
     * readyCount is 2 and the tab flag is set to true. Children of other types, or with null data,
     * are skipped. With a null or empty container the flag is left as it was.
     */
    public static void updateClaimableCount(DailyConsumerFragment fragment) {
        if (fragment.itemContainer != null && fragment.itemContainer.getChildCount() > 0) {
            int count = fragment.itemContainer.getChildCount();
            int readyCount = 0;
            for (int i = 0; i < count; i++) {
                View child = fragment.itemContainer.getChildAt(i);
                if (child != null && child instanceof ReceiveRewardView) {
                    Section item = ((ReceiveRewardView) child).getData();
                    if (item != null) {
                        boolean ready = (!item.expanded) && (fragment.currentTime >= item.level);
                        if (ready) {
                            readyCount += 1;
                        }
                    }
                }
            }
            // listener is cast to ChannelTabFragment, so it must be one whenever it is set;
            // tabIndex tells it which tab's flag to change.
            if (fragment.listener != null) {
                ((ChannelTabFragment) fragment.listener).updateTabFlag(readyCount > 0, fragment.tabIndex);
            }
        }
    }

    /**
     * Ticks need no per-second work here; only the end of the countdown changes the rows.
     */
    @Override
    public void onTick(long time) {
    }

    @Override
    public void onFinish() {
        // The row update runs through mainHandler and returns early if the fragment is no longer
        // added, since the countdown may end after the view is gone.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (itemContainer != null && itemContainer.getChildCount() > 0) {
                    int count = itemContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = itemContainer.getChildAt(i);
                        // When time runs out, every reward row's receive button is disabled
                        // whatever the row's data says.
                        if (child != null && child instanceof ReceiveRewardView) {
                            ((ReceiveRewardView) child).setReceiveButtonEnabled(false);
                        }
                    }
                }
            }
        });
    }
}
