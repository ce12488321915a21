/*
 * Applies the result of a user-card request to a UserCardDialog. onSuccess ignores anything that
 * is not a CardInfo. When a user is present, it copies flags onto the host, picks the dialog
 * layout from who is viewing whom, and pushes the same flags into the host's
 * AnchorDialogController. It then fills or hides the optional sections, inflating their ViewStubs
 * only on first need. A CardInfo without a user, and any failure, shows a timed toast instead.
 * Host fields are assigned first and the controller sync reads them afterwards, so later steps see
 * the new values.
 */
package app.room.ui;

import static com.beldetia.user.dialog.AnchorBaseDialog.AnchorDialogType.ADMIN;
import static com.beldetia.user.dialog.AnchorBaseDialog.AnchorDialogType.ARTIFACT;
import static com.beldetia.user.dialog.AnchorBaseDialog.AnchorDialogType.AUDIENCE;
import static com.beldetia.user.dialog.AnchorBaseDialog.AnchorDialogType.BOZHU;
import static com.beldetia.user.dialog.AnchorBaseDialog.AnchorDialogType.ME;
import static com.beldetia.user.dialog.AnchorBaseDialog.AnchorDialogType.UNKNOWN;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import app.anchor.UserCardDialog;
import app.session.CardInfo;
import app.session.UserManager;
import app.session.UserProfile;
import live.widget.MemberListView;
import app.listdetail.TagAdapter2;
import app.listdetail.TagItem;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.ui.listeners2.ToastHelper;
import app.chat9.AnchorDialogController;
import app.dialog20.RequestDispatcher;
import app.flash2.FlashStyle;
import media.loader2.ImageLoader2;

import com.beldetia.user.dialog.AnchorBaseDialog;
import com.plusme.live.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class RoomInfoCallback implements RequestDispatcher.ResultCallback {

    public final UserCardDialog host;

    public RoomInfoCallback(UserCardDialog host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object data) {
        boolean isForbidden;
        boolean isLoading;
        boolean isMuted;
        boolean isSending;
        // Any result that is not a CardInfo, including null, is dropped without a toast.
        if (data == null || !(data instanceof CardInfo)) {
            return;
        }
        CardInfo info = (CardInfo) data;
        // Without a user the card fields are left untouched and only a toast appears.
        if (info.user != null) {
            host.isAdminOpen = true;
            host.userInfo = info.user;
            // Each of these integer flags counts as true only when it equals 1, so a value such as
            // 2 is false.
            host.isSelfPlayable = host.userInfo.selfPlayable == 1;
            host.isFollowed = info.followFlag == 1;
            host.userInfo.followed = host.isFollowed;
            // forbidFlag counts only at exactly 257; any other nonzero value leaves the user not
            // forbidden.
            isForbidden = info.forbidFlag == 257;
            host.isBanned = isForbidden;
            isLoading = info.loadingFlag == 1;
            isMuted = info.mutedFlag == 1;
            isSending = info.sendingFlag == 1;
            // The viewer is the card's own user when the stored token string equals the card's
            // userId.
            host.isMe = TextUtils.equals(UserManager.instance.getToken(), host.userInfo.userId);
            // On the viewer's own card, login platform and bind info are copied from the current
            // user onto the fetched profile before saving. The saved profile therefore keeps those
            // values rather than the fetched ones.
            if (host.isMe) {
                host.userInfo.loginType.platformId = UserManager.instance.getCurrentUser().loginType.platformId;
                host.userInfo.loginType.platformName = UserManager.instance.getCurrentUser().loginType.platformName;
                host.userInfo.bindInfo = UserManager.instance.getCurrentUser().bindInfo;
                UserManager.instance.saveUser(host.userInfo);
                host.switchDialogType(ME, UNKNOWN);
            } else if (host.isHost) {
                host.switchDialogType(BOZHU, UNKNOWN);
            } else if (host.cancelable | host.visible) {
                if (isLoading | isSending) {
                    host.switchDialogType(ADMIN, ADMIN);
                } else if (host.isOwner) {
                    host.switchDialogType(ADMIN, BOZHU);
                } else {
                    host.switchDialogType(ADMIN, AUDIENCE);
                }
            } else if (host.isArtifact) {
                // Artifact viewers follow the same three-way rule for the second type as the admin
                // branch.
                if (isLoading | isSending) {
                    host.switchDialogType(ARTIFACT, ADMIN);
                } else if (host.isOwner) {
                    host.switchDialogType(ARTIFACT, BOZHU);
                } else {
                    host.switchDialogType(ARTIFACT, AUDIENCE);
                }
            } else {
                // The second type is BOZHU only when myUserId matches the card's user, otherwise
                // UNKNOWN.
                AnchorBaseDialog.AnchorDialogType viewerType = TextUtils.equals(host.myUserId, host.userInfo.userId) ? BOZHU : UNKNOWN;
                host.switchDialogType(AUDIENCE, viewerType);
            }
            AnchorDialogController dialogController = host.dialogController;
            if (dialogController != null) {
                boolean isHost = host.isOwner;
                boolean isAdmin = host.cancelable;
                boolean isSuperAdmin = host.visible;
                boolean isArtifact = host.isArtifact;
                String targetNickname = host.targetNickname;
                UserProfile userInfo = host.userInfo;
                String targetSign = host.targetSign;
                // Names differ across the boundary: isOwner goes to isVideo, cancelable to
                // isShowing, visible to useAltId and isArtifact to isFollowing. A rename on either
                // side must keep this mapping.
                dialogController.isVideo = isHost;
                dialogController.isLoading = isLoading;
                dialogController.isSending = isSending;
                dialogController.isShowing = isAdmin;
                dialogController.useAltId = isSuperAdmin;
                dialogController.isMuted = isMuted;
                dialogController.isForbidden = isForbidden;
                dialogController.senderName = targetNickname;
                dialogController.reportInfo = userInfo;
                dialogController.reportExtra = targetSign;
                dialogController.isFollowing = isArtifact;
            }

            // Precondition: when canShowReport is set, host.dialogController must be non-null,
            // since it is dereferenced here without a check. Event 2002 is reported with an empty
            // second argument before the dialog opens.
            if (host.canShowReport) {
                StatsReporter.report(2002, "");
                dialogController.showReportDialog();
            }
            host.userInfo = info.user;
            host.updateUserInfo();
            host.hostInfoView.setShowOff(host.isSelfPlayable);
            host.hostInfoView.setFollow(host.isFollowed);
            // The room entry shows only when showRoomButton and selfPlayable are both true.
            boolean showRoomButton = host.showRoomButton;
            boolean entryVisible = showRoomButton && host.isSelfPlayable;
            // A ViewStub can be inflated only once, so stub R.id.hkh is inflated only while
            // extraView is still null. Later results only toggle the visibility of the view found
            // then.
            if (entryVisible && host.extraView == null) {
                View dialogView = host.getDialogView();
                if (dialogView != null) {
                    ViewStub stub = dialogView.findViewById(R.id.hkh);
                    if (stub != null) {
                        host.extraView = stub.inflate().findViewById(R.id.ffe);
                        if (host.extraView != null) {
                            host.extraView.setOnClickListener(host);
                        }
                    }
                }
            }
            // Runs on every result, so an entry shown earlier hides again if a later result
            // disqualifies it.
            if (host.extraView != null) {
                host.extraView.setVisibility(entryVisible ? View.VISIBLE : View.GONE);
            }
            ArrayList<TagItem> tagItems = host.userInfo.tags;
            // A null tag list and an empty tag list both hide the tag row.
            boolean tagVisible = tagItems != null && !tagItems.isEmpty();
            if (tagVisible) {
                MemberListView avatarView = host.avatarView;
                if (avatarView == null && avatarView == null) {
                    View dialogView = host.getDialogView();
                    if (dialogView != null) {
                        ViewStub stub = dialogView.findViewById(R.id.jmv);
                        if (stub != null) {
                            // One-time inflation of stub R.id.jmv, under the same rule as the room
                            // entry.
                            host.avatarView = stub.inflate().findViewById(R.id.ltj);
                        }
                    }
                }
                if (host.avatarView != null) {
                    host.avatarView.setVisibility(View.VISIBLE);
                    if (host.avatarView.memberList != null) {
                        host.avatarView.memberList.setVisibility(View.VISIBLE);
                    }
                    TagAdapter2 adapter = host.avatarView.adapter;
                    if (adapter != null) {
                        adapter.setItems(tagItems);
                    }
                }
            } else {
                if (host.avatarView != null) {
                    host.avatarView.setVisibility(View.GONE);
                }
            }
            // The animated badge loads only when the nobility resource name is non-empty and
            // svgaView exists. The view is made visible before loading. A name that is not a valid
            // URL is only logged, which leaves the view visible with no load started.
            if (host.userInfo.nobilityInfo != null && host.userInfo.nobilityInfo.resourceInfo != null
                    && !TextUtils.isEmpty(host.userInfo.nobilityInfo.resourceInfo.resourceName)
                    && host.svgaView != null) {
                host.svgaView.setVisibility(View.VISIBLE);
                try {
                    ImageLoader2 loader = ImageLoader2.instance;
                    // GiftIconLoader puts the loaded result into svgaView and starts playback.
                    loader.load(new URL(host.userInfo.nobilityInfo.resourceInfo.resourceName), new GiftIconLoader(host), null);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            host.hostInfoView.refreshVisibility();
            // One-time inflation of stub R.id.fkn. Its three child views and its click handler are
            // bound only here, so the branch below relies on them having been found.
            if (host.tempRoute == null && host.tempRoute == null) {
                View dialogView = host.getDialogView();
                if (dialogView != null) {
                    ViewStub viewStub = dialogView.findViewById(R.id.fkn);
                    if (viewStub != null) {
                        host.tempRoute = viewStub.inflate();
                        host.spareTitleView = host.tempRoute.findViewById(R.id.fkh);
                        host.vipPlaceholder = host.tempRoute.findViewById(R.id.fke);
                        host.tempLabel = host.tempRoute.findViewById(R.id.gzb);
                        host.tempRoute.setOnClickListener(host);
                    }
                }
            }
            if (host.tempRoute != null) {
                // Flash title and content must both be non-empty. In that case the flash text and
                // icon replace tempLabel; otherwise tempLabel shows and the flash title view
                // hides. flashTitle is only tested, while flashContent is the text actually
                // displayed.
                if (!TextUtils.isEmpty(host.userInfo.flashTitle) && !TextUtils.isEmpty(host.userInfo.flashContent)) {
                    host.tempLabel.setVisibility(View.GONE);
                    host.spareTitleView.setVisibility(View.VISIBLE);
                    host.spareTitleView.setText(host.userInfo.flashContent);
                    host.spareTitleView.setFlashConfigWithFallback(FlashStyle.ofBra(host.userInfo.locationInfo), FlashStyle.ofColor(-1));
                    host.vipPlaceholder.loadImage(host.userInfo.flashIconUrl, R.drawable.bzd);
                } else {
                    host.tempLabel.setVisibility(View.VISIBLE);
                    host.spareTitleView.setVisibility(View.GONE);
                }
            }
            // On the viewer's own card, judged by targetUserId against the current user's userId
            // rather than by the token test behind isMe, the entry needs canAdminRoom and roomOpen
            // both equal to 1 and DeviceChecks.isFeatureEnabled.
            if (Objects.equals(host.targetUserId, UserManager.instance.getCurrentUser().userId)) {
                if (UserManager.instance.getCurrentUser().canAdminRoom == 1 && UserManager.instance.getCurrentUser().roomOpen == 1
                        && DeviceChecks.isFeatureEnabled()) {
                    host.rootLayout.setVisibility(View.VISIBLE);
                } else {
                    host.rootLayout.setVisibility(View.GONE);
                }
            } else if (host.userInfo != null && host.userInfo.roomEntryInfo != null) {
                // On another user's card every roomEntryInfo check must pass, roomStatus must not
                // be 2, and canAdminRoom must be 1. Example: roomStatus 2 hides the entry even
                // when all other checks pass. A missing roomEntryInfo also hides it.
                if (!(host.userInfo.roomEntryInfo.matchesKind() && host.userInfo.roomEntryInfo.isWithinWindow()
                        && host.userInfo.roomEntryInfo.matchesLabel() && host.userInfo.roomStatus != 2
                        && DeviceChecks.isFeatureEnabled() && host.userInfo.canAdminRoom == 1)) {
                    host.rootLayout.setVisibility(View.GONE);
                } else {
                    host.rootLayout.setVisibility(View.VISIBLE);
                }
            } else {
                host.rootLayout.setVisibility(View.GONE);
            }
        } else {
            // 异或解码提示文案
            byte[] message = {};
            // Each array is XOR-ed byte by byte with a two-byte key used in turn, with k wrapping
            // to 0 after index 1. The results become the toast text and its single argument for
            // ToastHelper.showTimedToast.
            byte[] messageKey = {-23, -27};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            String text = new String(message, StandardCharsets.UTF_8);
            String[] args = new String[1];
            byte[] arg = {120};
            byte[] argKey = {72, -35};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                arg[i] ^= argKey[k];
            }
            args[0] = new String(arg, StandardCharsets.UTF_8);
            ToastHelper.showTimedToast(text, args);
        }
    }

    /**
     * On failure the host is left unchanged and only a timed toast appears. Its text and one
     * argument are built with the same repeating two-byte-key XOR, with each loop bounded by the
     * array's own length.
     */
    @Override
    public void onFailure() {
        // 异或解码提示文案
        byte[] message = {};
        byte[] messageKey = {122, 60};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        String text = new String(message, StandardCharsets.UTF_8);
        String[] args = new String[1];
        byte[] arg = {9};
        byte[] argKey = {56, -92};
        for (int i = 0, k = 0; i < arg.length; i++, k++) {
            if (k >= argKey.length) {
                k = 0;
            }
            arg[i] ^= argKey[k];
        }
        args[0] = new String(arg, StandardCharsets.UTF_8);
        ToastHelper.showTimedToast(text, args);
    }
}
