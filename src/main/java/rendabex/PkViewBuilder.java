/*
 * Builds and shows the PK battle view for a PkManager. It inflates the layout into the manager's
 * container and creates a PkBountyPanel wired to a click dispatcher and a chat overlay listener.
 * It then fills the panel from the game info and the user list. The host's entry and the
 * opponent's entry are split by uid. Their names, avatars, win streaks, scores and video frames
 * are set, the frames either from fixed seat rects or from per-user layout data scaled to the
 * video size. Last, both users' statuses are applied and the container is made visible. Since it
 * creates and changes views, run must be called on the UI thread.
 */
package rendabex;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import battle.PanelStatusCallback;
import app.battle.PkBountyPanel;
import battle.PkPairInfo;
import battle.PkSessionInfo;
import app.battle.PropEffectOverlay;

import app.livechat.ChatFragment;
import app.livechat.ChatInputCallback;
import app.livechat.ChatPresenter;

import app.gift.GiftController;

import app.chat.message.ChatMessage;

import app.chat.join.GiftSender;

import app.chat.util.ChatUtils;

import app.content.AnalyticsReporter;

import app.log.LogUtils;
import app.util.StatsReporter;

import app.util3.ScreenUtils;

import app.layout2.LayoutRects;

import config.LayoutConfig;

import app.data.Product;

import app.payload.Detail;

import app.async.pool.ParamEncoder;

import app.session.UserManager;

import app.dialog20.HttpRequests;
import app.dialog20.RequestDispatcher;
import app.dialog20.ValueCallback2;

import app.camera.MemoryStats;

import app.navigation.Version;
import com.beldetia.livesdk.GiftSelectedInfo;

import com.app.immsg.bean.RendaBexInfoData;
import com.app.immsg.bean.RendaBexUserData;
import com.app.immsg.bean.PKPunishGift;
import com.app.immsg.msg.H2hChatMsgContent;
import com.app.immsg.msg.RendaBexHostRankContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import events.EventHub;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PkViewBuilder implements Runnable {
    public final PkManager owner;
    /**
     * Copied into the panel's themeType between setThemeData and applyTheme.
     */
    public final int position;
    /**
     * Holds RendaBexUserData entries. The split loop keeps the last entry whose uid matches hostUid
     * as self and the last other entry as opponent.
     */
    public final List users;
    /**
     * When true, seat and frame effects play for both users; when false, they are left untouched.
     */
    public final boolean showGifts;

    public PkViewBuilder(PkManager pkManager, int i2, List list, boolean z) {
        this.owner = pkManager;
        this.position = i2;
        this.users = list;
        this.showGifts = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Inflated with a null parent, so the view gets its layout params from the container when
        // it is added.
        View inflate = LayoutInflater.from(this.owner.context).inflate(R.layout.crm, null);
        inflate.findViewById(R.id.cox).setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Inverts the host's onPkTouch result: an event the host handles is reported as
                // not consumed here. The host is cast without a null check, so a touch needs a
                // host.
                return !((ChatFragment) PkViewBuilder.this.owner.host).onPkTouch(motionEvent);
            }
        });
        // The view is added before the panel is created, so the panel wraps a view that is already
        // attached.
        this.owner.container.addView(inflate);
        PkManager pkManager = this.owner;
        // The listener reads opponentUser, host and gameInfo from the manager at click time, so it
        // sees the values of that moment and not those at build time.
        pkManager.pkView = new PkBountyPanel(false, inflate, pkManager.context, pkManager.uiHandler, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Dispatches on the view id. Branches that return early call trackViewOnClick
                // themselves; every other path reaches the single call at the end, so each click
                // is tracked exactly once.
                int id = view.getId();
                if (id == R.id.hnr) {
                    // Without an opponent there is no card to show; the click is still tracked
                    // before returning.
                    if (PkViewBuilder.this.owner.opponentUser == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Builds a pinned card message from the opponent's id, nickname and avatar,
                    // with the country as remark.
                    ChatMessage chatMessage = new ChatMessage(PkViewBuilder.this.owner.opponentUser.userId, PkViewBuilder.this.owner.opponentUser.nickname, PkViewBuilder.this.owner.opponentUser.avatarUrl, null, 2, 0, 1);
                    chatMessage.pinned = true;
                    chatMessage.remark = PkViewBuilder.this.owner.opponentUser.country;
                    PkManager pkManager2 = PkViewBuilder.this.owner;
                    PkManager.PkHost pkHost = pkManager2.host;
                    if (pkHost != null) {
                        ((ChatFragment) pkHost).showUserCard(chatMessage);
                    }
                } else if (id == R.id.hmv) {
                    PkManager pkManager3 = PkViewBuilder.this.owner;
                    if (pkManager3.host != null) {
                        // requestId is static and shared, so it is set just before the panel
                        // opens. This branch uses 4 and the eyz branch uses 2.
                        GiftSender.requestId = 4;
                        pkManager3.giftTarget = pkManager3.buildGiftTarget(false);
                        ((ChatFragment) PkViewBuilder.this.owner.host).showGiftPanel((GiftSelectedInfo) null, null);
                    }
                } else if (id == R.id.hnp) {
                    // A logged-in user gets the opponent's card. Otherwise the gift panel opens
                    // with a target built by buildGiftTarget(true).
                    if (ParamEncoder.isLoggedIn()) {
                        ChatMessage chatMessage2 = new ChatMessage(PkViewBuilder.this.owner.opponentUser.userId, PkViewBuilder.this.owner.opponentUser.nickname, PkViewBuilder.this.owner.opponentUser.avatarUrl, null, 2, 0, 1);
                        chatMessage2.pinned = true;
                        chatMessage2.remark = PkViewBuilder.this.owner.opponentUser.country;
                        PkManager pkManager4 = PkViewBuilder.this.owner;
                        PkManager.PkHost pkHost2 = pkManager4.host;
                        if (pkHost2 != null) {
                            ((ChatFragment) pkHost2).showUserCard(chatMessage2);
                        }
                    } else {
                        PkManager pkManager5 = PkViewBuilder.this.owner;
                        if (pkManager5.host != null) {
                            GiftSender.requestId = 4;
                            pkManager5.giftTarget = pkManager5.buildGiftTarget(true);
                            ((ChatFragment) PkViewBuilder.this.owner.host).showGiftPanel((GiftSelectedInfo) null, null);
                        }
                    }
                } else if (id == R.id.hml) {
                    Object tag = view.getTag();
                    // The clicked view's tag must be a host rank entry, and a pkListener must
                    // exist to receive the text.
                    if (tag != null && (tag instanceof RendaBexHostRankContent.Info) && PkViewBuilder.this.owner.pkListener != null) {
                        RendaBexHostRankContent.Info info = (RendaBexHostRankContent.Info) tag;
                        // Both nickname and hostId must be non-empty; otherwise nothing is
                        // submitted.
                        if (!TextUtils.isEmpty(info.nickname) && !TextUtils.isEmpty(info.hostId)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(info.nickname);
                            // Each of the five bytes is XORed with the two-byte key, whose index
                            // cycles 0,1,0,1,0. The resulting UTF-8 text sits between the nickname
                            // and the host id.
                            byte[] bArr = {55, 76, 120, 93, 44};
                            byte[] bArr2 = {17, 57};
                            int i2 = 0;
                            int i3 = 0;
                            while (i2 < 5) {
                                if (i3 >= 2) {
                                    i3 = 0;
                                }
                                bArr[i2] = (byte) (bArr[i2] ^ bArr2[i3]);
                                i2++;
                                i3++;
                            }
                            sb.append(new String(bArr, StandardCharsets.UTF_8));
                            sb.append(info.hostId);
                            ((ChatInputCallback) PkViewBuilder.this.owner.pkListener).submit(sb.toString());
                        }
                    }
                } else if (id == R.id.eyz) {
                    PkManager pkManager6 = PkViewBuilder.this.owner;
                    if (pkManager6.host != null) {
                        GiftSender.requestId = 2;
                        pkManager6.giftTarget = pkManager6.buildGiftTarget(false);
                        // The gift panel opens with a fixed freeMemory of 9, and event 16 is then
                        // reported with the manager's vid.
                        MemoryStats memoryStats = new MemoryStats(1);
                        memoryStats.freeMemory = 9;
                        ((ChatFragment) PkViewBuilder.this.owner.host).showGiftPanel(null, new Version(memoryStats));
                        ChatUtils.reportErrorEvent(16, 1, PkViewBuilder.this.owner.vid, 0);
                    }
                } else if (id != R.id.izc && id != R.id.izb && id != R.id.iza) {
                    if (id != R.id.mmi && id != R.id.mmh && id != R.id.mmg) {
                        if (id == R.id.hmo) {
                            PkManager pkManager7 = PkViewBuilder.this.owner;
                            PkManager.PkHost pkHost3 = pkManager7.host;
                            // Needs both a host and game info. The punish gift is copied field by
                            // field into a Product and sent through the host's gift controller.
                            if (pkHost3 != null && pkManager7.gameInfo != null) {
                                PKPunishGift pKPunishGift = PkViewBuilder.this.owner.gameInfo.punishGift;
                                if (pKPunishGift != null) {
                                    String str = pKPunishGift.giftIcon;
                                    String str2 = pKPunishGift.giftName;
                                    String str3 = pKPunishGift.giftId;
                                    int i4 = pKPunishGift.giftNum;
                                    int i5 = pKPunishGift.giftPrice;
                                    GiftController giftController = ((ChatFragment) pkHost3).giftPanel;
                                    // Without a gift controller the click does nothing beyond
                                    // tracking.
                                    if (giftController != null) {
                                        Product product = new Product();
                                        product.url = str;
                                        product.title = str2;
                                        product.productId = str3;
                                        product.size = i4;
                                        product.code = i5;
                                        giftController.sendItem(product, 0);
                                    }
                                }
                            }
                        } else if (id == R.id.hnq) {
                            // Reported before the request is made, so it is recorded even if the
                            // request fails.
                            AnalyticsReporter.reportStatus(2, 20, PkViewBuilder.this.owner.opponentUser.userId, UserManager.instance.getToken(), 0);
                            // Sent for the opponent with true. Both outcomes hide the badge on the
                            // UI handler, so the badge clears whether the request succeeds or
                            // fails.
                            HttpRequests.requestSimple(PkViewBuilder.this.owner.opponentUser.userId, true, new ValueCallback2() {
                                @Override // app.dialog20.ValueCallback2
                                public void onSuccess(Object obj, boolean z2) {
                                    PkViewBuilder.this.owner.uiHandler.post(new Runnable() {
                                        @Override // java.lang.Runnable
                                        public void run() {
                                            if (PkViewBuilder.this.owner.pkView != null) {
                                                PkViewBuilder.this.owner.pkView.setBadgeVisible(false);
                                            }
                                        }
                                    });
                                }

                                @Override // app.dialog20.ValueCallback2
                                public void onError(Object obj, final boolean z2) {
                                    PkViewBuilder.this.owner.uiHandler.post(new Runnable() {
                                        @Override // java.lang.Runnable
                                        public void run() {
                                            if (PkViewBuilder.this.owner.pkView != null) {
                                                PkViewBuilder.this.owner.pkView.setBadgeVisible(false);
                                            }
                                            // The result event goes out on the hub only when z2 is
                                            // true.
                                            if (z2) {
                                                EventHub.instance().post(new ChatPresenter.ResultEvent(z2, PkViewBuilder.this.owner.opponentUser.userId, PkViewBuilder.this.owner.opponentUser.nickname));
                                            }
                                        }
                                    });
                                    // This part runs on the callback's own thread, outside the
                                    // post. The relation is reported only when z2 is true and the
                                    // opponent is not rid.
                                    PkManager pkManager8 = PkViewBuilder.this.owner;
                                    if (!TextUtils.equals(pkManager8.rid, pkManager8.opponentUser.userId) && z2) {
                                        new StatsReporter().reportRelation(PkViewBuilder.this.owner.pkSessionId, PkViewBuilder.this.owner.pkToken, PkViewBuilder.this.owner.opponentUser.userId);
                                    }
                                }
                            });
                        } else if (id == R.id.fga) {
                            PkManager pkManager9 = PkViewBuilder.this.owner;
                            String str4 = PkManager.logPrefix;
                            pkManager9.showRankDialog();
                        } else if (id == R.id.bow || id == R.id.mak) {
                            PkManager pkManager10 = PkViewBuilder.this.owner;
                            RendaBexInfoData rendaBexInfoData = pkManager10.gameInfo;
                            // Without game info the click is tracked and the branch returns early,
                            // before any link or stats report.
                            if (rendaBexInfoData == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                            Detail detail = rendaBexInfoData.gameInfo;
                            if (detail != null && pkManager10.pkListener != null) {
                                ((ChatInputCallback) pkManager10.pkListener).submit(detail.link);
                            }
                            // mak reports 3013 and bow reports 3018, even when no link was
                            // submitted.
                            if (id == R.id.mak) {
                                StatsReporter.reportClick(3013, "");
                            } else {
                                StatsReporter.reportClick(3018, "");
                            }
                        }
                    } else {
                        // Appending "" turns the country into text. A null country becomes the
                        // string "null".
                        PkManager.openInviteDialog(PkViewBuilder.this.owner, false);
                        if (PkViewBuilder.this.owner.opponentUser != null) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(PkViewBuilder.this.owner.opponentUser.country);
                            sb2.append("");
                            ChatUtils.reportErrorEvent(27, 1, sb2.toString(), 1);
                        }
                    }
                } else {
                    PkManager.openInviteDialog(PkViewBuilder.this.owner, true);
                    // This variant reports the manager's vid instead of the opponent's country.
                    ChatUtils.reportErrorEvent(27, 1, PkViewBuilder.this.owner.vid, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, new PropEffectOverlay.OverlayListener() {
            @Override // app.battle.PropEffectOverlay.OverlayListener
            public void onChatMessage(H2hChatMsgContent h2hChatMsgContent) {
                ((ChatFragment) PkViewBuilder.this.owner.host).onH2hChat(h2hChatMsgContent);
            }
        });
        // Runs right after construction and before any panel field is used below.
        this.owner.pkView.bindViews();
        PkManager pkManager2 = this.owner;
        PkBountyPanel pkBountyPanel = pkManager2.pkView;
        if (pkBountyPanel != null) {
            pkBountyPanel.setThemeData(pkManager2.pkRecord);
            // Set after the theme data and before applyTheme, so applyTheme sees this builder's
            // position.
            this.owner.pkView.themeType = this.position;
            this.owner.pkView.applyTheme();
        }
        PkManager.PkHost pkHost = this.owner.host;
        int width;
        int height;
        // Uses the host's video size when a host exists and the real screen size otherwise. Only
        // the non-fixed layout uses this size to scale per-user rects.
        if (pkHost != null) {
            width = ((ChatFragment) pkHost).getVideoWidth();
            height = ((ChatFragment) this.owner.host).getVideoHeight();
        } else {
            width = ScreenUtils.getRealWidth();
            height = ScreenUtils.getScreenHeight();
        }
        PkManager pkManager3 = this.owner;
        PkBountyPanel pkBountyPanel2 = pkManager3.pkView;
        RendaBexInfoData rendaBexInfoData = pkManager3.gameInfo;
        // gameInfo is read without a check, so run requires the manager to hold game info.
        pkBountyPanel2.roomId = rendaBexInfoData.roomId;
        List userList = this.users;
        String hostUid = pkManager3.hostUid;
        // A positive endTime means the PK is timed; for example, endTime 0 gives false. The flag
        // goes to updateProgress and updateTimerState.
        boolean hasEndTime = rendaBexInfoData.endTime > 0L;
        // host is dereferenced here without a check, which run also requires.
        boolean fixedLayout = ((ChatFragment) pkManager3.host).useFixedLayout();
        boolean showEffects = this.showGifts;
        String logTag = PkManager.logPrefix;
        // XORs the 37 bytes with the repeating two-byte key, then logs the UTF-8 result as debug
        // text under logPrefix.
        byte[] bArr = {-12, -103, -15, -123, -16, -126, -10, -119, -58, -104, -12, -98, -31, -85, -12, -127, -16, -42,
                -75, -115, -32, -120, -4, -119, -5, -113, -16, -65, -31, -115, -25, -104, -46, -115, -8, -119, -75};
        byte[] bArr2 = {-107, -20};
        int keyIndex = 0;
        int dataIndex = 0;
        while (dataIndex < 37) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bArr[dataIndex] = (byte) (bArr[dataIndex] ^ bArr2[keyIndex]);
            dataIndex++;
            keyIndex++;
        }
        LogUtils.debug(logTag, new String(bArr, StandardCharsets.UTF_8));
        // Clears the result flag and hides the four result views (8 is View.GONE), so the build
        // starts with no result overlay.
        pkBountyPanel2.resultShown = false;
        pkBountyPanel2.resultView.setVisibility(8);
        pkBountyPanel2.resultBackground.setVisibility(8);
        pkBountyPanel2.resultTip.setVisibility(8);
        pkBountyPanel2.resultMask.setVisibility(8);
        // The host's own entry is matched by uid; any other entry is the opponent
        RendaBexUserData selfData = null;
        RendaBexUserData opponentData = null;
        for (int index = 0; index < userList.size(); index++) {
            // Matching ignores case, and each entry's userId must be non-null. For example, [host,
            // a, b] gives self = host and opponent = b.
            if (((RendaBexUserData) userList.get(index)).userId.equalsIgnoreCase(hostUid)) {
                selfData = (RendaBexUserData) userList.get(index);
            } else {
                opponentData = (RendaBexUserData) userList.get(index);
            }
        }
        // If either side is missing, the panel fill is skipped. Statuses and visibility below are
        // still applied.
        if (selfData != null && opponentData != null) {
            PkSessionInfo sessionInfo = pkBountyPanel2.sessionInfo;
            // The chained assignments give sessionInfo and pairInfo the same room and uids.
            String roomId = sessionInfo.roomId = pkBountyPanel2.roomId;
            String selfUid = sessionInfo.selfUid = selfData.userId;
            String opponentUid = sessionInfo.opponentUid = opponentData.userId;
            PkPairInfo pairInfo = pkBountyPanel2.pairInfo;
            pairInfo.roomId = roomId;
            pairInfo.selfUid = selfUid;
            pairInfo.opponentUid = opponentUid;
            pkBountyPanel2.selfAvatar.displayImage(selfData.avatarUrl, R.drawable.bzd);
            pkBountyPanel2.selfName.setText(selfData.nickname);
            pkBountyPanel2.opponentAvatar.displayImage(opponentData.avatarUrl, R.drawable.bzd);
            pkBountyPanel2.opponentName.setText(opponentData.nickname);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pkBountyPanel2.selfVideoFrame.getLayoutParams();
            // Fixed layout gives the self frame the seat 0 rect for the current seatMode. For
            // example, top 100 and height 400 set contentTop 100 and contentBottom 500.
            if (fixedLayout) {
                pkBountyPanel2.setContentTop(LayoutRects.getSeatRect(0, LayoutConfig.seatMode).top);
                layoutParams.height = LayoutRects.getSeatRect(0, LayoutConfig.seatMode).height();
                layoutParams.width = LayoutRects.getSeatRect(0, LayoutConfig.seatMode).width();
                layoutParams.setMargins(LayoutRects.getSeatRect(0, LayoutConfig.seatMode).left, 0, 0, 0);
                layoutParams.setMarginStart(LayoutRects.getSeatRect(0, LayoutConfig.seatMode).left);
                layoutParams.setMarginEnd(0);
                int top = LayoutRects.getSeatRect(0, LayoutConfig.seatMode).top;
                pkBountyPanel2.contentBottom = LayoutRects.getSeatRect(0, LayoutConfig.seatMode).height() + top;
            } else {
                // Scales the user's layout box from its reference size to the video size. Height
                // and top come from the scaled rect; width is always half the real screen.
                Rect rect = LayoutRects.scaleRect(selfData.layoutX, selfData.layoutY, selfData.layoutW, selfData.layoutH, selfData.refWidth, selfData.refHeight, width, height);
                layoutParams.height = rect.height();
                layoutParams.width = ScreenUtils.getRealWidth() / 2;
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                int top = rect.top;
                pkBountyPanel2.contentBottom = rect.height() + top;
                pkBountyPanel2.setContentTop(rect.top);
            }
            pkBountyPanel2.selfVideoFrame.setLayoutParams(layoutParams);
            // A streak of 0 or less hides the count and uses gak. A positive streak shows the
            // number with gaj, and with a skin the skin's icon URL is shown alongside the
            // drawable.
            if (selfData.winStreak <= 0) {
                pkBountyPanel2.selfStreakText.setVisibility(8);
                if (pkBountyPanel2.hasSkin()) {
                    pkBountyPanel2.selfStreakIcon.displayImage(pkBountyPanel2.skinConfig.selfIconUrl, R.drawable.gak);
                } else {
                    pkBountyPanel2.selfStreakIcon.setImageResource(R.drawable.gak);
                }
            } else {
                pkBountyPanel2.selfStreakText.setVisibility(0);
                if (pkBountyPanel2.hasSkin()) {
                    pkBountyPanel2.selfStreakIcon.displayImage(pkBountyPanel2.skinConfig.selfIconUrl, R.drawable.gaj);
                } else {
                    pkBountyPanel2.selfStreakIcon.setImageResource(R.drawable.gaj);
                }
                LMTextView selfStreakView = pkBountyPanel2.selfStreakText;
                StringBuilder selfStreak = new StringBuilder();
                // Appending "" turns the int into text; for example, 3 gives "3".
                selfStreak.append(selfData.winStreak);
                selfStreak.append("");
                selfStreakView.setText(selfStreak.toString());
            }
            int selfScore = selfData.score;
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) pkBountyPanel2.opponentVideoFrame.getLayoutParams();
            // The opponent uses seat 1. Content top and bottom are not changed here, so they
            // follow the self seat.
            if (fixedLayout) {
                layoutParams1.height = LayoutRects.getSeatRect(1, LayoutConfig.seatMode).height();
                layoutParams1.width = LayoutRects.getSeatRect(1, LayoutConfig.seatMode).width();
                layoutParams1.setMargins(LayoutRects.getSeatRect(1, LayoutConfig.seatMode).left, 0, 0, 0);
                layoutParams1.setMarginStart(LayoutRects.getSeatRect(1, LayoutConfig.seatMode).left);
                layoutParams1.setMarginEnd(0);
            } else {
                layoutParams1.height = LayoutRects.scaleRect(opponentData.layoutX, opponentData.layoutY, opponentData.layoutW, opponentData.layoutH, opponentData.refWidth, opponentData.refHeight, width, height).height();
                layoutParams1.width = ScreenUtils.getRealWidth() / 2;
                // Non-fixed layout puts the opponent in the right half. For example, on a 1080 px
                // screen the width is 540 and the start margin is 540.
                layoutParams1.setMargins(ScreenUtils.getRealWidth() / 2, 0, 0, 0);
                layoutParams1.setMarginStart(ScreenUtils.getRealWidth() / 2);
                layoutParams1.setMarginEnd(0);
            }
            if (opponentData.winStreak <= 0) {
                pkBountyPanel2.opponentStreakText.setVisibility(8);
                if (pkBountyPanel2.hasSkin()) {
                    pkBountyPanel2.opponentStreakIcon.displayImage(pkBountyPanel2.skinConfig.opponentIconUrl, R.drawable.gak);
                } else {
                    pkBountyPanel2.opponentStreakIcon.setImageResource(R.drawable.gak);
                }
            } else {
                pkBountyPanel2.opponentStreakText.setVisibility(0);
                if (pkBountyPanel2.hasSkin()) {
                    // The opponent's positive-streak icon is gai, not the gaj used for self.
                    pkBountyPanel2.opponentStreakIcon.displayImage(pkBountyPanel2.skinConfig.opponentIconUrl, R.drawable.gai);
                } else {
                    pkBountyPanel2.opponentStreakIcon.setImageResource(R.drawable.gai);
                }
                LMTextView opponentStreakView = pkBountyPanel2.opponentStreakText;
                StringBuilder opponentStreak = new StringBuilder();
                opponentStreak.append(opponentData.winStreak);
                opponentStreak.append("");
                opponentStreakView.setText(opponentStreak.toString());
            }
            pkBountyPanel2.opponentVideoFrame.setLayoutParams(layoutParams1);
            pkBountyPanel2.opponentSmallAvatar.displayImage(opponentData.avatarUrl, 0);
            LMTextView opponentNameView = pkBountyPanel2.opponentSmallName;
            StringBuilder opponentNameText = new StringBuilder();
            opponentNameText.append(opponentData.nickname);
            opponentNameText.append("");
            opponentNameView.setText(opponentNameText.toString());
            int opponentScore = opponentData.score;
            // Asks for the opponent's status, and a PanelStatusCallback bound to this panel
            // receives the result.
            new RequestDispatcher().request(opponentData.userId, new PanelStatusCallback(pkBountyPanel2), 1);
            pkBountyPanel2.updateScore(selfScore, opponentScore);
            // Score text and progress come from the same two scores; the progress also gets the
            // timed flag.
            pkBountyPanel2.updateProgress(selfScore, opponentScore, hasEndTime);
            pkBountyPanel2.progressLayout.setVisibility(0);
            AppCompatImageView gameIcon = pkBountyPanel2.gameIcon;
            if (gameIcon != null) {
                Detail detail = rendaBexInfoData.gameInfo;
                if (detail != null) {
                    // Category 102 with subtype 1 gets dtx and any other game gets fzv. With no
                    // game detail or no icon view, the icon is left as it is.
                    if ("102".equals(detail.category) && detail.subType == 1) {
                        gameIcon.setImageResource(R.drawable.dtx);
                    } else {
                        gameIcon.setImageResource(R.drawable.fzv);
                    }
                }
            }
            pkBountyPanel2.updateTimerState(hasEndTime);
            // The VS animation starts anew each time the view is built.
            pkBountyPanel2.vsView.startAnimation(AnimationUtils.loadAnimation(pkBountyPanel2.context, R.anim.cz));
            if (showEffects) {
                pkBountyPanel2.selfSeatEffect.setVisibility(0);
                pkBountyPanel2.selfSeatEffect.play(selfData.seatEffectUrl, 0);
                pkBountyPanel2.opponentSeatEffect.setVisibility(0);
                pkBountyPanel2.opponentSeatEffect.play(opponentData.seatEffectUrl, 0);
                // The opponent's seat effect is flipped around the Y axis, and the middle effect
                // is hidden while the four effects play.
                pkBountyPanel2.opponentSeatEffect.setRotationY(180.0F);
                pkBountyPanel2.selfFrameEffect.setVisibility(0);
                pkBountyPanel2.selfFrameEffect.play(selfData.frameEffectUrl, 0);
                pkBountyPanel2.middleEffect.setVisibility(8);
                pkBountyPanel2.opponentFrameEffect.setVisibility(0);
                pkBountyPanel2.opponentFrameEffect.play(opponentData.frameEffectUrl, 0);
            }
            pkBountyPanel2.showBountyStatus(rendaBexInfoData.gameInfo);
            String endLogTag = PkManager.logPrefix;
            // The 40 bytes are XORed with a repeating two-byte key and logged as UTF-8 debug text
            // once the fill ends.
            byte[] bArr3 = {82, -85, 87, -73, 86, -80, 80, -69, 96, -86, 82, -84, 71, -103, 82, -77, 86, -28, 19, -65, 70,
                    -70, 90, -69, 93, -67, 86, -115, 71, -65, 65, -86, 116, -65, 94, -69, 19, -69, 93, -70};
            byte[] bArr4 = {51, -34};
            int dataIndex2 = 0;
            int keyIndex2 = 0;
            while (dataIndex2 < 40) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                bArr3[dataIndex2] = (byte) (bArr3[dataIndex2] ^ bArr4[keyIndex2]);
                dataIndex2++;
                keyIndex2++;
            }
            LogUtils.debug(endLogTag, new String(bArr3, StandardCharsets.UTF_8));
        }
        PkManager pkManager4 = this.owner;
        // Runs even when the split failed, so selfUser and opponentUser must both be set. True
        // marks self and false marks the opponent.
        pkManager4.pkView.updateUserStatus(pkManager4.selfUser.status, true);
        PkManager pkManager5 = this.owner;
        pkManager5.pkView.updateUserStatus(pkManager5.opponentUser.status, false);
        // The container becomes visible (0 is View.VISIBLE) only after everything above is set,
        // and refreshLayout then runs on it.
        this.owner.container.setVisibility(0);
        BaseVcallControl.refreshLayout(this.owner.container);
    }
}
