/*
 * Applies a profile lookup result to AnchorProfileActivity on the activity's handler. Code 1
 * carries a UserProfile that becomes the page's userInfo, keeping any nickname and avatar already
 * on the page, and is pushed into the replay fragment and adapter. Its ban, block and account
 * states then decide whether the page closes, shows a restricted view, or goes on to set up the
 * scroll helper, follow button and header. Code 12 shows a blocking overlay, and any other code
 * shows a timed toast. Follow-up work is signalled to the page handler with what 17 and what 1
 * messages.
 */
package app.home2;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.media2.ResultCallback;
import app.scroll.OffsetHelper;
import app.session.UserManager;
import app.session.UserProfile;
import app.live.widget.FollowButtonView;
import app.live.ui2.UiUtils;
import app.util.DeviceChecks;
import app.ui.listeners2.ToastHelper;
import app.support2.Preferences;
import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.crash.ViewUtils;
import app.res.ResourceProvider;
import com.beldetia.user.adapter.LiveReplayAdapter;
import com.beldetia.user.fra.LiveRecordFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class RoomStateCallback implements ResultCallback {
    public final AnchorProfileActivity page;

    public RoomStateCallback(AnchorProfileActivity page) {
        this.page = page;
    }

    @Override
    public void onResult(int code, final Object data) {
        page.handler.post(new Runnable() {
            @Override
            public void run() {
                // pageReady is cleared on every result before any branch runs, even when the
                // activity is finishing.
                page.pageReady = false;
                // Nothing else is touched once the activity is finishing or destroyed.
                if (!page.isFinishing() && !page.isDestroyed()) {
                    // Loading is dismissed only when a list fragment exists and is not refreshing;
                    // otherwise the indicator stays as it is.
                    if (page.listFragment != null && !page.listFragment.refreshing) {
                        page.dismissLoading();
                    }

                    if (code == 1) {
                        // The cast assumes code 1 always carries a UserProfile; any other type
                        // throws ClassCastException.
                        UserProfile newInfo = (UserProfile)data;
                        // The nickname and avatar already on the page override those in the new
                        // result.
                        if (page.userInfo != null) {
                            newInfo.nickname = page.userInfo.nickname;
                            newInfo.avatar = page.userInfo.avatar;
                        }

                        page.userInfo = newInfo;
                        page.schedulePlaybackReport();
                        if (page.subVipInfo != null && page.userInfo != null) {
                            // The subscription guide is shown only when subVipInfo is already set
                            // at this point.
                            AnchorProfileActivity.showSubscriptionGuide(page, page.subVipInfo);
                        }

                        if (page.userInfo != null && TextUtils.isEmpty(page.userInfo.nickname) || TextUtils.isEmpty(page.userInfo.avatar)) {
                            // Missing names or avatars fall back to the page's extraNickname and
                            // extraAvatarUrl.
                            page.userInfo.nickname = page.extraNickname;
                            page.userInfo.avatar = page.extraAvatarUrl;
                        }

                        LiveRecordFragment fragment = page.liveRecordFragment;
                        UserProfile profile = page.userInfo;
                        // The replay fragment is required, and a null fragment throws
                        // NullPointerException here.
                        Objects.requireNonNull(fragment);
                        if (profile != null) {
                            fragment.replayInfo = profile;
                            LiveReplayAdapter adapter = fragment.adapter;
                            if (adapter != null) {
                                adapter.userInfo = profile;
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Message 17 tells the handler whether the current user's token has a
                        // stored record. Its obj is true when there is no record and false when
                        // there is one.
                        if (!Preferences.getInstance(page.getApplicationContext()).hasRecord(UserManager.instance.getToken())) {
                            Message m = Message.obtain(page.handler, 17);
                            m.obj = true;
                            m.sendToTarget();
                        } else {
                            Message m = Message.obtain(page.handler, 17);
                            m.obj = false;
                            m.sendToTarget();
                        }

                        // A banned or blocked profile closes the page with a toast, unless its
                        // vipType is admin or official. Those types get restricted view 9 instead.
                        if (newInfo != null && (newInfo.banState == 1 || newInfo.blockState == 1)) {
                            if (!UserProfile.isAdminType(newInfo.vipType) && !UserProfile.isOfficialType(newInfo.vipType)) {
                                page.showToastText(ResourceProvider.getInstance().getString(R.string.fjw));
                                page.finishWithTransition();
                            } else {
                                page.showRestrictedView(false, true, 9);
                            }

                        } else {
                            // accountState 0 continues normal setup. 1 records privateMode and
                            // shows restricted view 8. 2 shows restricted view 7 only for admin or
                            // official profiles. Any other value, and 2 for ordinary profiles,
                            // shows a toast and closes the page.
                            int result = newInfo.accountState;
                            if (result != 0) {
                                if (result != 1) {
                                    if (result != 2) {
                                        String m = ResourceProvider.getInstance().getString(R.string.anu);
                                        page.showToastText(m);
                                        page.finishWithTransition();
                                    } else if (UserProfile.isAdminType(newInfo.vipType) || UserProfile.isOfficialType(newInfo.vipType)) {
                                        page.showRestrictedView(false, true, 7);
                                    } else {
                                        String m = ResourceProvider.getInstance().getString(R.string.anu);
                                        page.showToastText(m);
                                        page.finishWithTransition();
                                    }
                                } else {
                                    page.isPrivate = newInfo.privateMode == 1;
                                    page.showRestrictedView(true, false, 8);
                                }

                            } else {
                                // The scroll helper is created once per page and reused by later
                                // results.
                                if (page.scrollHelper == null) {
                                    page.scrollHelper = new OffsetHelper(page.emptyStub, page);
                                }

                                if (page.userInfo != null) {
                                    profile = page.userInfo;
                                    page.scrollHelper.bind(profile.badge);
                                }

                                // The anchor button path needs applyInfo and a follow button view.
                                if (page.userInfo != null && page.userInfo.applyInfo != null && page.followButton != null) {
                                    byte[] tag = {};
                                    XorCodec codec = ChatUtils.xorCodec;
                                    // Each check is logged before the decision, with event names
                                    // and messages produced by the codec.
                                    FileLogger.logEvent(codec.decode(tag, new byte[]{}),
                                            codec.decode(new byte[]{}, new byte[]{}) + page.userInfo.applyInfo.isLevelReached());
                                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                                            codec.decode(new byte[]{}, new byte[]{}) + page.userInfo.applyInfo.isFansReached());
                                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                                            codec.decode(new byte[]{}, new byte[]{}) + page.userInfo.applyInfo.isDurationReached());
                                    String s = codec.decode(new byte[]{}, new byte[]{});
                                    ViewUtils.appendAndSend(new StringBuilder()
                                        .append(codec.decode(new byte[]{}, new byte[]{})), page.userInfo.userType, s);
                                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                                            codec.decode(new byte[]{}, new byte[]{}) + DeviceChecks.isFeatureEnabled());
                                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                                            codec.decode(new byte[]{}, new byte[]{}) + UserManager.instance.isFree());
                                    String s1 = codec.decode(new byte[]{}, new byte[]{});
                                    UiUtils.sendLogFlag(new StringBuilder()
                                        .append(codec.decode(new byte[]{}, new byte[]{})), page.userInfo.applyInfo.limitState == 0, s1);
                                    profile = page.userInfo;
                                    // The anchor button is shown only when every condition holds.
                                    // Level, fans and duration must be reached, userType must not
                                    // be 2, the device feature must be enabled, limitState must be
                                    // 0 and the user must be free. Any failure hides both the
                                    // button and the header.
                                    if (!profile.applyInfo.isLevelReached() || !profile.applyInfo.isFansReached() || !profile.applyInfo.isDurationReached() || profile.userType == 2 || !DeviceChecks.isFeatureEnabled() || profile.applyInfo.limitState != 0 || !UserManager.instance.isFree()) {
                                        page.followButton.setAnchorVisible(false);
                                        page.headerLayout.setVisibility(8);
                                    } else {
                                        page.followButton.setUid(page.uid);
                                        page.followButton.setAnchorVisible(true);
                                        page.reportAccessInfo(codec.decode(new byte[]{}, new byte[]{}),
                                                codec.decode(new byte[]{}, new byte[]{}),
                                                codec.decode(new byte[]{}, new byte[]{}));
                                        // When the button is shown, the header follows
                                        // subEntryEnabled: 1 shows it, and any other value hides
                                        // it.
                                        if (page.userInfo.subEntryEnabled == 1) {
                                            page.headerLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            page.headerLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // Without applyInfo or a button, the anchor button is hidden.
                                    // The header is also hidden unless the page shows the current
                                    // user.
                                    FollowButtonView followButton = page.followButton;
                                    if (followButton != null) {
                                        followButton.setAnchorVisible(false);
                                    }

                                    if (!Objects.equals(page.uid, UserManager.instance.getCurrentUser().userId)) {
                                        page.headerLayout.setVisibility(8);
                                    }
                                }

                                // For the user's own profile, this runs last and overrides the
                                // header state set above. It uses the current user's subscription
                                // flags and the device feature.
                                if (Objects.equals(page.uid, UserManager.instance.getCurrentUser().userId)) {
                                    if (UserManager.instance.getCurrentUser().subEntryEnabled == 1 && UserManager.instance.getCurrentUser().subQualified == 1 && DeviceChecks.isFeatureEnabled()) {
                                        page.headerLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        page.headerLayout.setVisibility(View.GONE);
                                    }
                                }

                                // Message 1 is sent only on the accountState 0 path, after header
                                // setup.
                                Message.obtain(page.handler, 1).sendToTarget();
                            }
                        }
                    } else if (code == 12) {
                        // Code 12 shows the blocking overlay and does nothing else.
                        page.showBlockingOverlay();
                    } else {
                        // Any other code leaves the page not ready and shows a timed toast built
                        // from a short XOR-decoded byte array.
                        page.pageReady = false;
                        byte[] key = {126, 41};
                        byte[] enc = {47};
                        for (int i = 0; i < enc.length; i++) enc[i] ^= key[i % key.length];
                        ToastHelper.showTimedToast(new String(enc, StandardCharsets.UTF_8));
                    }
                }
            }
        });
    }
}
