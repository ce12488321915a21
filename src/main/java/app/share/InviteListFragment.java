/*
 * Shows a paged, pull-to-refresh list of user cards fetched through LiveApi and lets the user
 * toggle each card in and out of a pending selection held by ExclusiveListFragment. loadPage sends
 * the request and guards it with the loading flag. Its callback only packs the result code and
 * payload into message 20002 for handler, which resets the flag, replaces or extends adapter.items
 * and redraws. The adapter rereads the shared ExclusiveListFragment state on every bind, so each
 * click changes that state first and then redraws every row. guideMode also keeps a
 * GuideInviteBean per selected user and picks the status text.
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
import app.listeners.RefreshListener;
import app.listeners.LoadMoreTask;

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

public class InviteListFragment extends BaseFra {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        // XOR-encoded text, decoded and discarded
        byte[] data = {53, -83, 37};
        byte[] key = {118, -27};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Filled in onCreateView. handler writes to swipeRefresh and emptyView without null checks, so
     * a result must not arrive before the view exists.
     */
    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public RecyclerView recyclerView = null;
    public ViewGroup emptyView = null;

    /**
     * The null check lets callers ask for a redraw before onCreate has built the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set to true when a request goes out and back to false only when handler takes its result.
     * While it is true, loadPage drops new calls, so at most one request is in flight.
     */
    public boolean loading = false;
    /**
     * loadPage sends its own parameter as the page, but handler compares this field to 1. This
     * field alone decides whether a result replaces the list or is appended to it.
     */
    public int page = 1;
    /**
     * Selects the status text on rows that are already shown. It also decides whether clicks
     * maintain the invite-guide entries in ExclusiveListFragment.
     */
    public boolean guideMode = false;
    public InviteAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. The
     * callback's thread therefore never touches the views or adapter.items directly.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 20002) { // Result of the invite list request
                return;
            }
            // The flag is cleared and the spinner stopped before the code is checked, so a failed
            // result still lets the next load through.
            loading = false;
            swipeRefresh.setRefreshing(false);
            // Only a code of 1 treats msg.obj as a List of CardInfo. A null list is ignored. Any
            // other code skips the list and shows the decoded text as a toast.
            if (msg.arg1 == 1) {
                List<CardInfo> cards = (List<CardInfo>) msg.obj;
                if (cards != null) {
                    // On the first page the old rows are dropped before appending. For example,
                    // five cards give exactly five rows, while an empty first page shows emptyView
                    // and leaves no rows.
                    if (page == 1) {
                        if (cards.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        if (adapter.items != null) {
                            adapter.items.clear();
                        }
                    }
                    // On later pages the cards are appended after the existing rows. An empty
                    // later page changes nothing but still triggers the redraw below.
                    if (cards.size() > 0) {
                        adapter.items.addAll(cards);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Error text is kept XOR-encoded
                byte[] data = {-120, -125, -104};
                byte[] key = {-53, -53};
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
     * The adapter and layout manager are created here, before any view exists, so they outlive
     * view recreation and onCreateView only has to attach them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new InviteAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate layout for this fragment
        rootView = inflater.inflate(R.layout.all, null);
        // The view ids are looked up on the freshly inflated root. The layout manager must be set
        // before the adapter can lay out rows.
        recyclerView = rootView.findViewById(R.id.bvv);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = (ViewGroup) rootView.findViewById(R.id.feq);
        // With no item animator, the full notifyDataSetChanged calls used throughout redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.jjp);
        swipeRefresh.setEnabled(true);
        // Both listeners receive the fragment itself, so they can reach loadPage, page and the
        // other public fields.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        recyclerView.addOnScrollListener(new LoadMoreTask(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the views exist, because the result handler writes to
        // swipeRefresh and emptyView.
        loadPage(page);
    }


    /**
     * If a request is already running, the call only stops the refresh spinner, so a pull during
     * loading gives visible feedback and sends nothing.
     */
    public final void loadPage(final int page) {
        if (loading) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        loading = true;
        LiveApi.fetchRoomList(2, UserManager.instance.getToken(), page, 20, new ResultCallback() {
            @Override
            public void onResult(int code, Object exca) {
                // The callback does no UI work itself. The message carries arg1 as the code and
                // obj as the payload, matched by the 20002 check in handler.
                Message msg = handler.obtainMessage(20002);
                msg.arg1 = code;
                msg.obj = exca;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Binds CardInfo rows and turns row clicks into changes of the pending selection shared
     * through ExclusiveListFragment's static methods.
     */
    public class InviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * Written only by handler, which clears and appends it, and read by position while
         * binding. getItemCount follows its size.
         */
        public List<CardInfo> items = new ArrayList<>();

        public Activity activity;

        /**
         * Besides keeping the activity for inflation, the constructor stores a handler obtained
         * from ParamEncoder in the enclosing fragment's mainHandler field.
         */
        public InviteAdapter(Activity activity) {
            this.activity = activity;
            int mode = DEFAULT_MODE;
            InviteListFragment.this.mainHandler = ParamEncoder.obtainHandler(activity);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof InviteViewHolder) {
                InviteViewHolder vh = (InviteViewHolder) holder;
                // card is final so the click listener created below captures the user bound at
                // this position.
                final CardInfo card = items.get(position);
                vh.avatar.displayImage(card.user.avatar, R.drawable.bzd);
                vh.nameText.setAppText(card.user.nickname);
                TextValidator.bindHonorIcon(vh.badge, (int) card.user.honorLevel);

                // Unlike the other list, the level is always set here and the view's visibility is
                // never changed.
                vh.levelView.setLevel(card.user.liveCount);
                //已经有显示的设置
                if (ExclusiveListFragment.isExposed(card.user.userId)) {
                    // A shown user's row is disabled, so touches no longer reach the click
                    // listener set below, and the status text says why.
                    vh.container.setEnabled(false);
                    vh.statusText.setText(guideMode ? R.string.dwz : R.string.cdp);
                    vh.statusText.setVisibility(View.VISIBLE);
                    vh.background.setBackgroundResource(R.drawable.dpy);
                } else {
                    // Every property set in the shown branch is reset here, because holders are
                    // recycled between users. The background marks whether the user is currently
                    // pending.
                    vh.statusText.setVisibility(View.GONE);
                    if (!ExclusiveListFragment.isPending(card.user.userId)) {
                        vh.background.setBackgroundResource(R.drawable.eka);
                    } else {
                        vh.background.setBackgroundResource(R.drawable.dpx);
                    }
                    vh.container.setEnabled(true);
                }

                // The listener is replaced on each bind so that it always refers to the card now
                // in this holder.
                vh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The click toggles pending membership. In guideMode the invite-guide
                        // entry is added or removed together with it, so the two stay in step for
                        // each userId.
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
                        // A full redraw makes every bound row reread isPending and isShown, not
                        // only the row that was clicked.
                        notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Both branches only report the click to analytics. CommonsSDK's fast-click check
            // changes nothing else here.
            if (CommonsSDK.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated against the parent for layout parameters but not attached, as
            // RecyclerView requires.
            View view = LayoutInflater.from(activity).inflate(R.layout.awo, parent, false);
            return new InviteViewHolder(view);
        }

        /**
         * Looks up the row's child views once per holder. container is the whole item view and is
         * the view that gets enabled, disabled and given the toggle listener.
         */
        public class InviteViewHolder extends RecyclerView.ViewHolder {

            public View container;
            public ShapeImageView avatar;
            public LMTextView nameText;
            public BitmapGuardImageView badge;
            public BitmapGuardImageView background;
            public LevelBadgeView levelView;
            public TextView statusText;

            public InviteViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView;
                background = itemView.findViewById(R.id.ilh);
                avatar = (ShapeImageView) itemView.findViewById(R.id.bvx);
                nameText = (LMTextView) itemView.findViewById(R.id.ksm);
                badge = (BitmapGuardImageView) itemView.findViewById(R.id.clf);
                levelView = (LevelBadgeView) itemView.findViewById(R.id.atn);
                BitmapGuardImageView verifiedBadge = itemView.findViewById(R.id.dqm);
                statusText = (TextView) itemView.findViewById(R.id.kew);
            }
        }
    }
}
