/*
 * Lists recommended user cards page by page with pull-to-refresh, and lets each card be marked or
 * unmarked as pending in ExclusiveListFragment's shared selection. A request goes out through
 * LiveApi.fetchRoomList only while the loading flag is clear. The result returns as message 20001
 * to handler, which resets the flag and updates the adapter's list on the handler's thread. Rows
 * show avatar, name, honor icon and level, and their enabled state and background follow
 * ExclusiveListFragment's isShown and isPending checks. Clicks update that state, and in guideMode
 * a GuideInviteBean too, then redraw the whole list.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.BitmapGuardImageView;
import app.widget.LevelBadgeView;
import app.widget.ShapeImageView;

import app.session.CardInfo;
import app.session.LiveApi;
import app.session.UserManager;

import app.media2.ResultCallback;
import app.settings2.SettingsEvent;
import app.async.pool.ParamEncoder;
import app.ui.listeners2.ToastHelper;
import app.dialog6.TextValidator;
import app.listeners.RefreshListener2;
import app.listeners.RefreshLoadMoreTask;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.privatepaylive.bean.GuideInviteBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RecommendListFragment extends BaseFra {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        // XOR-encoded text, decoded and discarded
        byte[] data = {92, 99, 75};
        byte[] key = {31, 43};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * These view references exist only after onCreateView. The result handler uses swipeRefresh
     * and emptyView directly, so a load must not complete before then.
     */
    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public RecyclerView recyclerView = null;
    public ViewGroup emptyView = null;

    /**
     * Safe to call before onCreate only in the sense that a missing adapter is skipped rather than
     * dereferenced.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Guards against overlapping requests: true from send until handler consumes the result
     * message, during which loadPage returns early.
     */
    public boolean loading = false;
    /**
     * handler tests this field, not the page loadPage was called with, when deciding whether to
     * clear the list first.
     */
    public int page = 1;
    /**
     * When true, shown rows use the other status string, and selecting a user also stores or
     * removes its invite-guide bean.
     */
    public boolean guideMode = false;
    public RecommendAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Created with the no-argument constructor, this handler runs on the looper of the thread that
     * constructed the fragment, which keeps list and view updates off the callback's thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 20001) { // Result of the recommended list request
                return;
            }
            // The flag reset and spinner stop happen before the code check, so even a failed load
            // leaves the fragment ready to load again.
            loading = false;
            swipeRefresh.setRefreshing(false);
            // A code of 1 means msg.obj is read as the card list, and a null list is skipped.
            // Every other code shows the decoded toast text and leaves the list unchanged.
            if (msg.arg1 == 1) {
                List<CardInfo> cards = (List<CardInfo>) msg.obj;
                if (cards != null) {
                    // When page is 1, old rows are discarded first. For example, a first page of
                    // three cards leaves three rows, and an empty first page also makes emptyView
                    // visible.
                    if (page == 1) {
                        if (cards.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        if (adapter.items != null) {
                            adapter.items.clear();
                        }
                    }
                    // Later pages extend the existing rows, and an empty batch adds nothing. The
                    // redraw after it runs either way.
                    if (cards.size() > 0) {
                        adapter.items.addAll(cards);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Error text is kept XOR-encoded
                byte[] data = {-124, 85, -109};
                byte[] key = {-57, 29};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                ToastHelper.showTimedToast(new String(data, StandardCharsets.UTF_8));
            }
        }

    };

    /**
     * Builds the adapter and layout manager once per fragment instance, before any view exists, so
     * onCreateView only attaches them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RecommendAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate layout for this fragment
        rootView = inflater.inflate(R.layout.alk, null);
        recyclerView = rootView.findViewById(R.id.bvu);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = (ViewGroup) rootView.findViewById(R.id.feq);
        // Turning off the item animator keeps the frequent full-list redraws from animating every
        // row.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.jjp);
        swipeRefresh.setEnabled(true);
        // The refresh and scroll listeners get this fragment, so they can drive loadPage and read
        // its state.
        swipeRefresh.setOnRefreshListener(new RefreshListener2(this));
        recyclerView.addOnScrollListener(new RefreshLoadMoreTask(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load only after the views exist, since handler writes to swipeRefresh
        // and emptyView.
        loadPage(page);
    }


    /**
     * A call made while loading only stops the spinner. Otherwise it sets the flag and sends the
     * request with the given page.
     */
    public final void loadPage(final int page) {
        if (loading) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        loading = true;
        LiveApi.fetchRoomList(1, UserManager.instance.getToken(), page, 20, new ResultCallback() {
            @Override
            public void onResult(int code, Object exca) {
                // The callback just forwards the code in arg1 and the payload in obj as message
                // 20001, which is the only what value handler accepts.
                Message msg = handler.obtainMessage(20001);
                msg.arg1 = code;
                msg.obj = exca;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Shows one row per CardInfo and turns taps into changes of ExclusiveListFragment's pending
     * selection.
     */
    public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * Filled and cleared only by handler, and indexed by position during binding.
         */
        public List<CardInfo> items = new ArrayList<>();

        public Activity activity;

        /**
         * Besides keeping the activity for inflation, the constructor puts a handler obtained from
         * ParamEncoder into the fragment's mainHandler field.
         */
        public RecommendAdapter(Activity activity) {
            this.activity = activity;
            int mode = DEFAULT_MODE;
            RecommendListFragment.this.mainHandler = ParamEncoder.obtainHandler(activity);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecommendViewHolder) {
                RecommendViewHolder vh = (RecommendViewHolder) holder;
                // Final so the per-row click listener keeps the user that was bound here.
                final CardInfo card = items.get(position);
                vh.avatar.displayImage(card.user.avatar, R.drawable.bzd);
                vh.nameText.setAppText(card.user.nickname);
                TextValidator.bindHonorIcon(vh.badge, (int) card.user.honorLevel);
                // A level is drawn only for a positive liveCount. Zero or less hides the level
                // view instead.
                if (card.user.liveCount > 0) {
                    vh.levelView.setLevel(card.user.liveCount);
                } else {
                    vh.levelView.setVisibility(View.GONE);
                }

                //已经有显示的设置
                if (ExclusiveListFragment.isExposed(card.user.userId)) {
                    // A disabled row no longer delivers taps to its click listener, so a shown
                    // user cannot be toggled, and the status text explains the state.
                    vh.container.setEnabled(false);
                    vh.statusText.setText(guideMode ? R.string.dwz : R.string.cdp);
                    vh.statusText.setVisibility(View.VISIBLE);
                    vh.background.setBackgroundResource(R.drawable.dpy);
                } else {
                    // This branch resets status visibility, background and enabled state, because
                    // a recycled holder may still carry a shown user's settings.
                    vh.statusText.setVisibility(View.GONE);
                    if (!ExclusiveListFragment.isPending(card.user.userId)) {
                        vh.background.setBackgroundResource(R.drawable.eka);
                    } else {
                        vh.background.setBackgroundResource(R.drawable.dpx);
                    }
                    vh.container.setEnabled(true);
                }


                // The listener is set again on every bind, so it always refers to this holder's
                // current card.
                vh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The tap toggles the user's pending mark. In guideMode the invite-guide
                        // entry follows it, added with the user's id, nickname and avatar URL or
                        // removed by id.
                        if (ExclusiveListFragment.isPending(card.user.userId)) {
                            ExclusiveListFragment.removePendingUser(card.user.userId);
                            if (guideMode) {
                                ExclusiveListFragment.removeGuideInvite(card.user.userId);
                            }
                        } else {
                            ExclusiveListFragment.addPendingUser(card.user.userId);
                            if (guideMode) {
                                GuideInviteBean bean = new GuideInviteBean();
                                bean.id = card.user.userId;
                                bean.name = card.user.nickname;
                                bean.avatarUrl = card.user.avatar;
                                ExclusiveListFragment.putGuideInvite(card.user.userId, bean);
                            }
                        }
                        le0.c_2.c().j(new SettingsEvent());
                        // Redraws every row so each background rereads the updated pending state.
                        notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Both paths only pass the click to the analytics helper. A fast repeat click detected
            // by CommonsSDK skips nothing beyond that.
            if (CommonsSDK.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with the parent for layout parameters but left unattached, as
            // RecyclerView expects.
            View view = LayoutInflater.from(activity).inflate(R.layout.awo, parent, false);
            return new RecommendViewHolder(view);
        }

        /**
         * Finds each row's child views once. container is the root item view that gets enabled,
         * disabled and clicked.
         */
        public class RecommendViewHolder extends RecyclerView.ViewHolder {

            public View container;
            public ShapeImageView avatar;
            public LMTextView nameText;
            public BitmapGuardImageView badge;
            public LevelBadgeView levelView;
            public BitmapGuardImageView background;
            public TextView statusText;

            public RecommendViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView;
                background = itemView.findViewById(R.id.ilh);
                avatar = (ShapeImageView) itemView.findViewById(R.id.bvx);
                nameText = (LMTextView) itemView.findViewById(R.id.ksm);
                badge = (BitmapGuardImageView) itemView.findViewById(R.id.clf);
                levelView = (LevelBadgeView) itemView.findViewById(R.id.atn);
                statusText = (TextView) itemView.findViewById(R.id.kew);
                BitmapGuardImageView verifiedBadge = itemView.findViewById(R.id.dqm);
            }
        }
    }
}
