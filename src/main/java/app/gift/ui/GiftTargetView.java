/*
 * Drives the gift panel header. It inflates the controls, binds the target user, and decides which
 * manager buttons (mute, invite, host, tip) appear for the current role and call type. The owner
 * sets role, vType, host callback and model click listener first. The model click listener must be
 * set before setData, because setData casts it to VcallGiftCallback without checking. setData also
 * rebuilds the horizontal avatar row from the callback's user list, leaving out the session user,
 * and scrolls to the target. onClick routes each button by view id to the callback, an HTTP
 * request or a stats report. Request responses and the tip popup's auto-dismiss run through one
 * shared handler, which is cleared when child views are detached.
 */
package app.gift.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import app.audience.EmojiPreviewQueue;
import app.audience.GiftTopAdapter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import livechat.ChatEvents;

import app.gift.GiftPanelDialog;
import app.gift.GiftController;
import app.gift.VcallGiftCallback;

import app.card.UserCardInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import events.EventDispatcher;

import app.chat.message.ChatMessage;

import app.util.CryptoTables;
import app.util.StatsReporter;

import app.runnable.DispatchRunnable;

import presenter.UserCardPresenter;

import app.dialog20.HttpRequests;
import app.dialog20.RequestDispatcher;
import app.dialog20.ValueCallback2;

import ui.BannerVisibilityListener;

import app.text.StringUtils2;

/**
 * Gift panel header showing the selected/default user, manager controls, and
 * avatar list.
 */
public class GiftTargetView extends FrameLayout implements View.OnClickListener, TabToggleView.OnChangeListener {

    public static final int NONE;

    static {
        NONE = 0;
    }

    public RemoteImageView closeButton;
    public ShapeImageView avatarView;
    public LMTextView nameView;
    public RemoteImageView reportButton;
    public RemoteImageView tipAnchor;
    public RemoteImageView hostButton;
    public RemoteImageView muteButton;
    public RemoteImageView inviteButton;
    /**
     * Call type code. A manager may act only when it is 8 (see isActionAllowed), and setData hides
     * the mute button when it is 1.
     */
    public int vType;
    public boolean host;
    public boolean manager;
    public TabToggleView toggleView;
    public RemoteImageView sendButton = null;
    public GiftTopAdapter adapter;
    public RecyclerView userList;
    public LinearLayoutManager layoutManager;
    /**
     * Must be a VcallGiftCallback, because onClick and setData cast it without an instanceof
     * check.
     */
    public OnModelClickListener modelClickListener = null;
    public SendGiftTargetInfo targetInfo = null;
    public PopupWindow tipPopup;
    /**
     * Bound to the looper of the thread that builds the view, so request callbacks posted here
     * update views on that thread. detachAllViewsFromParent empties it.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    /**
     * When true, setData skips the name, mute, host, invite and tip setup and hides the tip,
     * report, send, mute, invite and close buttons instead.
     */
    public boolean garriTia = false;
    public BaseVcallControl.GiftVcallHostCallback hostCallback;
    /**
     * Compared with the target's user id in setData when the adapter's selected uid is chosen; an
     * empty string means nothing is pending.
     */
    public String pendingUserId = "";

    public GiftTargetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.brt, this);
        closeButton = findViewById(R.id.ere);
        avatarView = findViewById(R.id.lpu);
        nameView = findViewById(R.id.lpv);
        reportButton = findViewById(R.id.lps);
        sendButton = findViewById(R.id.lpw);
        tipAnchor = findViewById(R.id.gqw);
        hostButton = findViewById(R.id.eef);
        toggleView = findViewById(R.id.mjg);
        toggleView.setOnChangeListener(this);
        hostButton.setOnClickListener(this);
        // The host, report and invite buttons start hidden; setData later decides host and invite
        // visibility by role.
        hostButton.setVisibility(GONE);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        tipAnchor.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        reportButton.setVisibility(GONE);
        muteButton = findViewById(R.id.edo);
        muteButton.setOnClickListener(this);
        inviteButton = findViewById(R.id.elh);
        inviteButton.setOnClickListener(this);
        inviteButton.setVisibility(GONE);
        userList = findViewById(R.id.ifp);
        // A horizontal manager lets the avatar row scroll sideways; setData scrolls it to the
        // target's index.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userList.setLayoutManager(layoutManager);
        userList.setVisibility(VISIBLE);
        String table = CryptoTables.TABLE;
        // Decodes the two lookup arguments of the close button switch.
        byte[] sectionBytes = {};
        byte[] sectionMask = {71, -8};
        for (int i = 0, k = 0; i < 15; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            sectionBytes[i] ^= sectionMask[k];
        }
        String section = new String(sectionBytes, StandardCharsets.UTF_8);
        byte[] keyBytes = {};
        byte[] keyMask = {25, 63};
        for (int i = 0, k = 0; i < 14; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        // The close button is shown only when the stored integer equals 1; a missing value falls
        // back to 0 and hides it.
        closeButton.setVisibility(StringUtils2.getInt(section, key, 0) == 1 ? VISIBLE : GONE);
        closeButton.setOnClickListener(this);
        avatarView.setVisibility(GONE);
        nameView.setVisibility(GONE);
    }

    /**
     * Sets the mute button to full alpha only when the host callback says the given user can be
     * muted; with no callback it stays dimmed at 0.3.
     */
    private void setMuteAlphaState(String str) {
        if (this.muteButton == null) {
            return;
        }
        BaseVcallControl.GiftVcallHostCallback giftVcallHostCallback = this.hostCallback;
        if (giftVcallHostCallback != null ? giftVcallHostCallback.canMute(str) : false) {
            this.muteButton.setAlpha(1.0f);
        } else {
            this.muteButton.setAlpha(0.3f);
        }
    }

    /**
     * Dismisses and drops the popup only while it is showing. A popup that exists but is hidden
     * keeps its reference, and TipShower's isShowing check then lets a new one replace it.
     */
    public final void dismissTip() {
        PopupWindow popupWindow = this.tipPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.tipPopup.dismiss();
            this.tipPopup = null;
        }
    }

    /**
     * Same test as contains, but it reads the kind without a null check, so selectable must be
     * non-null here.
     */
    public boolean isBlockingEvent(app.remote2.SelectionObservable.Selectable selectable) {
        return (this.toggleView.getVisibility() == VISIBLE && this.toggleView.isSelected()) || selectable.getKind() == 58;
    }

    /**
     * Whether the gift goes to every user on the seats: the send-to-all toggle is on, or the gift
     * is of kind 58.
     */
    public boolean contains(app.remote2.SelectionObservable.Selectable selectable) {
        return (this.toggleView.getVisibility() == VISIBLE && this.toggleView.isSelected())
                || (selectable != null && selectable.getKind() == 58);
    }

    /**
     * Hosts always pass. Anyone else needs vType 8 and manager rights. The target must then not be
     * a room owner (a non-empty roomName equal to userId) and must carry no non-empty anonymous or
     * broadcast value; a null target passes. Example: a manager in vType 8 targeting userId "u1"
     * with roomName "u1" gets false, while the same manager targeting a plain user gets true.
     */
    public final boolean isActionAllowed() {
        int i;
        if (!this.host) {
            if (this.vType != 8 || !this.manager) {
                return false;
            }
            SendGiftTargetInfo sendGiftTargetInfo = this.targetInfo;
            if (sendGiftTargetInfo != null) {
                String str = sendGiftTargetInfo.roomName;
                String str2 = sendGiftTargetInfo.userId;
                if (TextUtils.isEmpty(str) || !str.equals(str2)) {
                    SendGiftTargetInfo sendGiftTargetInfo2 = this.targetInfo;
                    if (TextUtils.isEmpty(sendGiftTargetInfo2.anonymous) && TextUtils.isEmpty(sendGiftTargetInfo2.broadcast)) {
                        i = 0;
                    } else {
                        i = 1;
                    }
                } else {
                    i = 1;
                }
            } else {
                i = 0;
            }
            if (i != 0) {
                return false;
            }
        }
        return true;
    }

    /** Shows the mute state of the user the panel now targets. */
    public final void updateSelection(EmojiPreviewQueue user, String userId) {
        // A null queue entry counts as unmuted.
        updateMuteButton(user != null && user.muted, userId);
    }

    /**
     * Picks the muted or unmuted icon, then refreshes the alpha for str; it does nothing when the
     * mute view is absent.
     */
    public final void updateMuteButton(boolean muted, String str) {
        if (this.muteButton == null) {
            return;
        }
        if (muted) {
            this.muteButton.setImageResource(R.drawable.cuw);
        } else {
            this.muteButton.setImageResource(R.drawable.cux);
        }
        setMuteAlphaState(str);
    }

    @Override // android.view.ViewGroup
    public void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
        // Drops every pending runnable on the handler, including the tip's auto-dismiss and queued
        // report-button updates, so none of them runs against detached children.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every branch falls through to the click tracking call at the end, whatever id matched.
        final int id = view.getId();
        // Avatar, name and send button all open the target's user card. isSelf is true when the
        // target's id matches the session token.
        if (id == R.id.lpu || id == R.id.lpv || id == R.id.lpw) {
            if (this.modelClickListener != null) {
                SendGiftTargetInfo info = this.targetInfo;
                VcallGiftCallback callback = (VcallGiftCallback) this.modelClickListener;
                if (callback.host.listener != null && info != null) {
                    UserCardInfo cardInfo = new UserCardInfo(info.userId, info.badgeUrl, info.avatarUrl, null, 2, 0);
                    boolean isSelf = TextUtils.equals(info.userId, UserManager.instance.getToken());
                    UserCardPresenter presenter = ((GiftController.ControllerListener) callback.host.listener).outer.userCardPresenter;
                    if (presenter != null) {
                        presenter.showCard(cardInfo, isSelf);
                    }
                }
            }
        } else if (id == R.id.ere) {
            if (this.modelClickListener != null) {
                SendGiftTargetInfo info = this.targetInfo;
                VcallGiftCallback callback = (VcallGiftCallback) this.modelClickListener;
                GiftPanelDialog panel = callback.host;
                // Close acts only when the panel has no pending dialog. It dismisses the panel
                // first, then posts a DispatchRunnable for the target with code 24, 50 ms later,
                // on the panel's own handler.
                if (panel.pendingDialog == null) {
                    panel.dismiss();
                    callback.host.handler.postDelayed(new DispatchRunnable(callback, info, 24), 50L);
                }
            }
        } else if (id == R.id.lps) {
            // Captured as final so the callbacks use the target from click time, even if setData
            // replaces the field before the response arrives.
            final SendGiftTargetInfo info = this.targetInfo;
            if (info != null) {
                HttpRequests.requestSimple(info.userId, true, new ValueCallback2() {
                    @Override
                    public void onSuccess(@Nullable Object obj, boolean z) {
                        // The response is handed to the view's handler, so the hide runs on its
                        // looper thread. The button is hidden on success and on error alike.
                        GiftTargetView.this.handler.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                GiftTargetView.this.reportButton.setVisibility(GONE);
                            }
                        });
                    }

                    @Override
                    public void onError(Object obj, final boolean z) {
                        GiftTargetView.this.handler.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                GiftTargetView.this.reportButton.setVisibility(GONE);
                                // Only an error with the flag set posts a ChatEvent carrying that
                                // flag, the user id and the badge URL.
                                if (z) {
                                    EventDispatcher.getInstance().post(new ChatEvents.ChatEvent(z, info.userId, info.badgeUrl));
                                }
                            }
                        });
                    }
                });
            }
        } else if (id == R.id.edo) {
            this.muteButton.setEnabled(false);
            BaseVcallControl.GiftVcallHostCallback giftVcallHostCallback = this.hostCallback;
            if (giftVcallHostCallback != null && this.targetInfo != null && giftVcallHostCallback.canMute(this.targetInfo.userId)) {
                // switchMute receives the state from before the toggle, and the icon is then set
                // to its opposite. Example: a muted user passes true, and the icon switches to
                // unmuted.
                boolean muted = this.hostCallback.isMuted(this.targetInfo.userId);
                this.hostCallback.switchMute(this.targetInfo.userId, muted);
                updateMuteButton(!muted, this.targetInfo.userId);
            }
            // Hosts and managers are reported whether or not the mute went through; other roles
            // report nothing.
            if (this.host) {
                StatsReporter.report(161030, "");
            } else if (this.manager) {
                StatsReporter.report(161031, "");
            }
        } else if (id == R.id.elh) {
            if (this.hostCallback != null && this.targetInfo != null) {
                this.hostCallback.invite(this.targetInfo.userId);
            }
            if (this.host) {
                StatsReporter.report(161032, "");
            } else if (this.manager) {
                StatsReporter.report(161033, "");
            }
        } else if (id == R.id.gqw) {
            if (this.hostCallback != null && this.targetInfo != null) {
                this.hostCallback.onTipAnchorClick(this.targetInfo.userId);
            }
        } else if (id == R.id.eef && this.hostCallback != null && this.targetInfo != null) {
            this.hostCallback.onHostButtonClick(this.targetInfo.userId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes a showing tip so the popup does not stay up after the view leaves the window.
        dismissTip();
    }

    /**
     * Binds the target and rebuilds the header. A null target still creates the adapter or
     * refreshes its currentUid, but returns before touching any control.
     */
    public void setData(SendGiftTargetInfo sendGiftTargetInfo) {
        this.targetInfo = sendGiftTargetInfo;
        if (this.adapter == null) {
            // The adapter is built once with the panel's target name; later calls only update its
            // currentUid.
            this.adapter = new GiftTopAdapter(getContext(), ((VcallGiftCallback) this.modelClickListener).host.targetHolder.getTargetName());
            this.userList.setAdapter(this.adapter);
        } else {
            this.adapter.currentUid = ((VcallGiftCallback) this.modelClickListener).host.targetHolder.getTargetName();
        }
        if (sendGiftTargetInfo == null) {
            return;
        }
        this.avatarView.loadImage(this.targetInfo.avatarUrl, R.drawable.bzd);
        int position = 0;
        // In the normal branch the name and role buttons are set. The host button appears only for
        // a host whose callback enables it, with the active or inactive icon for this user.
        if (!this.garriTia) {
            if (this.targetInfo.badgeUrl != null) {
                this.nameView.setAppText(this.targetInfo.badgeUrl);
                new RequestDispatcher().request(this.targetInfo.userId, new BannerVisibilityListener(this), 0);
            }
            if (this.hostCallback != null) {
                updateMuteButton(this.hostCallback.isMuted(this.targetInfo.userId), this.targetInfo.userId);
                if (this.host) {
                    BaseVcallControl.GiftVcallHostCallback giftVcallHostCallback = this.hostCallback;
                    if (giftVcallHostCallback != null ? giftVcallHostCallback.isHostButtonEnabled() : false) {
                        this.hostButton.setVisibility(VISIBLE);
                        this.hostButton.setImageResource(this.hostCallback.isHostButtonActive(this.targetInfo.userId) ? R.drawable.cve : R.drawable.cvd);
                    } else {
                        this.hostButton.setVisibility(GONE);
                    }
                } else {
                    this.hostButton.setVisibility(GONE);
                }
            }
            if (this.hostCallback != null) {
                // Invite shows only when the callback does not hide it and isActionAllowed passes.
                if (!this.hostCallback.isInviteHidden() && isActionAllowed()) {
                    this.inviteButton.setVisibility(VISIBLE);
                } else {
                    this.inviteButton.setVisibility(GONE);
                }
                // Hosts never see the tip anchor. For others it appears when enabled, and
                // TipShower is posted rather than run directly, so it runs after this call
                // returns.
                if (!this.hostCallback.isTipAnchorEnabled() || this.host) {
                    this.tipAnchor.setVisibility(GONE);
                    dismissTip();
                } else {
                    this.tipAnchor.setVisibility(VISIBLE);
                    this.handler.post(new TipShower(this));
                }
            } else {
                this.tipAnchor.setVisibility(GONE);
                dismissTip();
            }
            // Mute is visible only when actions are allowed and vType is not 1.
            if (!isActionAllowed() || this.vType == 1) {
                this.muteButton.setVisibility(GONE);
            } else {
                this.muteButton.setVisibility(VISIBLE);
            }
        } else {
            this.tipAnchor.setVisibility(GONE);
            this.reportButton.setVisibility(GONE);
            this.sendButton.setVisibility(GONE);
            this.muteButton.setVisibility(GONE);
            this.inviteButton.setVisibility(GONE);
            this.closeButton.setVisibility(GONE);
        }
        // The adapter is always non-null by now; this block needs a host callback to build the
        // avatar row and scroll it.
        if (this.adapter != null && this.hostCallback != null && this.targetInfo != null) {
            this.adapter.selectedUid = (TextUtils.isEmpty(this.pendingUserId) || !TextUtils.equals(this.pendingUserId, this.targetInfo.userId)) ? this.targetInfo.userId : this.pendingUserId;
            if (!TextUtils.isEmpty(this.pendingUserId) && TextUtils.equals(this.pendingUserId, this.targetInfo.userId)) {
                this.targetInfo.userId = this.pendingUserId;
            }
            // A fresh click listener wrapping this view is attached on every setData call.
            this.adapter.listener = new GiftTargetListener(this);
            if (this.hostCallback != null && this.hostCallback.getUserList() != null) {
                BaseVcallControl.GiftVcallHostCallback.UserListBean q = this.hostCallback.getUserList();
                ArrayList<EmojiPreviewQueue> arrayList = new ArrayList<>();
                if (q != null) {
                    // Audience view: keeps active entries whose user is not the session token and
                    // moves the host-seat entry to index 0. If several host-seat entries qualify,
                    // the last one wins; if none does, null is inserted at index 0.
                    if (q.type == BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE) {
                        EmojiPreviewQueue emojiPreviewQueue = null;
                        for (int i4 = 0; i4 < q.users.size(); i4++) {
                            EmojiPreviewQueue emojiPreviewQueue2 = q.users.get(i4);
                            if (emojiPreviewQueue2 != null && emojiPreviewQueue2.active && emojiPreviewQueue2.user != null && !TextUtils.equals(emojiPreviewQueue2.user.userId, UserManager.instance.getToken())) {
                                if (emojiPreviewQueue2.hostSeat) {
                                    emojiPreviewQueue = emojiPreviewQueue2;
                                } else {
                                    arrayList.add(emojiPreviewQueue2);
                                }
                            }
                        }
                        arrayList.add(0, emojiPreviewQueue);
                    } else if (q.type == BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_HOST) {
                        int i5 = 0;
                        while (i5 < q.users.size()) {
                            if (q.users.get(i5) != null && q.users.get(i5).active && q.users.get(i5).user != null && !TextUtils.equals(q.users.get(i5).user.userId, UserManager.instance.getToken())) {
                                arrayList.add(q.users.get(i5));
                            }
                            i5++;
                        }
                    } else {
                        // Any other type only drops entries without a user or belonging to the
                        // session token; the entries themselves are read without a null check.
                        for (int i6 = 0; i6 < q.users.size(); i6++) {
                            if (q.users.get(i6).user != null && !TextUtils.equals(q.users.get(i6).user.userId, UserManager.instance.getToken())) {
                                arrayList.add(q.users.get(i6));
                            }
                        }
                    }
                }
                // The filtered list is written back into the bean that getUserList returned.
                q.users = arrayList;
                GiftTopAdapter giftTopAdapter2 = this.adapter;
                // An empty filtered list leaves the adapter showing its previous items.
                if (q.users != null && q.users.size() > 0) {
                    giftTopAdapter2.topList = q;
                    giftTopAdapter2.replaceItems(q.users);
                }
                if (this.targetInfo == null) {
                    return;
                }
                // Finds the target in the filtered list, passes its VCallUser to the callback, and
                // remembers the index; with no match, position stays 0. Example: a target at index
                // 2 scrolls the row to 2.
                for (int i7 = 0; i7 < arrayList.size(); i7++) {
                    if (arrayList.get(i7) != null && arrayList.get(i7).user != null && TextUtils.equals(this.targetInfo.userId, arrayList.get(i7).user.userId)) {
                        if (this.modelClickListener != null) {
                            VCallUser vCallUser = arrayList.get(i7).user;
                            ((VcallGiftCallback) this.modelClickListener).onVcallUserSelected(vCallUser);
                        }
                        position = i7;
                        break;
                    }
                }
            }
            // Scrolling happens only inside this block, so without a host callback the row is not
            // moved.
            this.layoutManager.scrollToPosition(position);
        }
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setIsManager(boolean manager) {
        this.manager = manager;
    }

    public void setGarriTia(boolean garriTia) {
        this.garriTia = garriTia;
    }

    public void setNineBeamCallback(BaseVcallControl.GiftVcallHostCallback giftVcallHostCallback) {
        this.hostCallback = giftVcallHostCallback;
    }

    public void setOnModelClickListener(OnModelClickListener onModelClickListener) {
        this.modelClickListener = onModelClickListener;
    }

    public void setVType(int vType) {
        this.vType = vType;
    }

    public interface OnModelClickListener {
    }
}
