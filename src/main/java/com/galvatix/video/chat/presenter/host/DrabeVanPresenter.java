/*
 * Drives the host header strip of a live room. bindView caches the header's child views under
 * hostView, registers this class as their click listener, sets visibility for the LiveType and
 * then calls refreshViews to fill the avatar, face image and nickname from the LiveRoomView. Later
 * callbacks (setHostFlags, closeHost, onHostEvent, onUserFaceReset) update the follow button, the
 * fan group entry and the viewer or heat count. The animating flag is set by a follow click, read
 * by setHostFlags to start the animated icon, and cleared by AnimatedImageListener or when the
 * entry is shown or hidden. setHostTitle builds a GroupInviteDialog whose callbacks route back
 * into the room, and destroy clears the work setHostFlags posts to handler.
 */
package com.galvatix.video.chat.presenter.host;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import app.service.provider.ProviderFacade;

import app.live.widget.AnimatedNumberTextView;

import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;


import app.main.GameItem;

import app.dratanix.ui.NobilityManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.liveroom.EventReporter;

import app.crypto.XorCodec;

import app.data.Product;

import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.StatsReporter;

import app.res.ResourceProvider;

import app.text.StringUtils2;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.feed2.GroupDetailDialog;
import app.feed2.GroupInviteDialog;

import app.chat.text.ChatTextUtils;

import app.util3.ScreenUtils;

import app.anchor3.DialogItem;

import live.host.task.HostPresenterTask;

import app.model16.FrameRecord;

public class DrabeVanPresenter implements IDrabeVanPresenter, View.OnClickListener {
    /**
     * Defaults to WATCH_LIVE until bindView copies the room's type; every visibility branch in
     * this class keys off this value.
     */
    public LiveType liveType = LiveType.WATCH_LIVE;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter;
     * setHostFlags posts to it and destroy drops what is pending.
     */
    public Handler handler = new Handler();

    public View rootView;

    /**
     * Root of the header, found under R.id.frn; refreshViews, updateHostStatus and updateAvatar
     * return early while it is null.
     */
    public View hostView;
    public View headerView;
    public ShapeImageView avatarImage;
    public ShapeImageView backButton = null;

    public ShapeImageView faceImage;
    public SafeImageView badgeImage;
    public BitmapGuardImageView levelBadge;
    public AnimatedNumberTextView fansCountText;
    public ShapeImageView rightIcon;
    public LiveRoomView liveRoom;
    public ConstraintLayout welviLioLayout;
    public SafeImageView welviLioIcon;
    /**
     * Highest avatar state applied so far. It starts at -1 so the state 10 from refreshViews
     * passes the first time, and any lower state is ignored afterwards.
     */
    public int currentState = -1;
    /**
     * Set true by a follow click. It tells setHostFlags to play the animated icon instead of
     * showing the fan group layout directly, and it is cleared once the layout is shown or hidden.
     */
    public boolean animating = false;
    public TextView followText;
    public ViewGroup followedLayout;
    public ShapeImageView tipView;
    public LMTextView nicknameText;
    public LMTextView inviteText;

    /**
     * Applies the nickname only when it is non-empty and the room is bound and alive; otherwise
     * the previous text stays. A marquee needs single line, selected and focusable state together
     * before it scrolls, and a repeat limit of -1 makes it repeat forever.
     */
    public final void setNickname(String nickname) {
        if (TextUtils.isEmpty(nickname) || nicknameText == null || liveRoom == null) {
            return;
        }

        if (!liveRoom.isAlive()) {
            return;
        }

        nicknameText.setAppText(nickname);
        nicknameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nicknameText.setSingleLine(true);
        nicknameText.setSelected(true);
        nicknameText.setFocusable(true);
        nicknameText.setMarqueeRepeatLimit(-1);
        nicknameText.setFocusableInTouchMode(true);
    }

    /**
     * Last invite dialog opened by setHostTitle, kept so that a later call can dismiss it before
     * showing another.
     */
    public GroupInviteDialog dialog;


    /**
     * Redraws the avatar, face image and nickname from the room. It passes state 10 to
     * updateAvatar, so once updateHostStatus has recorded 20 or 30 the avatar is left alone. The
     * anchor gets a fixed face resource and the GameItem's anchorName. Viewers get the room's
     * avatar URL, an optional verified image and getAnchorName. The level badge is hidden in both
     * cases.
     */
    public final void refreshViews() {
        if (hostView == null || liveRoom == null)
            return;

        GameItem item = liveRoom.getDialogHost();
        boolean isAnchor = liveRoom.isAnchor();

        updateAvatar(isAnchor, 10, "");

        if (isAnchor) {
            faceImage.setLabelBitmap(null);
            faceImage.loadResource(R.drawable.ftr);
            if (levelBadge != null) {
                levelBadge.setVisibility(View.GONE);
            }
            if (item != null) {
                setNickname(item.anchorName);
            }
        } else {
            if (levelBadge != null) {
                levelBadge.setVisibility(View.GONE);
            }

            String faceUrl = liveRoom.getAvatarUrl();
            String verifiedImg = item != null ? item.verifiedImg : "";

            faceImage.setLabelBitmap(null);
            if (faceImage != null) {
                if (!TextUtils.isEmpty(verifiedImg)) {
                    faceImage.setVirefiedImg(verifiedImg);
                }
                // With a URL, bzd serves as the placeholder while the image loads; without one,
                // bzd is set directly.
                if (!TextUtils.isEmpty(faceUrl)) {
                    faceImage.imageUrl = "";
                    faceImage.loadUrl(faceUrl, R.drawable.bzd);
                } else {
                    faceImage.setImageResource(R.drawable.bzd);
                }
            }

            setNickname(liveRoom.getAnchorName());
        }
    }

    /**
     * Must run before the other callbacks. It stores the root and the room, caches the header's
     * child views and wires their clicks to onClick. If R.id.frn is absent the views stay null and
     * the later updates return early. It returns false in every case.
     */
    @Override
    public boolean bindView(@NonNull View root, @NonNull LiveRoomView liveRoomView) {
        rootView = root;
        liveRoom = liveRoomView;
        liveType = liveRoomView.getLiveType();

        if (rootView != null) {
            hostView = rootView.findViewById(R.id.frn);
            if (hostView != null) {
                headerView = hostView.findViewById(R.id.djx);
                avatarImage = (ShapeImageView) hostView.findViewById(R.id.jvb);
                hostView.setOnClickListener(this);

                backButton = (ShapeImageView) hostView.findViewById(R.id.lns);
                backButton.setOnClickListener(this);
                String where = DeviceChecks.firstText;
                byte[] contentBytes = {};
                byte[] keyString = {(byte) 0xCC, (byte) 0xB9};
                byte[] keyBytes = keyString;
                for (int contentIdx = 0, keyIdx = 0; contentIdx < 15; contentIdx++, keyIdx++) {
                    if (keyIdx >= keyBytes.length) {
                        keyIdx = 0;
                    }

                    contentBytes[contentIdx] = (byte) (contentBytes[contentIdx] ^ keyBytes[keyIdx]);
                }
                String hostMarker = new String(contentBytes, StandardCharsets.UTF_8);
                byte[] contentBytes1 = {};
                byte[] keyString1 = {(byte) 0x4C, (byte) 0xCC};
                byte[] keyBytes1 = keyString1;
                for (int contentIdx = 0, keyIdx = 0; contentIdx < 4; contentIdx++, keyIdx++) {
                    if (keyIdx >= keyBytes1.length) {
                        keyIdx = 0;
                    }

                    contentBytes1[contentIdx] = (byte) (contentBytes1[contentIdx] ^ keyBytes1[keyIdx]);
                }
                String otherHostMarker = new String(contentBytes1, StandardCharsets.UTF_8);
                boolean hostMatch = StringUtils2.getInt(hostMarker, otherHostMarker, 0)
                        == 1;
                // The back button is visible only when hostMatch holds and the current user is not
                // the anchor.
                backButton.setVisibility(hostMatch && liveRoom != null && !liveRoom.isAnchor() ? View.VISIBLE : View.GONE);

                faceImage = (ShapeImageView) hostView.findViewById(R.id.duq);
                badgeImage = (SafeImageView) hostView.findViewById(R.id.fmd);
                faceImage.setOnClickListener(this);

                levelBadge = (BitmapGuardImageView) hostView.findViewById(R.id.hbt);
                fansCountText = (AnimatedNumberTextView) hostView.findViewById(R.id.cob);
                rightIcon = (ShapeImageView) hostView.findViewById(R.id.right_icon);
                followedLayout = (ViewGroup) hostView.findViewById(R.id.layout_followed);
                nicknameText = (LMTextView) hostView.findViewById(R.id.anchor_nickname);

                followText = (LMTextView) hostView.findViewById(R.id.txt_follow);
                followText.setOnClickListener(this);

                welviLioLayout = (ConstraintLayout) hostView.findViewById(R.id.cap);
                final ShapeImageView fanGroupView = (ShapeImageView) hostView.findViewById(R.id.img_welvilio);
                fanGroupView.setOnClickListener(this);

                final ShapeImageView mediaTypeView = (ShapeImageView) hostView.findViewById(R.id.dkf);
                mediaTypeView.setOnClickListener(this);

                inviteText = (LMTextView) hostView.findViewById(R.id.txt_invite);
                inviteText.setOnClickListener(this);

                welviLioIcon = (SafeImageView) hostView.findViewById(R.id.follow_to_welvilio_icon);
                welviLioIcon.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);

                // UP_LIVE swaps the follow button for the invite button; every other type keeps
                // invite hidden.
                if (liveType == LiveType.UP_LIVE) {
                    followText.setVisibility(View.GONE);
                    inviteText.setVisibility(View.VISIBLE);
                } else {
                    inviteText.setVisibility(View.GONE);
                }

                // The followed badge starts hidden, and onHostEvent shows it once a frame reports
                // followState 1.
                followedLayout.setVisibility(View.GONE);

                // Only WATCH_LIVE, AUDIO_WATCH_LIVE and GOLD_GAME_LIVE_WATCH keep the follow
                // button and fan group layout. Every other type hides both, which matches the set
                // of types that setHostFlags acts on.
                if (liveType != LiveType.WATCH_LIVE && liveType != LiveType.AUDIO_WATCH_LIVE && liveType != LiveType.GOLD_GAME_LIVE_WATCH) {
                    followText.setVisibility(View.GONE);
                    welviLioLayout.setVisibility(View.GONE);
                }

                tipView = (ShapeImageView) hostView.findViewById(R.id.ink);
                tipView.setOnClickListener(this);

            }
        }

        // Runs even when hostView was not found; refreshViews then returns without changing
        // anything.
        refreshViews();

        // The token request targets the current user's id when they are the anchor and the room id
        // otherwise. HostPresenterTask holds this presenter.
        if (ProviderFacade.isSomeMode()) {
            if (liveRoom != null) {
                boolean iup = liveRoom.isAnchor();
                String owerId = liveRoom.getRoomId();
                NobilityManager.getInstance().postWithToken(0, iup ? UserManager.instance.getUserId() : owerId, new HostPresenterTask(this));
            }
        }

        return false;
    }

    /**
     * The view changes run later on the handler's thread, and the room may have died by then, so
     * liveness is checked inside the runnable. It brings the room's follow state in line with
     * followed. For the three watch types it then decides the fan group entry and the follow
     * button; other types only toggle the room's follow entry.
     */
    @Override
    public void setHostFlags(final boolean followed, final boolean verticalMode) {
        if (liveRoom == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!liveRoom.isAlive()) {
                    return;
                }

                GameItem item = liveRoom.getDialogHost();
                if (item == null) {
                    return;
                }

                // Writes only when the state differs, so repeated calls with the same value never
                // reach setFollowed.
                if (liveRoom.isFollowing() != followed) {
                    liveRoom.setFollowed(followed);
                }

                if (liveType == LiveType.WATCH_LIVE
                        || liveType == LiveType.AUDIO_WATCH_LIVE || liveType == LiveType.GOLD_GAME_LIVE_WATCH) {
                    if (welviLioLayout != null && liveRoom != null) {
                        GameItem gameItem = liveRoom.getDialogHost();
                        if (gameItem != null) {
                            // While the room is closed the fan group entry is left unchanged, but
                            // the follow button logic below still runs.
                            if (!liveRoom.isClosed()) {
                                boolean isAnchor = liveRoom.isAnchor();
                                boolean followedState = liveRoom.isFollowing();

                                // Gold game types never show the fan group entry, so of the three
                                // watch types only WATCH_LIVE and AUDIO_WATCH_LIVE can reach the
                                // visible branch.
                                boolean showFanGroup = (liveType != LiveType.GOLD_GAME_LIVE_UPLIVE && liveType != LiveType.GOLD_GAME_LIVE_WATCH);
                                if (isAnchor) {
                                    welviLioIcon.setVisibility(View.GONE);
                                    welviLioLayout.setVisibility(View.GONE);
                                    animating = false;
                                } else {
                                    // A viewer who follows a host whose gameKey differs from their
                                    // own user id gets the entry. If a follow click just set
                                    // animating, the animated icon plays and AnimatedImageListener
                                    // swaps it for the layout on its last frame; otherwise the
                                    // layout appears at once.
                                    if (showFanGroup && followedState && !TextUtils.equals(gameItem.gameKey, UserManager.instance.getUserId())) {
                                        if (animating) {
                                            welviLioIcon.setVisibility(View.VISIBLE);
                                            welviLioIcon.loadResourceWithListener(R.drawable.cqo, new AnimatedImageListener(DrabeVanPresenter.this));
                                        } else {
                                            welviLioLayout.setVisibility(View.VISIBLE);
                                            animating = false;
                                        }
                                    } else {
                                        welviLioIcon.setVisibility(View.GONE);
                                        welviLioLayout.setVisibility(View.GONE);
                                        animating = false;
                                    }
                                }
                            }
                        }
                    }
                    // Viewers see the follow button only when not followed and the host is not
                    // themselves. The return then skips showFollowEntry, which is reached only
                    // when followText is null, the user is the anchor, or the type is not a watch
                    // type.
                    if (followText != null && !liveRoom.isAnchor()) {
                        if (!followed && !TextUtils.equals(item.gameKey, UserManager.instance.getUserId())) {
                            followText.setVisibility(View.VISIBLE);
                        } else {
                            followText.setVisibility(View.GONE);
                        }
                        return;
                    }
                }

                if (liveRoom != null) {
                    liveRoom.showFollowEntry(!followed);
                }
            }
        });
    }

    @Override
    public View getHostView() {
        return hostView;
    }

    /**
     * Refreshes the count next to the header. For non-SHORT types it shows the heat value with the
     * heu icon when the host item shows heat, or else the online count with the eyh icon when that
     * count is above zero, and then loads the right icon. SHORT shows the online count through the
     * jgb format string and leaves the icon unchanged.
     */
    @Override
    public void closeHost() {
        GameItem item = liveRoom.getDialogHost();
        if (item == null || fansCountText == null || liveRoom == null) {
            return;
        }

        if (liveType != LiveType.SHORT) {
            if (item.isHeatShown()) {
                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.heu);
                // Icons are 10dp square. setCompoundDrawables uses the bounds already set on the
                // drawable, so without setBounds nothing visible would be drawn.
                int dosRounded = ScreenUtils.dpToPixelsRounded(10.0F);
                drawable.setBounds(0, 0, dosRounded, dosRounded);
                fansCountText.setCompoundDrawables(drawable, null, null, null);
                fansCountText.setTextNumWithAnim(item.heatValue);
            } else {
                int viewerCount = liveRoom.getOnlineCount();

                // A count of zero or below leaves the previous text and icon in place.
                if (viewerCount > 0) {
                    Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.eyh);
                    int dosRounded = ScreenUtils.dpToPixelsRounded(10.0F);
                    drawable.setBounds(0, 0, dosRounded, dosRounded);
                    fansCountText.setCompoundDrawables(drawable, null, null, null);
                    fansCountText.setAppText(ChatTextUtils.formatLargeNumber(viewerCount));
                }

            }
            // Runs after both the heat and the viewer branch, so the right icon loads whenever the
            // host item carries a URL.
            showHostError(item.rightIconUrl);
        } else {

            int viewerCount = liveRoom.getOnlineCount();
            fansCountText.setAppText(ResourceProvider.getInstance().getString(R.string.jgb, ChatTextUtils.formatLargeNumber(viewerCount)));

        }
    }

    @Override
    public void showHostMessage(String msg) {
        // msg is used as an image URL for tipView, loaded with placeholder 0.
        if (tipView == null) return;

        tipView.loadUrl(msg, 0);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the URL into rightIcon and shows it. Empty text leaves the icon's current state
     * untouched.
     */
    @Override
    public void showHostError(String showText) {
        if (TextUtils.isEmpty(showText))
            return;

        rightIcon.loadUrl(showText, -1);
        rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Passes status on as the avatar URL; it takes effect only if state is at least currentState.
     */
    @Override
    public void updateHostStatus(String status, int state) {
        if (hostView == null || liveRoom == null)
            return;

        updateAvatar(liveRoom.isAnchor(), state, status);
    }

    @Override
    public void hideHostControls() {
        refreshViews();
    }

    /**
     * States only move forward. After state 20, for example, a refreshViews call with 10 is
     * dropped. The state is recorded before the null checks, so it advances even while views are
     * unbound. Viewers get the ekm placeholder at 10 and faceUrl at 20 or 30, and any other state
     * leaves the image as is. Anchors always get ekn.
     */
    public void updateAvatar(boolean isAnchor, int state, String faceUrl) {
        if (state < currentState) {
            return;
        }
        currentState = state;

        if (liveRoom == null || hostView == null) {
            return;
        }

        if (isAnchor) {
            avatarImage.setImageResource(R.drawable.ekn);
        } else {
            switch (state) {
                case 10:
                    avatarImage.setImageResource(R.drawable.ekm);
                    break;

                case 20:
                case 30:
                    avatarImage.loadUrl(faceUrl, R.drawable.ekm);
                    break;
            }
        }
    }

    /**
     * Reports stats id 1732, then runs the invite flow of setHostTitle.
     */
    @Override
    public void refreshHost() {
        StatsReporter.track(1732, "");
        setHostTitle("");
    }

    /**
     * Reports a room event, resets the room when it asks for a reset, and then, for a logged-in
     * user in an open room whose product panel has product 44, replaces the invite dialog with a
     * new one. Room values are captured in finals before the dialog is built. This way onSubmit
     * and the group id used later reflect the moment the dialog opened.
     */
    @Override
    public void setHostTitle(final String page) {
        if (liveRoom == null || !liveRoom.isAlive())
            return;

        final GameItem item = liveRoom.getDialogHost();
        if (item == null)
            return;
        final String owerId = liveRoom.getRoomId();
        final String gameId = item.gameId;
        final String ownerName = liveRoom.getAnchorName();
        final String ownerFace = liveRoom.getAvatarUrl();
        final boolean iup = liveRoom.isAnchor();
        final boolean isDalneza = liveRoom.isDalneZa();
        byte[] pageLiveProvider = {(byte) 0xA9};
        XorCodec codec = CryptoTables.codec;
        EventReporter.report(owerId, codec.decode(pageLiveProvider, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), 0);
        // The reset runs before the closed and login checks, so it happens even when no dialog
        // follows.
        if (liveRoom.needsReset()) {
            liveRoom.reset();
        }
        if (liveRoom.isClosed()) {
            return;
        }
        if (!UserManager.instance.isLoggedIn())
            return;
        // A showing dialog is dismissed before the product lookup, so it closes even when the
        // missing product stops a new one from opening.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Product product = null;
        if (liveRoom.getProductPanel() != null) {
            product = liveRoom.getProductPanel().findProduct(44);
        }
        if (product == null) {
            return;
        }
        dialog = new GroupInviteDialog();
        dialog.targetId = owerId;
        dialog.title = ownerFace;
        dialog.name = ownerName;
        dialog.source = gameId;
        dialog.fromPage = page;
        dialog.gift = product;
        dialog.disabled = liveRoom.isDalneZa();
        dialog.callback = new GroupInviteDialog.GroupInviteListener() {
            @Override
            public void onGiftSelected(Product product) {
                if (liveRoom.isAlive() && liveRoom.getProductPanel() != null && product != null) {
                    liveRoom.getProductPanel().showProduct(product);
                }
            }

            @Override
            public void onDismiss() {
                liveRoom.setPendingRefresh(true);
                liveRoom.refresh();
            }

            @Override
            public void onSubmit(String groupId, String groupName, boolean isInvite, boolean isEasemob) {
                // Easemob groups get a suffix built from the anchor and isDalneZa flags captured
                // when the dialog opened. isInvite then chooses between the invite screen and the
                // group chat.
                if (isEasemob) {
                    groupName = AppUtils.appendTypeSuffix(groupName, iup, isDalneza);
                }
                if (isInvite) {
                    liveRoom.openGroupInvite(groupId, groupName, true);
                } else {
                    liveRoom.openGroupChat(groupId, groupName, true, false);
                }
            }

            @Override
            public void onMembersSelected(List<GroupDetailBo> bos) {
                // The anchor name is read at selection time rather than using the captured
                // ownerName; the group id is the room id captured when the dialog opened.
                String name = liveRoom.getAnchorName();
                String groupId = owerId;
                GroupDetailDialog dialog = new GroupDetailDialog();
                dialog.groupDetails = bos;
                dialog.groupName = name;
                dialog.groupId = groupId;
                String tag = "";
                byte[] tagBytes = tag.getBytes(StandardCharsets.UTF_8);
                byte[] dialogKey = {(byte) 0x44, (byte) 0x89};
                byte[] keyBytes = dialogKey;
                for (int tagIdx = 0, keyIdx = 0; tagIdx < tagBytes.length; tagIdx++, keyIdx++) {
                    if (keyIdx >= keyBytes.length) {
                        keyIdx = 0;
                    }

                    tagBytes[tagIdx] = (byte) (tagBytes[tagIdx] ^ keyBytes[keyIdx]);
                }
                String dialogTag1 = new String(tagBytes, StandardCharsets.UTF_8);
                dialog.showSafely(liveRoom.getChildFragmentManager(), dialogTag1);
            }
        };
        dialog.showSafely(liveRoom.getChildFragmentManager(), codec.decode(new byte[]{}, new byte[]{}));

    }


    /**
     * Removes every pending runnable and message on handler, so no setHostFlags update runs after
     * teardown.
     */
    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each lifecycle callback passes this presenter to the matching PageLifecycleHandlers method.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onStop(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPause(this);
    }

    /**
     * Routes each header click by view id. Every branch needs liveRoom except the fan group icon,
     * which calls setHostTitle directly. The Sensors tracking call at the end runs for every
     * click, whether or not a branch handled it.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.frn || v.getId() == R.id.duq) {
            if (liveRoom != null) {
                GameItem item = liveRoom.getDialogHost();
                if (item != null) {
                    boolean isAnchor = liveRoom.isAnchor();
                    liveRoom.getRoomId();

                    // Host or face clicks open a different card per type. In UP_LIVE and the watch
                    // types the anchor sees their own user card by anchorId. Viewers get a user
                    // dialog or the host card and fire stats 1601 or 1701. AUDIO_UP_LIVE always
                    // shows the host card with 1601, and SHORT sets card source 1 first.
                    if (liveType == LiveType.AUDIO_UP_LIVE) {
                        liveRoom.showHostCard();
                        StatsReporter.track(1601, "");
                    } else if (liveType == LiveType.UP_LIVE) {
                        if (isAnchor) {
                            liveRoom.showUserCard(item.anchorId + "", true, false);
                        } else {
                            liveRoom.showUserDialog(DialogItem.fromTitle(UserManager.instance.getUserId()));
                            StatsReporter.track(1601, "");
                        }
                    } else if ((liveType == LiveType.AUDIO_WATCH_LIVE || liveType == LiveType.WATCH_LIVE || liveType == LiveType.GOLD_GAME_LIVE_WATCH)) {

                        if (isAnchor) {
                            liveRoom.showUserCard(item.anchorId + "", true, false);
                        } else {
                            liveRoom.showHostCard();
                            StatsReporter.track(1701, "");
                        }

                    } else if (liveType == LiveType.SHORT) {
                        liveRoom.setCardSource(1);
                        liveRoom.showHostCard();
                    } else {
                        liveRoom.showHostCard();
                    }
                }
            }
        } else if (v.getId() == R.id.txt_follow) {
            if (liveRoom != null) {
                boolean isAnchor = liveRoom.isAnchor();
                // A follow click by a viewer, or by anyone outside WATCH_LIVE, sets animating so
                // the next setHostFlags plays the animated icon. Only an anchor in WATCH_LIVE uses
                // followAnchor and leaves the flag alone.
                if (liveType == LiveType.WATCH_LIVE) {
                    if (isAnchor) {
                        liveRoom.followAnchor();
                    } else {
                        liveRoom.follow();
                        animating = true;
                    }
                } else {
                    liveRoom.follow();
                    animating = true;
                }
            }
        } else if (v.getId() == R.id.img_welvilio) {
            // The fan group icon opens the invite dialog, with the page value built from these
            // bytes.
            byte[] dBytes = {(byte) 0x01};
            byte[] dKey = {(byte) 0x30, (byte) 0x15};
            byte[] keyBytes = dKey;
            for (int i = 0, j = 0; i < dBytes.length; i++, j++) {
                if (j >= keyBytes.length) {
                    j = 0;
                }

                dBytes[i] = (byte) (dBytes[i] ^ keyBytes[j]);
            }
            String s = new String(dBytes, StandardCharsets.UTF_8);
            setHostTitle(s);
        } else if (v.getId() == R.id.txt_invite) {
            if (liveRoom != null) {
                liveRoom.invite();
                StatsReporter.track(1602, "");
            }
        } else if (v.getId() == R.id.lns) {
            if (liveRoom != null) {
                liveRoom.onBackButtonClick();
            }
        } else if (v.getId() == R.id.dkf) {
            if (liveRoom != null) {
                StatsReporter.track(15102, "");
                liveRoom.onMediaTypeClick();
            }
        } else if (v.getId() == R.id.ink) {
            if (liveRoom != null) {
                liveRoom.onTipClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Toggles between the follow button and the followed badge based on the frame's followState,
     * where only 1 counts as followed. UP_LIVE is skipped because bindView already replaced its
     * follow button with invite.
     */
    @Override
    public void onHostEvent(FrameRecord frame) {
        if (frame == null || followText == null || liveRoom == null || !liveRoom.isAlive()) {
            return;
        }
        if (liveType == LiveType.UP_LIVE) {
            return;
        }
        boolean followedState = (frame.followState == 1);
        if (followedState) {
            followedLayout.setVisibility(View.VISIBLE);
            followText.setVisibility(View.GONE);

        } else {
            followText.setVisibility(View.VISIBLE);
            followedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the face image only when the message uid equals the room id; resets for any other
     * uid are ignored.
     */
    @Override
    public void onUserFaceReset(LMUserFaceResetMsgContent msg) {
        if (msg == null || TextUtils.isEmpty(msg.getUid())) {
            return;
        }
        if (liveRoom != null && liveRoom.isAlive()) {
            if (msg.getUid().equals(liveRoom.getRoomId())) {
                faceImage.loadUrl(msg.getFace(), R.drawable.bzd);
            }

        }

    }

}
