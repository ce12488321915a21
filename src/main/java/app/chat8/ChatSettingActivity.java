/*
 * Runs the settings screen for one conversation, opened with start and returning its state through
 * finish. onCreate reads the launch extras into userInfo, remind and topped, and derives chatType
 * from userInfo.rank. It then binds the views, fills them differently for chatType 2 and other
 * types, and sends one metrics record. onClick dispatches on the tapped view id to open the
 * profile, toggle mute or pin, or run the block, report or confirmation-dialog flows. The blocked,
 * muted and topped flags and resultIntent are shared between those handlers and finish, which
 * writes remind and the pinned state back to the caller.
 */
package app.chat8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.live.widget.AvatarView;
import app.live.room.BaseActivity;
import app.ads.query.ConfirmDialog;
import app.ads.query.StateGate;
import app.media2.ResultCallback;
import app.codec.Codecs;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.letter.Presenter.util.ResourceIdLookup;
import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.chat3.BlockManager;
import app.chat3.SessionListManager;
import app.crypto.XorCodec;
import app.dialog20.DialogCallbackClickListener2;
import app.dialog20.NullSafeDialogCallbackListener;
import app.dialog20.ShareDialogDismissListener;
import app.dialog20.SimpleDismissClickListener2;
import app.stream.MetricsReporter;
import moderation.BlockResultCallback;
import app.listeners2.RequestHelper;
import app.support2.Preferences;
import app.home2.ProfileNavigator;
import app.media.thumb.ReportDialogFragment;
import app.main.ReportType;
import app.request13.CodeRequest;
import app.session.LiveApi;
import app.session.UserManager;
import app.session.UserProfile;
import ui.statusbar.StatusBarHelper;
import strings.TextAppender;
import app.text.TextBuilder;
import app.util3.ToastUtils;
import app.dialog9.SafeDialog;
import app.widget.BitmapGuardImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ChatSettingActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Extra name for the pinned state: start writes the caller's int, onCreate treats 1 as pinned,
     * and finish writes 1 or 0 back under the same name.
     */
    public static final String keyType;
    /**
     * Extra name for the remind flag: start writes it, onCreate reads it with a default of true,
     * and finish returns the unchanged value.
     */
    public static final String keyRemind;

    /**
     * Chooses the label in updateBlockText and the block dialog, and is read again inside the
     * block callback to pick between its two request paths.
     */
    public boolean blocked = false;
    /**
     * Mirrors the mute toggle; onCreate loads it from StateGate for chatType 2 and from
     * BlockManager otherwise, and each tap flips it before saving.
     */
    public boolean muted = false;
    /**
     * Pinned state, flipped on each pin tap that passes the network check; finish returns it as 1
     * or 0.
     */
    public boolean topped = false;

    public UserInfo userInfo;
    /**
     * Holds exactly one id, the current user's, rebuilt in onCreate so updateSessionBlock always
     * receives a one-element list.
     */
    public ArrayList<String> userIds = new ArrayList<>();
    public UserProfile chatInfo;
    public LMTextView nameView;
    public AvatarView avatarView;
    public LMTextView remarkView;
    public BitmapGuardImageView muteToggle;
    public BitmapGuardImageView topToggle;
    public LinearLayout actionBar;
    public LMTextView blockView;
    public LMTextView reportView;
    public ReportDialogFragment reportDialog;
    /**
     * Copied from userInfo.rank in onCreate; 2 hides the profile, block and report actions, and 1
     * makes onResume fetch details.
     */
    public int chatType;
    public String sourceTag;
    public boolean remind;
    /**
     * While false, pin taps return before changing the icon or sending a request; it is cleared as
     * soon as a pin request is sent.
     */
    public boolean topEnabled = true;
    /**
     * A single result intent: the confirmation listeners add their extras to it during the
     * screen's life, and finish adds remind and the pinned state and hands it to setResult.
     */
    public final Intent resultIntent = new Intent();

    static {
        // Both keys are decoded once at class load, so start, onCreate and finish all use the same
        // extra names.
        XorCodec codec = Codecs.DEFAULT;
        keyType = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        keyRemind = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Does nothing when activity or userInfo is null; otherwise it opens this screen for a result
     * under requestCode. type lands under keyType, so passing 1 opens the screen with topped true,
     * and any other value opens it unpinned.
     */
    public static void start(Activity activity, int requestCode, UserInfo userInfo, boolean remind, String key2, String value2, String key3, int type, String chatSource) {
        if (activity == null || userInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, ChatSettingActivity.class);
        XorCodec codec = Codecs.DEFAULT;
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), userInfo);
        intent.putExtra(keyRemind, remind);
        intent.putExtra(keyType, type);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), key2);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), value2);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), key3);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), chatSource);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Static helper that needs blockView bound, so it can only be called after onCreate; blocked
     * selects R.string.ikc, otherwise R.string.gg.
     */
    public static void updateBlockText(ChatSettingActivity activity) {
        if (activity.blocked) {
            activity.blockView.setAppText(R.string.ikc);
        } else {
            activity.blockView.setAppText(R.string.gg);
        }
    }

    /**
     * Besides swapping the drawable, it asks the session list to refresh with a null argument, so
     * the change can show in the conversation list; onCreate therefore triggers one refresh as
     * well.
     */
    public void updateMuteIcon(boolean muted) {
        if (muted) {
            muteToggle.setImageResource(R.drawable.btt);
        } else {
            muteToggle.setImageResource(R.drawable.bts);
        }
        SessionListManager.SessionHolder.INSTANCE.notifySessionChanged(null);
    }

    /**
     * Uses the same two drawables as the mute toggle but sends no session-list notification.
     */
    public final void updateTopIcon(boolean topped) {
        if (topped) {
            topToggle.setImageResource(R.drawable.btt);
        } else {
            topToggle.setImageResource(R.drawable.bts);
        }
    }

    /**
     * Both the back button and any other exit go through here, so the caller always gets the
     * result; -1 is Activity.RESULT_OK. Example: topped true gives keyType 1, and remind is echoed
     * unchanged.
     */
    @Override
    public void finish() {
        resultIntent.putExtra(keyRemind, remind);
        resultIntent.putExtra(keyType, this.topped ? 1 : 0);
        setResult(-1, this.resultIntent);
        super.finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Stays null when the activity is finishing, so the null checks below skip show() instead
        // of attaching a dialog to a dying window.
        SafeDialog dialog = null;
        int id = v.getId();
        // Name and avatar share one handler; for chatType 2 there is no profile to open, so it
        // returns early.
        if (id == R.id.gor ||
                id == R.id.goq) {
            if (chatType == 2) {
                // Early returns skip the tracking call at the end of onClick, so each one records
                // the click itself.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ProfileNavigator.openProfile(this, userInfo.userId, null, 0, true);
        } else if (id == R.id.goi) {
            finish();
        } else if (id == R.id.gon) {
            // The flag is flipped and the icon updated before storage or network work, so the UI
            // changes even if the later request fails.
            muted = !muted;
            updateMuteIcon(muted);
            // For chatType 2 only the local StateGate setting changes; no server request is sent.
            if (chatType == 2) {
                StateGate.instance(this).setSetting(userInfo.userId, muted);
            } else {
                // Applies the block-list update by hand: rank 2 goes to StateGate, ranks 1 and 9
                // rewrite the persisted id list, and other ranks skip local storage; every branch
                // still reaches the server request below.
                BlockManager blockManager = BlockManager.BlockManagerHolder.INSTANCE;
                int rank = userInfo.rank;
                String userId = userInfo.userId;
                boolean block = muted;
                // Leaving this labelled block with break skips the list rewrite but still runs the
                // request.
                updateBlockers:
                {
                    if (rank != 1) {
                        if (rank == 2) {
                            StateGate.instance(blockManager.context).setSetting(userId, block);
                            break updateBlockers;
                        }
                        if (rank != 9) {
                            break updateBlockers;
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    // The list is reloaded from storage and cached on the manager before it is
                    // changed, so the in-memory copy and the saved string match after the write.
                    List<String> list = blockManager.loadBlockedIds();
                    blockManager.blockedIds = list;
                    if (block) {
                        // A missing stored list is replaced with an empty one before adding; the
                        // add does not check for an existing entry, so a second add stores the id
                        // twice.
                        if (list == null) {
                            blockManager.blockedIds = new ArrayList<>();
                        }
                        blockManager.blockedIds.add(userId);
                    } else if (list != null && list.contains(userId)) {
                        blockManager.blockedIds.remove(userId);
                    }
                    List<String> ids = blockManager.blockedIds;
                    // An empty or null list leaves the builder empty, so an empty string is saved
                    // and clears the stored ids.
                    if (ids != null && ids.size() > 0) {
                        // join the stored ids, each followed by the decoded separator
                        for (String blockedId : blockManager.blockedIds) {
                            StringBuilder item = TextBuilder.of(blockedId);
                            // The separator is produced by XORing its single byte with the first
                            // key byte; the key index wraps after two bytes.
                            byte[] encoded = {77};
                            byte[] key = {97, 29};
                            int i = 0;
                            int j = 0;
                            while (i < 1) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                encoded[i] ^= key[j];
                                i++;
                                j++;
                            }
                            TextAppender.append(item, new String(encoded, StandardCharsets.UTF_8), builder);
                        }
                    }
                    // The joined string replaces the whole stored value rather than appending to
                    // it.
                    Preferences.getInstance(blockManager.context).putString(Preferences.BLOCKED_IDS_KEY, builder.toString());
                }
                // Muting sends a schedule request and unmuting a typed request, both with type 2;
                // the callbacks ignore the result, so local state is not rolled back on failure.
                if (muted) {
                    RequestHelper.sendScheduleRequest(UserManager.instance.getToken(), 2,
                            userInfo.userId, 0, 0, new ResultCallback() {
                                @Override
                                public void onResult(int status, Object data) {
                                }
                            });
                } else {
                    RequestHelper.sendSimpleTypedRequest(UserManager.instance.getToken(), 2,
                            userInfo.userId, new ResultCallback() {
                                @Override
                                public void onResult(int status, Object data) {
                                }
                            });
                }
            }
        } else if (id == R.id.gol) {
            // Runs from the dialog's confirm row; only status 1 starts the session update, and any
            // other status leaves everything unchanged.
            callback.ResultCallback confirmCallback = new callback.ResultCallback() {
                @Override
                public void onResult(int status, Object data) {
                    if (status == 1) {
                        // The update covers the one-element userIds list with the flag false, and
                        // each of its three listener methods reports success separately.
                        SessionListManager.SessionHolder.INSTANCE
                                .updateSessionBlock(chatType, userIds, false, new ChatListener() {
                                    @Override
                                    public void onFlagChanged(boolean success) {
                                        // On success it records a marker extra with value 1 in
                                        // resultIntent for the caller and shows a toast.
                                        if (success) {
                                            Intent intent = resultIntent;
                                            byte[] encoded = {};
                                            byte[] key = {118, -91};
                                            int length = encoded.length;
                                            int keyLength = key.length;
                                            int i = 0;
                                            int j = 0;
                                            while (i < length) {
                                                if (j >= keyLength) {
                                                    j = 0;
                                                }
                                                encoded[i] ^= key[j];
                                                i++;
                                                j++;
                                            }
                                            intent.putExtra(new String(encoded, StandardCharsets.UTF_8), 1);
                                            // The toast is posted through mainHandler so it runs
                                            // on the main thread whichever thread calls the
                                            // listener.
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(R.string.dpp);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onMuteChanged(boolean success) {
                                        // Same success handling as onFlagChanged: a marker extra
                                        // with value 1 and a toast posted to the main thread.
                                        if (success) {
                                            Intent intent = resultIntent;
                                            byte[] encoded = {};
                                            byte[] key = {73, -4};
                                            int length = encoded.length;
                                            int keyLength = key.length;
                                            int i = 0;
                                            int j = 0;
                                            while (i < length) {
                                                if (j >= keyLength) {
                                                    j = 0;
                                                }
                                                encoded[i] ^= key[j];
                                                i++;
                                                j++;
                                            }
                                            intent.putExtra(new String(encoded, StandardCharsets.UTF_8), 1);
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(R.string.dpp);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onPinChanged(boolean success) {
                                        // Same success handling again for the pin result; the
                                        // three listener methods differ only in their key bytes.
                                        if (success) {
                                            Intent intent = resultIntent;
                                            byte[] encoded = {};
                                            byte[] key = {91, 70};
                                            int length = encoded.length;
                                            int keyLength = key.length;
                                            int i = 0;
                                            int j = 0;
                                            while (i < length) {
                                                if (j >= keyLength) {
                                                    j = 0;
                                                }
                                                encoded[i] ^= key[j];
                                                i++;
                                                j++;
                                            }
                                            intent.putExtra(new String(encoded, StandardCharsets.UTF_8), 1);
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(R.string.dpp);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                }
            };
            // Builds a bottom sheet; feature 1 is Window.FEATURE_NO_TITLE and must be requested
            // before setContentView.
            if (!isFinishing()) {
                dialog = new SafeDialog(this, R.style.no);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.wo);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Gravity 80 is Gravity.BOTTOM, and width -1 and height -2 are MATCH_PARENT and
                // WRAP_CONTENT, giving a full-width sheet as tall as its content.
                window.setGravity(80);
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = -1;
                attributes.height = -2;
                window.setAttributes(attributes);
                ((LinearLayout) dialog.findViewById(R.id.dml)).setOnClickListener(new NullSafeDialogCallbackListener(dialog, confirmCallback));
                ((LinearLayout) dialog.findViewById(R.id.dlv)).setOnClickListener(new ShareDialogDismissListener(dialog));
            }
            if (dialog != null) {
                dialog.show();
            }
        } else if (id == R.id.goj) {
            if (chatType == 2) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Captured at tap time so the dialog label matches the state shown when it opened.
            boolean wasBlocked = this.blocked;
            // Acts only on status 1, and then posts to the main thread and checks that the
            // activity is still alive before showing UI. If blocked is false it shows a
            // ConfirmDialog and saves counts; if true it sends the request directly with no second
            // dialog.
            ResultCallback blockCallback = new ResultCallback() {
                @Override
                public void onResult(int status, Object data) {
                    if (status == 1) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && !isDestroyed()) {
                                    ChatSettingActivity activity = ChatSettingActivity.this;
                                    if (!activity.blocked) {
                                        new ConfirmDialog(activity, 0, activity.userInfo.userId, 2, new BlockResultCallback(activity)).show();
                                        ConfirmDialog.saveCounts(2, 0, 1);
                                    } else {
                                        ConfirmDialog.sendRequest(activity, activity.userInfo.userId, activity.mainHandler, new BlockResultCallback(activity));
                                    }
                                }
                            }
                        });
                    }
                }
            };
            if (!isFinishing()) {
                dialog = new SafeDialog(this, R.style.no);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.wn);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.setGravity(80);
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = -1;
                attributes.height = -2;
                window.setAttributes(attributes);
                ((LinearLayout) dialog.findViewById(R.id.dmh)).setOnClickListener(new DialogCallbackClickListener2(dialog, blockCallback));
                // An already-blocked user sees the same R.string.ikc label that updateBlockText
                // uses for the blocked state.
                if (wasBlocked) {
                    ((LMTextView) dialog.findViewById(R.id.dmi)).setAppText(R.string.ikc);
                }
                ((LinearLayout) dialog.findViewById(R.id.dlt)).setOnClickListener(new SimpleDismissClickListener2(dialog));
            }
            if (dialog != null) {
                dialog.show();
            }
        } else {
            if (id == R.id.gom) {
                if (chatType == 2) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // A new dialog is created on every tap and kept in reportDialog so permission
                // results can reach it.
                this.reportDialog = new ReportDialogFragment(this);
                // Uses chatInfo when it is set; otherwise it builds a minimal profile from the
                // account and avatar in userInfo.
                if (chatInfo != null) {
                    UserProfile profile = chatInfo;
                    reportDialog.setup(profile, false, "", userInfo.userId, ReportType.REPORT_TYPE.USER_MSG.getValue(), "", null, 0, "");
                } else {
                    UserInfo info = userInfo;
                    UserProfile profile = new UserProfile();
                    profile.account = info.account;
                    profile.avatar = info.avatarUrl;
                    reportDialog.setup(profile, false, "", userInfo.userId, ReportType.REPORT_TYPE.USER_MSG.getValue(), "", null, 0, "");
                }

                reportDialog.extraInfo = sourceTag;
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Showing only when the state has not been saved avoids the IllegalStateException
                // FragmentManager throws for a commit after onSaveInstanceState.
                if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                    reportDialog.show2(fragmentManager, ReportDialogFragment.class.getName());
                }
            } else if (id == R.id.goo) {
                // With no network the pin tap only shows a toast, and topped stays unchanged.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(this, R.string.fxv, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // topped is flipped before the restriction and topEnabled checks, so it changes
                // even when those checks return before the icon or request.
                topped = !topped;
                if (CommonsSDK.isRestricted()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!topEnabled) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Blocks further pin taps until topEnabled is set again; the icon and session
                // sticky flag change locally before the server answers.
                topEnabled = false;
                updateTopIcon(topped);
                SessionListManager.SessionHolder.INSTANCE.setStickyFlag((topped ? 1 : 0), chatType,
                        userInfo.userId);
                // The server code differs from the local flag: pinning sends 1 and unpinning sends
                // 2, while setStickyFlag got 1 or 0. Example: topped false gives sticky 0 and
                // request code 2.
                HttpManager.getInstance().execute(new CodeRequest(userInfo.userId, (topped ? 1 : 2), new TopResultCallback(this)));
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fs);
        StatusBarHelper.setStatusBarColor(this, -1);
        XorCodec codec = Codecs.DEFAULT;
        // userInfo must be present in the extras, because the lines below dereference it before
        // any null check.
        this.userInfo = (UserInfo) this.getIntent().getParcelableExtra(codec.decode(new byte[]{}, new byte[]{}));
        // When the caller gave no remind extra it defaults to true, and finish returns whatever
        // was read here.
        this.remind = this.getIntent().getBooleanExtra(keyRemind, true);
        // Only an int extra equal to 1 marks the chat as pinned; a missing extra defaults to 0, so
        // it is unpinned.
        this.topped = (this.getIntent().getIntExtra(keyType, 0) == 1);
        this.sourceTag = this.getIntent().getStringExtra(codec.decode(new byte[]{}, new byte[]{}));
        this.chatType = this.userInfo.rank;
        // Clearing first keeps userIds at one entry even if onCreate runs again on the same
        // instance.
        this.userIds.clear();
        this.userIds.add(this.userInfo.userId);
        this.nameView = (LMTextView) this.findViewById(R.id.gor);
        this.nameView.setOnClickListener(this);
        this.avatarView = (AvatarView) this.findViewById(R.id.goq);
        this.avatarView.setOnClickListener(this);
        this.remarkView = (LMTextView) this.findViewById(R.id.gop);
        this.muteToggle = (BitmapGuardImageView) this.findViewById(R.id.gon);
        this.muteToggle.setOnClickListener(this);
        this.topToggle = (BitmapGuardImageView) this.findViewById(R.id.goo);
        this.topToggle.setOnClickListener(this);
        ((LMTextView) this.findViewById(R.id.gol)).setOnClickListener(this);
        this.actionBar = (LinearLayout) this.findViewById(R.id.gok);
        this.blockView = (LMTextView) this.findViewById(R.id.goj);
        this.blockView.setOnClickListener(this);
        this.reportView = (LMTextView) this.findViewById(R.id.gom);
        this.reportView.setOnClickListener(this);
        ((BitmapGuardImageView) this.findViewById(R.id.goi)).setOnClickListener(this);

        // Visibility 8 is View.GONE. For chatType 2 the name and avatar come from resources looked
        // up by userId, and a badge is added only when identity icon 3 resolves to something other
        // than -1.
        if (chatType == 2) {
            findViewById(R.id.mcc).setVisibility(8);
            findViewById(R.id.fhx).setVisibility(8);

            this.actionBar.setVisibility(8);
            this.nameView.setAppText(ResourceIdLookup.getStringRes(userInfo.userId));
            this.avatarView.setLabel("", ResourceIdLookup.getDrawableRes(userInfo.userId));
            int resource = UserProfile.getIdentityIcon(3);
            if (resource != -1) {
                avatarView.setBadge(resource);
            }
            // For this type muted comes from StateGate, the same store the mute tap writes for
            // chatType 2.
            this.muted = StateGate.instance(this).isSettingEnabled(this.userInfo.userId);
        } else {
            this.nameView.setAppText(this.userInfo.account);
            this.avatarView.setAvatar(this.userInfo.avatarUrl, R.drawable.bzd);
            // Other types read the mute state from BlockManager by rank and user id, matching the
            // branch the mute tap writes.
            muted = BlockManager.BlockManagerHolder.INSTANCE.isBlocked(userInfo.rank, userInfo.userId);
        }

        // Runs after muted and topped are resolved, so the icons reflect the loaded state.
        this.updateTopIcon(this.topped);
        this.updateMuteIcon(this.muted);
        if (userInfo != null) {
            // Verified users get the remark, mute, block and report controls disabled and greyed
            // with 0xFFD3D3D3; others get them enabled in 0xFF333333.
            if (userInfo.verified) {
                this.remarkView.setEnabled(false);
                this.muteToggle.setEnabled(false);
                this.blockView.setEnabled(false);
                this.reportView.setEnabled(false);
                remarkView.setTextColor(-2894893);
                blockView.setTextColor(-2894893);
                reportView.setTextColor(-2894893);
            } else {
                this.remarkView.setEnabled(true);
                this.muteToggle.setEnabled(true);
                this.blockView.setEnabled(true);
                this.reportView.setEnabled(true);
                remarkView.setTextColor(-13421773);
                blockView.setTextColor(-13421773);
                reportView.setTextColor(-13421773);
            }
        }

        // Sends one metrics record per creation with a business code, the user id and the session
        // token.
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        UserInfo info = userInfo;
        int rank = info.rank;
        int businessCode;
        // For rank 2 the id is matched against a fixed set of accounts, and each match index maps
        // to its own code; rank 1 gets 1 or 2 from the VIP level, and any other rank gets -1.
        if (rank == 2) {
            String userId = info.userId;
            int match;
            // The hash selects the candidate case and equals confirms it, since different strings
            // can share a hash; an id that fails both gives match -1.
            switch (userId.hashCode()) {
                case -1935712692: {
                    byte[] encoded = {};
                    byte[] key = {119, 4};
                    int i = 0;
                    int j = 0;
                    while (i < 18) {
                        if (j >= 2) {
                            j = 0;
                        }
                        encoded[i] ^= key[j];
                        i++;
                        j++;
                    }
                    if (userId.equals(new String(encoded, StandardCharsets.UTF_8))) {
                        match = 2;
                        break;
                    }
                    match = -1;
                    break;
                }
                case 49: {
                    byte[] encoded = {-118};
                    byte[] key = {-69, 35};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        encoded[i] ^= key[j];
                        i++;
                        j++;
                    }
                    if (userId.equals(new String(encoded, StandardCharsets.UTF_8))) {
                        match = 0;
                        break;
                    }
                    match = -1;
                    break;
                }
                case 769087583: {
                    byte[] encoded = {};
                    byte[] key = {-32, -42};
                    int i = 0;
                    int j = 0;
                    while (i < 18) {
                        if (j >= 2) {
                            j = 0;
                        }
                        encoded[i] ^= key[j];
                        i++;
                        j++;
                    }
                    if (userId.equals(new String(encoded, StandardCharsets.UTF_8))) {
                        match = 1;
                        break;
                    }
                    match = -1;
                    break;
                }
                case 1226481025: {
                    byte[] encoded = {};
                    byte[] key = {71, 17};
                    int i = 0;
                    int j = 0;
                    while (i < 19) {
                        if (j >= 2) {
                            j = 0;
                        }
                        encoded[i] ^= key[j];
                        i++;
                        j++;
                    }
                    if (userId.equals(new String(encoded, StandardCharsets.UTF_8))) {
                        match = 4;
                        break;
                    }
                    match = -1;
                    break;
                }
                case 1920628258: {
                    byte[] encoded = {};
                    byte[] key = {84, -125};
                    int i = 0;
                    int j = 0;
                    while (i < 19) {
                        if (j >= 2) {
                            j = 0;
                        }
                        encoded[i] ^= key[j];
                        i++;
                        j++;
                    }
                    if (userId.equals(new String(encoded, StandardCharsets.UTF_8))) {
                        match = 5;
                        break;
                    }
                    match = -1;
                    break;
                }
                case 1967741037: {
                    byte[] encoded = {};
                    byte[] key = {19, 92};
                    int i = 0;
                    int j = 0;
                    while (i < 18) {
                        if (j >= 2) {
                            j = 0;
                        }
                        encoded[i] ^= key[j];
                        i++;
                        j++;
                    }
                    if (userId.equals(new String(encoded, StandardCharsets.UTF_8))) {
                        match = 3;
                        break;
                    }
                    match = -1;
                    break;
                }
                default:
                    match = -1;
                    break;
            }
            // map the matched system account to its business code
            if (match == 0) {
                businessCode = 0;
            } else if (match == 1) {
                businessCode = 4;
            } else if (match == 2) {
                businessCode = 6;
            } else if (match == 3) {
                businessCode = 5;
            } else if (match == 4) {
                businessCode = 10;
            } else if (match == 5) {
                businessCode = 11;
            } else {
                businessCode = -1;
            }
        } else if (rank == 1) {
            // Example: a VIP level for which hasAudio is true gives code 1, otherwise 2.
            businessCode = UserProfile.hasAudio(info.vipLevel) ? 1 : 2;
        } else {
            businessCode = -1;
        }
        // The code is stored as an Integer under the decoded type key, so -1 is sent for unmatched
        // accounts.
        reporter.values.put(typeKey, Integer.valueOf(businessCode));

        byte[] encodedIdField = {};
        byte[] idFieldKey = {-114, -21};
        int i = 0;
        int j = 0;
        // The field name comes from the same repeating two-byte XOR, with the key index wrapping
        // back to 0 after each pair.
        while (i < 3) {
            if (j >= 2) {
                j = 0;
            }
            encodedIdField[i] ^= idFieldKey[j];
            i++;
            j++;
        }
        String idField = new String(encodedIdField, StandardCharsets.UTF_8);
        String userId = userInfo.userId;
        // A null user id is sent as an empty string, so the record always has this field.
        reporter.addRecord(idField, userId == null ? "" : userId);

        byte[] encodedTokenField = {};
        byte[] tokenFieldKey = {43, -8};
        int k = 0;
        int m = 0;
        while (k < 7) {
            if (m >= 2) {
                m = 0;
            }
            encodedTokenField[k] ^= tokenFieldKey[m];
            k++;
            m++;
        }
        String tokenField = new String(encodedTokenField, StandardCharsets.UTF_8);
        String token = UserManager.instance.getToken();
        // A missing token is also sent as an empty string, and report() then sends the completed
        // record.
        reporter.addRecord(tokenField, token != null ? token : "");
        reporter.report();
    }

    /**
     * Forwards permission results to the report dialog's store only while that dialog exists and
     * has not been dismissed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.reportDialog != null && !this.reportDialog.dismissed) {
            this.reportDialog.conversationStore.handlePermissionResult(requestCode, permissions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only chatType 1 fetches details, and it does so on every resume, so returning to the
        // screen requests them again.
        if (this.chatType == 1) {
            LiveApi.requestUrl(this.userInfo.userId, new DetailCallback(this), null);
        }
    }

}
