/*
 * Shows the room's VIP audience list and, for users who are not yet VIP, a header row and prompt
 * that lead to the VIP page. It follows the same presenter cycle as the normal list: onViewCreated
 * requests the first page, onDataLoaded fills or empties the adapter, and onLoadingChanged toggles
 * the empty icon and text. isVipLimited decides whether the header and prompt appear by combining
 * the current user's VIP info with allowVipEntry, which the dialog sets. When the first page is
 * empty and a callback is set, the fragment switches the dialog's pager to index 1.
 */
package com.beldetia.live.activity.audience.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audience2.AudienceListener;
import app.audience2.VipAudienceListener;
import app.audience3.VipAudienceItemDecoration;
import app.audience3.VipAudienceScrollListener;
import app.chat.util.ChatUtils;
import app.gift2.ItemList;
import presenter.AudienceListPresenter;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import app.ui8.WebViewActivity;
import app.widget.ShapeImageView;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.activity.audience.AudienceAdapter;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VipAudienceFragment extends BaseFra implements View.OnClickListener, AudienceListener {
    public static final String ARG_TARGET_ID;
    public static final String LIST_TYPE;

    public String targetId = null;
    public View rootView;
    public RecyclerView recyclerView;
    public AudienceAdapter adapter;

    public boolean loading = false;
    public boolean hasMore = true;

    public int page = 1;
    public ProgressBar progressBar;
    public ShapeImageView emptyIcon;
    public TextView emptyText;
    /**
     * Inflated once in onCreateView, then attached to or removed from the adapter as its head row;
     * onDataLoaded fills the list only when this is non-null.
     */
    public View headerView;
    public ShapeImageView vipButton;
    public LMTextView titleView;
    public LMTextView subtitleView;
    /**
     * Set by the dialog from showVipTab before the view is created, and it only matters for users
     * whose VIP info does not already settle isVipLimited.
     */
    public boolean allowVipEntry;
    public AudienceListPresenter presenter;
    /**
     * Expected to be a VipAudienceListener, because the empty-list path and the item listener cast
     * it.
     */
    public VipAudienceCallback callback;

    // 解码字符串常量
    static {
        // Each constant uses its own two-byte key, repeated over its data bytes by wrapping the
        // key index.
        byte[] data = {-38, 122, -56};
        byte[] key = {-84, 19};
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
        Charset charset = StandardCharsets.UTF_8;
        ARG_TARGET_ID = new String(data, charset);
        byte[] typeData = {126, 102, 100, 102, 126};
        byte[] typeKey = {18, 3};
        int typeLength = typeData.length;
        int typeKeyLength = typeKey.length;
        int k = 0;
        int m = 0;
        while (k < typeLength) {
            if (m >= typeKeyLength) {
                m = 0;
            }
            typeData[k] ^= typeKey[m];
            k++;
            m++;
        }
        Charset typeCharset = StandardCharsets.UTF_8;
        LIST_TYPE = new String(typeData, typeCharset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AudienceListPresenter(this, mainHandler);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ajn, container, false);
            vipButton = rootView.findViewById(R.id.vd);
            titleView = rootView.findViewById(R.id.on);
            subtitleView = rootView.findViewById(R.id.om);
            recyclerView = rootView.findViewById(R.id.mfy);
            progressBar = rootView.findViewById(R.id.progress_bar);
            emptyIcon = rootView.findViewById(R.id.ny);
            emptyText = rootView.findViewById(R.id.nz);
            // All three prompt views share onClick, which takes the same path whichever of them
            // was tapped.
            vipButton.setOnClickListener(this);
            subtitleView.setOnClickListener(this);
            titleView.setOnClickListener(this);

            // The prompt views start hidden and are shown only by onDataLoaded, when the first
            // page is empty and isVipLimited is true.
            vipButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            adapter = new AudienceAdapter(1, getActivity());
            headerView = View.inflate(getActivity(), R.layout.atz, null);
            // For limited users the header row is added up front, so it shows before the first
            // page arrives.
            if (isVipLimited()) {
                adapter.headView = headerView;
                adapter.notifyItemInserted(0);
            }

            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addOnScrollListener(new VipAudienceScrollListener(this));
            recyclerView.addItemDecoration(new VipAudienceItemDecoration(this));
            // 设置点击事件
            adapter.itemClickListener = new VipAudienceItemListener(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
        }
        AudienceListPresenter presenter = this.presenter;
        // Removing every queued callback and message, then dropping the handler, stops posted work
        // for this fragment after destruction; presenter is assumed non-null because onCreate sets
        // it.
        presenter.handler.removeCallbacksAndMessages(null);
        presenter.handler = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            targetId = bundle.getString(ARG_TARGET_ID);
        } else {
            return;
        }

        if (TextUtils.isEmpty(targetId))
            return;
        loading = true;
        // First-page request, loadType 0; it is skipped when the arguments or the target id are
        // missing.
        presenter.load(targetId, LIST_TYPE, 0, page);
    }

    @Override
    public void onRefresh() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingChanged(boolean empty) {
        // Both empty-state views must exist; otherwise the call is ignored.
        if (emptyText == null || emptyIcon == null) {
            return;
        }
        emptyIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismiss() {
        loading = false;
        AudienceAdapter adapter = this.adapter;
        if (adapter != null) {
            // An adapter with zero items shows the empty icon and text.
            presenter.view.onLoadingChanged(adapter.getItemCount() <= 0);
        }
    }

    @Override
    public void onLoadMore() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        v.getId();
        // Event 5025 is reported for every click, before the user check.
        StatsReporter.report(5025, "");
        UserProfile currentUser = UserManager.instance.getCurrentUser();
        // A user whose profile is not idle gets a toast and goes no further; the click is still
        // tracked before returning, so each click is tracked exactly once.
        if (!(currentUser.isVipEnabled())) {
            ToastUtils.showToast(getActivity(), R.string.kuo, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        BaseContent.VipLevelInfo vipLevelInfo = currentUser.vipLevelInfo;
        // The VIP page opens only when the user has VIP info with an icon value;
        // ChatUtils.appendSuffix adds 2004 to that value, and the result is loaded in the web
        // activity.
        if (vipLevelInfo != null && vipLevelInfo.vipIcon != null) {
            String iconFullUrl = ChatUtils.appendSuffix(vipLevelInfo.vipIcon, 2004);
            WebViewActivity.startWithFlag(getActivity(), iconFullUrl, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isVipLimited() {
        // Example: vipRank 3, or vipScore exactly 2, returns false whatever allowVipEntry holds,
        // while no VIP info with allowVipEntry true returns true.
        BaseContent.VipLevelInfo vipLevelInfo = UserManager.instance.getCurrentUser().vipLevelInfo;
        if (vipLevelInfo != null && (vipLevelInfo.vipScore == 2 || vipLevelInfo.vipRank > 0))
            return false;
        return allowVipEntry;
    }

    @Override
    public void onDataLoaded(int loadType, @Nullable Object data) {
        ItemList list = (ItemList) data;
        loading = false;
        switch (loadType) {
            case 0: {
                // An empty first page drops the header row, shows the prompt for limited users,
                // shows the empty state, stops paging and then moves the dialog's pager to index
                // 1.
                if ((null == list) || (0 == list.items.size())) {
                    // 显示非贵宾，可以开通vip
                    if (adapter != null) {
                        adapter.headView = null;
                        adapter.notifyItemMoved(0, 1);
                        adapter.notifyDataSetChanged();
                    }
                    if (isVipLimited()) { // 文字提示开通vip
                        vipButton.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.VISIBLE);
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                    presenter.view.onLoadingChanged(true);
                    if (adapter != null) {
                        adapter.loadingMore = true;
                    }
                    hasMore = false;
                    // The cast requires the callback to be a VipAudienceListener, and event 5023
                    // is reported only when the pager is switched.
                    VipAudienceCallback callback = this.callback;
                    if (null != callback) {
                        VipAudienceListener listener = (VipAudienceListener) callback;
                        StatsReporter.report(5023, "");
                        listener.dialog.viewPager.setCurrentItem(1);
                    }
                    return;
                }
                final AudienceAdapter adapter = this.adapter;
                // Nothing is shown unless headerView exists; clearing first lets a repeated first
                // page replace the list.
                if (adapter != null && headerView != null) {
                    adapter.clear();
                    presenter.view.onLoadingChanged(false);
                    // The header is re-attached after clear, so it stays at position 0 above the
                    // newly added items.
                    if (isVipLimited()) {
                        adapter.headView = headerView;
                        adapter.notifyItemInserted(0);
                    }
                    adapter.addItems(list.items);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                final AudienceAdapter adapter = this.adapter;
                if (adapter != null) {
                    // Items are appended even when the page is empty; an empty page ends paging,
                    // and a non-empty one hides the empty state.
                    adapter.addItems(list.items);
                    if (list.items.isEmpty()) {
                        adapter.loadingMore = true;
                        hasMore = false;
                    } else {
                        presenter.view.onLoadingChanged(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public interface VipAudienceCallback {
    }
}
