/*
 * Shows call users ranked by score in a dialog with pull-to-refresh. The constructor builds the
 * views and starts a first load. Each load goes out through HttpManager with a ResponseCallback,
 * and ResultRunnable applies the result on the shared handler. The users list is shared state:
 * ResultRunnable replaces or extends it, sorts it and hands the same object to RankAdapter, which
 * draws the rows while element 0 fills the header. Taps on the header or a row turn that user into
 * a ChatMessage for ActionListener.onUserSelected, with a flag telling whether the user is the
 * logged-in account.
 */
package app.vcall.rank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.session.UserManager;

import app.dialog9.SafeDialog;

import app.request2.UserListRequest;

import app.res.ResourceProvider;

import app.chat.message.ChatMessage;

import util.HandlerProvider;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VCallRankDialog implements View.OnClickListener {
    public Dialog dialog;
    public Handler handler;
    public RankAdapter adapter;
    /**
     * Sent together with sessionId in every list request.
     */
    public String hostId;
    public ListRefresher refreshLayout = null;
    /**
     * Replaced on refresh and appended to on load-more by ResultRunnable; index 0 is the user
     * shown in the header.
     */
    public List<VCallUser> users = new ArrayList<>();
    public ListView listView = null;
    public ProgressBar progressBar;
    public ShapeImageView avatarView;
    public LMTextView nameView;
    /**
     * Added as the ListView's header, so it scrolls with the rows; it is made invisible when a
     * refresh returns no users.
     */
    public View headerView;
    public LMTextView coinView;
    public String title;
    /**
     * May be null; every use below checks it before calling.
     */
    public ActionListener listener = null;
    public Activity activity;
    public String sessionId;

    public VCallRankDialog(Activity ctx, String hostId, String sessionId, String broadcastType, ActionListener listener) {
        this.activity = ctx;
        this.hostId = hostId;
        // Responses are posted to this handler, and dismiss clears its queue.
        this.handler = HandlerProvider.get(ctx);
        this.sessionId = sessionId;
        this.title = broadcastType;
        this.listener = listener;
        this.dialog = new SafeDialog(ctx, R.style.aia);
        Window window = this.dialog.getWindow();
        window.setGravity(17);
        window.setWindowAnimations(R.style.aic);
        this.dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        this.dialog.onWindowAttributesChanged(lp);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.apl);
        // Covers dismissals that bypass dismiss(), such as the tap outside enabled above.
        this.dialog.setOnDismissListener(new DismissForwarder(this));
        LinearLayout headerContainer = (LinearLayout) this.dialog.findViewById(R.id.bix);
        this.refreshLayout = (ListRefresher) this.dialog.findViewById(R.id.azw);
        BitmapGuardImageView closeBtn = (BitmapGuardImageView) this.dialog.findViewById(R.id.ml);
        LMTextView tipTxt = (LMTextView) this.dialog.findViewById(R.id.baf);
        this.progressBar = (ProgressBar) this.dialog.findViewById(R.id.hvk);
        this.headerView = LayoutInflater.from(ctx).inflate(R.layout.crb, null);
        this.avatarView = (ShapeImageView) this.headerView.findViewById(R.id.bac);
        this.nameView = (LMTextView) this.headerView.findViewById(R.id.bad);
        this.coinView = (LMTextView) this.headerView.findViewById(R.id.bae);
        // All three header views route to onClick, which selects users[0].
        this.avatarView.setOnClickListener(this);
        this.nameView.setOnClickListener(this);
        this.coinView.setOnClickListener(this);
        ((ListView) this.refreshLayout.getRefreshableView()).addHeaderView(this.headerView);
        // BOTH enables pull-down refresh and pull-up load-more; RefreshListener turns each into a
        // loadRank call.
        this.refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        this.listView = (ListView) this.refreshLayout.getRefreshableView();
        // The adapter gets the same listener as the header, so row taps and header taps report to
        // one callback; its list stays empty until a non-empty result is handed to it.
        this.adapter = new RankAdapter(ctx, this.listener, null);
        this.listView.setAdapter(this.adapter);
        ((LMTextView) this.dialog.findViewById(R.id.ldx)).setAppText(ResourceProvider.getInstance().getFormattedString(R.string.ffc, broadcastType));
        // The progress bar is hidden only when ResultRunnable handles a response.
        loadRank(true);
    }

    /**
     * Clears the handler first, so results already queued are dropped before the dialog closes and
     * the listener is told.
     */
    public void dismiss() {
        this.handler.removeCallbacksAndMessages(null);
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * Refresh and load-more send an identical request; only the flag carried by ResponseCallback
     * decides whether the result replaces or extends users.
     */
    public final void loadRank(boolean refresh) {
        HttpManager.getInstance().send(new UserListRequest(this.hostId, this.sessionId, 1, 50, new ResponseCallback(this, refresh)));
    }

    /**
     * Keeps its own reference to the listener, so row taps report through the same callback as
     * header taps.
     */
    public static class RankAdapter extends BaseAdapter {
        public Context context;
        /**
         * ResultRunnable replaces this with the dialog's own list object, so both always see the
         * same sorted elements.
         */
        public List<VCallUser> users = new ArrayList();
        public ActionListener listener = null;

        /**
         * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
         * calls.
         */
        public static class ViewHolder2 {
            public TextView nameText;
            public BitmapGuardImageView rankBadge;
            public RelativeLayout container;
            public TextView rankText;
            public TextView coinText;
            public ShapeImageView avatarView;

            public ViewHolder2(TextHelper textHelper) {
                this();
            }

            public ViewHolder2() {
            }
        }

        public RankAdapter(Context ctx, ActionListener listener, TextHelper binder) {
            this.context = ctx;
            this.listener = listener;
        }

        // The first user is shown in the dialog header, so the list starts at the second one.
        @Override
        public int getCount() {
            if (this.users != null) {
                return this.users.size() - 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int index) {
            // Row index 0 returns users[1], row 1 returns users[2], and so on.
            return this.users.get(index + 1);
        }

        @Override
        public long getItemId(int index) {
            return (long) this.users.get(index + 1).hashCode();
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            // position indexes into users, and the rank shown is position + 1, because users[0] is
            // first place.
            final int position = index + 1;
            final VCallUser user = this.users.get(position);
            ViewHolder2 holder;
            // Views are inflated and a holder is cached only for new rows; recycled rows fetch the
            // holder from the tag.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.cra, null);
                holder = new ViewHolder2(null);
                holder.container = (RelativeLayout) view.findViewById(R.id.azv);
                holder.rankBadge = (BitmapGuardImageView) view.findViewById(R.id.azt);
                holder.rankText = (LMTextView) view.findViewById(R.id.azu);
                holder.avatarView = (ShapeImageView) view.findViewById(R.id.azr);
                holder.nameText = (LMTextView) view.findViewById(R.id.azs);
                holder.coinText = (LMTextView) view.findViewById(R.id.azq);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            if (user != null) {
                // Second and third place, at positions 1 and 2, get image badges; from position 3
                // on the rank is text, so position 3 shows "4".
                if (position == 1 || position == 2) {
                    holder.rankBadge.setVisibility(View.VISIBLE);
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankBadge.setImageResource(position == 1 ? R.drawable.eaw : R.drawable.eax);
                } else {
                    holder.rankBadge.setVisibility(View.GONE);
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.rankText.setText("" + (position + 1));
                }
                holder.nameText.setText(user.nickname);
                holder.avatarView.displayImage(user.avatarUrl, R.drawable.bzd);
                // Expects verifiedType to be a decimal integer string; Integer.parseInt throws
                // NumberFormatException for anything else.
                holder.avatarView.setVirefiedType(Integer.parseInt(user.verifiedType));
                holder.coinText.setText("" + user.score);
                // A fresh listener is set on every bind, so a recycled row reports the user it
                // shows now, not the user it was built for.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (RankAdapter.this.listener != null && user != null) {
                            VCallUser u = user;
                            ChatMessage msg = new ChatMessage(u.userId, u.nickname, u.avatarUrl, null, 2, 0);
                            // visible is true only when visibleState equals 1.
                            msg.visible = u.visibleState == 1;
                            // The flag is true when the tapped user's id matches the logged-in
                            // account's id.
                            RankAdapter.this.listener.onUserSelected(msg, TextUtils.equals(u.userId, UserManager.instance.getUserId()));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return view;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Header taps are guarded by a non-empty users list, so they do nothing until the first
        // result arrives; the tracking call below runs for every click.
        int id = view.getId();
        if (id == R.id.ml) {
            dismiss();
        } else if ((id == R.id.bac || id == R.id.bad || id == R.id.bae) && this.listener != null && this.users != null && this.users.size() > 0) {
            VCallUser u = this.users.get(0);
            ChatMessage msg = new ChatMessage(u.userId, u.nickname, u.avatarUrl, null, 2, 0);
            msg.visible = u.visibleState == 1;
            this.listener.onUserSelected(msg, TextUtils.equals(u.userId, UserManager.instance.getUserId()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * isSelf is true when the selected user is the logged-in account.
     */
    public interface ActionListener {
        void onDismiss();

        void onUserSelected(ChatMessage chatMessage, boolean isSelf);
    }
}
