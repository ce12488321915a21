/*
 * Host-side gift panel. The constructor fixes the room, owner, seat limit and remote mode.
 * initSeats inflates the layout and wires the arrows, grid and adapter. logSeatCount then places
 * the current user in seat 0 and binds the avatar, so it needs initSeats to have run first. Seat
 * taps, mute changes and departures are passed to panelListener and logged through sendStatLog.
 */
package app.vcall.panel;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.chat.audio.GroupVcallUser;

import app.crypto.XorCodec;

import app.session.UserManager;

import app.text.TextBuilder;

import app.ui.userlist.UserListAdapter;

import app.util.CryptoTables;

import app.widget.BitmapGuardImageView;

import actiondialog.LiveUserView;

import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

/**
 * 直播间主播面板实现（主播视角）
 *
 * 将当前用户放入首个座位，并处理座位点击与用户离开。
 */
public class VCallHostPanel extends VcallGiftPanel {

    public VCallHostPanel(String roomId, String ownerId, Activity activity, int maxSeats) {
        this.ownerId = ownerId;
        this.activity = activity;
        this.seatCount = maxSeats;
        this.state = AudioSeatControl.STATE_WAITING;
        // With remoteMode true, the show and hide end listeners send mode changes to the server
        // instead of applying a pending position.
        this.remoteMode = true;
        this.roomId = roomId;
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        AudioSeatControl.decodedText = codec.decode(bs, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void logSeatCount() {
        super.logSeatCount();

        // 启用面板：将当前用户添加到 seats[0]
        this.active = true;
        GroupVcallUser hostUser = new GroupVcallUser();
        // The host entry has level 0 and type 0 and is marked self; uidText is built by
        // TextBuilder from the user id.
        hostUser.level = 0;
        hostUser.userId = UserManager.instance.getCurrentUser().userId;
        hostUser.nickname = UserManager.instance.getCurrentUser().nickname;
        hostUser.uidText = TextBuilder.concat(new StringBuilder(), UserManager.instance.getCurrentUser().userId, "");
        hostUser.avatarUrl = UserManager.instance.getCurrentUser().avatar;
        hostUser.token = UserManager.instance.getToken();
        hostUser.self = true;
        hostUser.type = 0;

        // seats[0] = 当前用户
        this.selfUser = hostUser;
        // Assumes seats already has a slot 0; set replaces that entry rather than adding one.
        this.seats.set(0, hostUser);

        // avatarView 显示（绑定数据）
        this.avatarView.setUserData(this.selfUser);
        this.userAdapter.removeItem(this.seats, 0);

        this.currentSeat = 0;
        this.avatarView.setOnModelClickListener(new LiveUserView.ModelClickListener() {
            @Override
            public boolean onTouchDown(View view, MotionEvent event) {
                return false;
            }

            @Override
            public void onNameClick(View v) {
                VcallGiftPanel panel = VCallHostPanel.this;
                VCallUser user = panel.selfUser;
                panel.sendChatMessage(user.token, user.userId, null);
            }

            @Override
            public void onAvatarClick(View v) {
                VcallGiftPanel panel = VCallHostPanel.this;
                UserManager.instance.getToken();
                // Selects the position given by the host's level, which is 0 as set above.
                panel.selectPosition(VCallHostPanel.this.selfUser.level);
            }
        });

        this.avatarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Records the avatar's screen rectangle on the first layout: left and right come
                // from the layout, while top and bottom are shifted to screen Y. For example, left
                // 10, right 90, bottom 80 and screen Y 300 give the rectangle (10, 300, 90, 380).
                int[] location = new int[2];
                VCallHostPanel.this.avatarView.getLocationOnScreen(location);
                VCallHostPanel.this.hostRect = new Rect(left, location[1], right, bottom + location[1]);
                VCallHostPanel.this.avatarView.removeOnLayoutChangeListener(this);
            }
        });

        this.selectPosition(0);
        // currentSeat is set to 0 again after selectPosition, so it ends at 0 whatever that call
        // changed.
        this.currentSeat = 0;
    }

    @Override
    public void initSeats(ViewGroup container) {
        byte[] d = {};
        byte[] key = {38, 44};
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) (d[i] ^ key[i % 2]);
        }
        new String(d, StandardCharsets.UTF_8);
        super.initSeats(container);

        // With a null parent, the root's XML layout_ attributes are not applied; addView gives it
        // the container's default params.
        this.rootView = (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.ja, null);
        container.removeAllViews();
        container.addView(this.rootView);

        this.leftArrow = (BitmapGuardImageView) rootView.findViewById(R.id.nq);
        this.leftArrow.setOnClickListener(this);
        this.rightArrow = (BitmapGuardImageView) rootView.findViewById(R.id.nn);
        this.rightArrow.setOnClickListener(this);

        this.containerView = rootView.findViewById(R.id.jbq);
        this.gridView = (GridView) rootView.findViewById(R.id.lus);
        // A transparent selector removes the grid's default pressed highlight.
        this.gridView.setSelector(new ColorDrawable(0));
        this.avatarView = (LiveUserView) rootView.findViewById(R.id.dkg);

        this.userAdapter = new UserListAdapter(this.activity);
        this.gridView.setAdapter(this.userAdapter);
        this.userAdapter.listener = this;

        // With one seat or fewer the grid is set to GONE and takes no space.
        if (this.seatCount <= 1) {
            this.gridView.setVisibility(View.GONE);
        }

        this.gridView.addOnLayoutChangeListener(new PendingActionLayoutListener(this));
    }

    @Override
    public void setMuted(boolean muted) {
        byte[] d = {};
        byte[] key = {-52, 27};
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) (d[i] ^ key[i % key.length]);
        }
        new String(d, StandardCharsets.UTF_8);
        super.setMuted(muted);
        // The stat code is 26 when muting and 27 when unmuting.
        sendStatLog(this.roomId, true, muted ? 26 : 27);

        if (this.panelListener != null) {
            this.panelListener.onPanelToggled(muted);
        }
    }

    @Override
    public void onSeatOccupiedTap(int seatIndex, boolean isLong) {
        // Acts only on an occupied seat while a listener is set. The seat's token becomes the gift
        // target, then the listener receives true and the seat's user.
        if (this.isSeatOccupied(seatIndex) && this.panelListener != null) {
            this.selectGiftTarget(this.seats.get(seatIndex).token);
            this.panelListener.onUserSelected(true, this.seats.get(seatIndex), this);
        }
    }

    @Override
    public void onUserLeft(String userId) {
        // The seat is found by user id and cleared by its index in seats.
        GroupVcallUser seat = this.findSeat(userId);
        this.clearSeat(this.seats.indexOf(seat));
        sendStatLog(this.roomId, true, 11);

        if (this.panelListener != null) {
            // The listener receives false and the departed seat entry, the counterpart of the true
            // sent on a seat tap.
            this.panelListener.onUserSelected(false, seat, this);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
