/*
 * Shows a pageable member list for one id string read from the arguments. onCreateView builds the
 * view once, creates MyAdapter and sends the first refresh load; swipe-to-refresh and a scroll
 * listener are attached after it. loadData sends a MemberListRequest whose MemberResultCallback
 * posts the reply to MemberResultRunnable. That runnable updates page, hasMore, loading and the
 * adapter's items. Each row shows a date built from the user's start time in seconds, an image, a
 * text and a count with a one-character suffix.
 */
package com.beldetia.anchor.subscription.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.request15.MemberListRequest;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import subscriptionui.MemberListRefreshListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnchorSubscriptionMemberListFragment extends AnchorSubscriptionBaseFragment implements View.OnClickListener {
    public static final int INIT_VALUE;
    public String anchorId;
    public MyAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Cleared by MemberResultRunnable after a failed or empty reply; while false, only refresh
     * loads are sent.
     */
    public boolean hasMore;
    public boolean loading;
    /**
     * Next page to request; it starts at 1 and goes up by one after each successful reply.
     */
    public int page = 1;

    static {
        INIT_VALUE = 0;
    }

    public AnchorSubscriptionMemberListFragment(@NonNull AnchorSubscriptionInterface anchorSubscriptionInterface) {
        super(anchorSubscriptionInterface);
    }

    @Override
    public View findContentView(View rootView) {
        return rootView.findViewById(R.id.qn);
    }

    /**
     * Sends only when no request is in flight, and then only for a refresh or while hasMore holds.
     * Example: after an empty or failed reply hasMore is false, so only loadData(true) gets
     * through.
     */
    public final void loadData(boolean refresh) {
        if (!loading) {
            if (refresh || hasMore) {
                loading = true;
                MemberListRequest memberListRequest = new MemberListRequest(anchorId, page, new MemberResultCallback(this, refresh));
                HttpManager.getInstance().send(memberListRequest);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // The id is read before inflating because loadData below needs it.
            Bundle arguments = getArguments();
            // The argument key is stored XOR-masked
            byte[] anchorKey = {};
            byte[] anchorKeyMask = {-100, -82};
            for (int index = 0, maskIndex = 0; index < anchorKey.length; index++, maskIndex++) {
                if (maskIndex >= anchorKeyMask.length) {
                    maskIndex = 0;
                }
                anchorKey[index] ^= anchorKeyMask[maskIndex];
            }
            anchorId = arguments.getString(new String(anchorKey, StandardCharsets.UTF_8));
            rootView = inflater.inflate(R.layout.agb, null);
            ShapeImageView shapeImageView = rootView.findViewById(R.id.qn);
            recyclerView = rootView.findViewById(R.id.fqe);
            refreshLayout = rootView.findViewById(R.id.fqd);
            // attachedActivity serves as the context for both the row inflater and the layout
            // manager.
            adapter = new MyAdapter(attachedActivity);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(attachedActivity));
            // The load is sent before the refresh listener is attached; its reply still turns the
            // spinner off because refresh is true.
            loadData(true);
            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(new MemberListRefreshListener(this));
            recyclerView.addOnScrollListener(new CommandHandler(this));
        }
        return rootView;
    }

    /**
     * Shows member rows; MemberResultRunnable fills and clears items directly.
     */
    public static class MyAdapter extends RecyclerView.Adapter {
        public LayoutInflater layoutInflater;
        public Context context;
        public List<AnchorSubUserInfo> items = new ArrayList<>();

        public MyAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MemberViewHolder h = (MemberViewHolder) holder;
            AnchorSubUserInfo item = items.get(position);
            long startTime = item.startTime;
            int initValue = AnchorSubscriptionMemberListFragment.INIT_VALUE;
            // The start time is given in seconds
            Date startDate = new Date(startTime * 1000L);
            // The calendar uses the device's default time zone, so the day shown for the same
            // start time can differ between devices.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDate.getTime());
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so January becomes 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            byte[] formatBytes = {};
            byte[] formatMask = {90, -63};
            for (int index = 0, maskIndex = 0; index < 12; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                formatBytes[index] ^= formatMask[maskIndex];
            }
            // Year, month and day fill the decoded format string in that order.
            String date = String.format(new String(formatBytes, StandardCharsets.UTF_8), Integer.valueOf(year), Integer.valueOf(month),
                    Integer.valueOf(day));
            h.dateView.setAppText(date);
            h.avatarView.loadImage(item.nickName, 0);
            h.nameView.setAppText(item.avatar);
            // The count text is sortOrder followed by a one-character decoded suffix.
            StringBuilder countText = new StringBuilder().append(item.sortOrder);
            byte[] suffixBytes = {-56};
            byte[] suffixMask = {-116, 99};
            for (int index = 0, maskIndex = 0; index < 1; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                suffixBytes[index] ^= suffixMask[maskIndex];
            }
            TextHelper.setAppTextFromAppend(countText, new String(suffixBytes, StandardCharsets.UTF_8), h.countView);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.acr, parent, false);
            return new MemberViewHolder(view);
        }

        /**
         * Looks up the four row views once per holder, so binds don't search the view tree again.
         */
        public static class MemberViewHolder extends RecyclerView.ViewHolder {
            public ShapeImageView avatarView;
            public LMTextView nameView;
            public LMTextView countView;
            public LMTextView dateView;

            public MemberViewHolder(@NonNull View view) {
                super(view);
                avatarView = view.findViewById(R.id.byy);
                nameView = view.findViewById(R.id.gto);
                countView = view.findViewById(R.id.jtz);
                dateView = view.findViewById(R.id.bbz);
            }
        }
    }
}
