/*
 * Binds a row of gift recipients for a nine-beam call, each item being an EmojiPreviewQueue that
 * carries a VCallUser and its seat index. bindData picks how the rank label, badge and info area
 * show from topList.type, dims every row except the selected one, and on click records the chosen
 * uid and writes that user into the gift view's SendGiftTargetInfo through the listener. The
 * listener must be a GiftTargetListener, since the click handler casts it.
 */
package app.audience;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gift.ui.GiftTargetListener;
import app.res.ResourceProvider;
import app.util.StatsReporter;
import app.gift.VcallGiftCallback;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl.GiftVcallHostCallback.UserListBean;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class GiftTopAdapter extends BaseRecyclerAdapter {
    /**
     * Compared case-insensitively with each row's uid to spot the viewing user; equalsIgnoreCase
     * is called on it, so it must not be null when rows bind.
     */
    public String currentUid = "";
    /**
     * Nothing binds until this is set: with topList null every row is left untouched.
     */
    public UserListBean topList = null;

    /**
     * When true, rows ignore clicks and are all drawn at full opacity with the normal border.
     */
    public boolean clickDisabled = false;

    /**
     * Uid of the chosen recipient; the matching row is drawn at full alpha and the others at 0.3.
     */
    public String selectedUid;

    public interface OnUserClickListener {
    }

    public OnUserClickListener listener;

    /**
     * Holder whose data is the seat's EmojiPreviewQueue; bindData ignores its position argument
     * and reads the data held by the base holder.
     */
    public class GiftTopViewHolder extends BaseRecyclerViewHolder<EmojiPreviewQueue> {
        public View rootView;
        public ShapeImageView avatarView;
        public TextView rankText;
        public View infoView;
        public RemoteImageView badgeView;

        public GiftTopViewHolder(View view, Context ctx) {
            super(view, ctx);
            rootView = view;
            avatarView = (ShapeImageView) view.findViewById(R.id.ekb);
            rankText = (TextView) view.findViewById(R.id.koy);
            badgeView = (RemoteImageView) view.findViewById(R.id.emb);
            infoView = view.findViewById(R.id.cif);
        }

        @Override
        public void onRecycle() {
        }

        @Override
        public void bindData(int pos) {
            if (this.data != null) {
                EmojiPreviewQueue data = (EmojiPreviewQueue) this.data;
                VCallUser vcallUser = data.user;
                // Both the seat's user and the list type are required; otherwise the row keeps
                // whatever a previous bind set.
                if (vcallUser != null && topList != null) {
                    if (topList.type == UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE) {

                        // Seats are zero-based, so currentIndex 2 shows as rank 3; the viewer's
                        // own row swaps the number for the badge.
                        rankText.setText(String.valueOf((data.currentIndex + 1)));
                        if (currentUid.equalsIgnoreCase(vcallUser.uid)) {
                            rankText.setVisibility(View.GONE);
                            badgeView.setVisibility(View.VISIBLE);
                            infoView.setVisibility(View.VISIBLE);

                        } else {
                            infoView.setVisibility(View.VISIBLE);
                            rankText.setVisibility(View.VISIBLE);
                            badgeView.setVisibility(View.GONE);

                        }
                    } else if (topList.type == UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_HOST) {

                        // Host lists always show the number and never the badge, even on the
                        // viewer's row.
                        rankText.setText(String.valueOf((data.currentIndex + 1)));
                        infoView.setVisibility(View.VISIBLE);
                        rankText.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.GONE);
                    } else {
                        // Other list types use currentIndex directly, with -1 meaning unranked
                        // (info hidden for other users) and 0 lifted to 1, so 0 and 1 both display
                        // 1 and 3 displays 3.
                        int rank = data.currentIndex;
                        if (currentUid.equalsIgnoreCase(vcallUser.uid)) {
                            rankText.setVisibility(View.GONE);
                            badgeView.setVisibility(View.VISIBLE);

                        } else {
                            if (rank == -1) {
                                infoView.setVisibility(View.GONE);
                            } else {
                                infoView.setVisibility(View.VISIBLE);
                                rankText.setVisibility(View.VISIBLE);
                                badgeView.setVisibility(View.GONE);
                            }
                        }

                        if (rank == 0) rank += 1;

                        rankText.setText(rank + "");
                    }

                    // Unselected rows, while clicks are enabled, get a parsed-color border and 30%
                    // alpha; the selected row, or every row while clicks are disabled, gets the kz
                    // color border and full alpha.
                    if (!TextUtils.equals(vcallUser.uid, selectedUid) && !clickDisabled) {
                        byte[] colorBytes = {};
                        byte[] colorKey = {55, -42};
                        for (int i = 0, k = 0; i < 9; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            colorBytes[i] ^= colorKey[k];
                        }
                        avatarView.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                        this.rootView.setAlpha(0.3f);
                    } else {
                        avatarView.setBorder(1, ResourceProvider.getInstance().getColor(R.color.kz));
                        this.rootView.setAlpha(1f);
                    }

                    this.avatarView.loadImage(vcallUser.avatarUrl, R.drawable.bzd);

                    // A new listener is set on each bind, capturing this bind's user, so a
                    // recycled row always selects its current user.
                    this.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // A disabled adapter skips the selection but still reports the click
                            // to the analytics helper below.
                            if (!clickDisabled) {
                                // The selection is recorded before the target check, so it sticks
                                // even when the gift view has no target info yet.
                                selectedUid = vcallUser.uid;
                                if (listener != null) {
                                    GiftTargetListener guestBeamControl = (GiftTargetListener) listener;

                                    SendGiftTargetInfo currentGiftTargetInfo = guestBeamControl.giftView.targetInfo;
                                    // Without a SendGiftTargetInfo the click stops after recording
                                    // selectedUid; no event, refresh or target change happens.
                                    if (currentGiftTargetInfo != null) {
                                        // Event 5008 is reported once for each accepted click.
                                        StatsReporter.reportEvent(5008, "");
                                        guestBeamControl.giftView.adapter.notifyDataSetChanged();

                                        if (guestBeamControl.giftView.modelClickListener != null) {
                                            ((VcallGiftCallback) guestBeamControl.giftView.modelClickListener).onVcallUserSelected(vcallUser);
                                        }

                                        // The same uid goes to pendingUserId and to the target
                                        // info, so both agree on the chosen recipient.
                                        String selectedUserId = vcallUser.uid;
                                        guestBeamControl.giftView.pendingUserId = selectedUserId;

                                        SendGiftTargetInfo giftTargetInfo = guestBeamControl.giftView.targetInfo;
                                        // The target info is edited in place, copying uid, badge,
                                        // anonymous and broadcast values, then handed back through
                                        // setData.
                                        giftTargetInfo.userId = selectedUserId;
                                        giftTargetInfo.badgeUrl = vcallUser.badgeUrl;
                                        giftTargetInfo.anonymous = vcallUser.anonymous;
                                        giftTargetInfo.broadcast = vcallUser.broadcast;

                                        guestBeamControl.giftView.setData(giftTargetInfo);
                                        if (guestBeamControl.giftView.muteButton != null) {
                                            guestBeamControl.giftView.muteButton.setEnabled(true);
                                        }

                                    }

                                }
                            }
                            // Runs on every click, including disabled or target-less ones.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Both creation paths inflate layout bao into the same holder type, so rows look alike
     * whichever one the base adapter calls.
     */
    @Override
    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.bao, parent, false);
        return new GiftTopViewHolder(v, this.context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.bao, parent, false);
        return new GiftTopViewHolder(v, this.context);
    }

    public GiftTopAdapter(Context ctx, String uid) {
        super(ctx);
        this.currentUid = uid;
    }

}
