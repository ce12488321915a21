/*
 * One Runnable carries four kinds of deferred UI work, each bound to a target cast from the
 * generic target field. Kind 0 handles privacy letter settings, kind 1 the boost panel, kind 2
 * floating video playback, and any other kind an end dialog's rank result. Callbacks build it with
 * a result code, a flag and a payload and post it to a handler, so run() does all view updates on
 * that handler's thread. The two typed constructors fix the kind at 1 and 3. The general
 * constructor takes the kind explicitly, and it must match the target's class or the cast in run()
 * fails.
 */
package app.live.ui2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import boost.BoostDependency;

import boostdata.BoostUsersResult;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.live.boost.uplive.BoostController;
import com.beldetia.live.boost.uplive.UpLiveSelviTecDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog;
import com.plusme.live.R;

import app.crypto.XorCodec;

import app.follow2.PrivacySettingsActivity;

import app.livechat.ChatRoomStateChecker;

import app.player.FloatingVideoController;

import app.support2.Preferences;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.util.CryptoTables;
import app.util.StatsReporter;

public final class DeferredActionRunnable implements Runnable {
    // Selects which kind of target the deferred action runs against.
    public final int kind;
    /**
     * Cast in run() to the class the kind selects, with no check before the cast.
     */
    public final Object target;
    /**
     * Result code: in kinds 0 and 1 only 1 is acted on, while kind 2 passes it to playback as
     * given.
     */
    public final int code;
    public final boolean flag;
    /**
     * A String in kinds 0 and 3, a BoostUsersResult in kind 1 (checked with instanceof), and a
     * ViewGroup in kind 2.
     */
    public final Object payload;

    public DeferredActionRunnable(Object target, int code, boolean flag, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.flag = flag;
        this.payload = payload;
    }

    /**
     * Takes the payload before the flag, the reverse of the general constructor's order.
     */
    public DeferredActionRunnable(BoostController boostController, int code, Object payload, boolean flag) {
        this.kind = 1;
        this.target = boostController;
        this.code = code;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * Kind 3 is not matched by any case, so run() handles it in the default branch.
     */
    public DeferredActionRunnable(NortaLioEndDialog nortaLioEndDialog, String text, int code, boolean flag) {
        this.kind = 3;
        this.target = nortaLioEndDialog;
        this.payload = text;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
            PrivacySettingsActivity activity = (PrivacySettingsActivity) this.target;
            int code = this.code;
            boolean flag = this.flag;
            String text = (String) this.payload;
            // Any code other than 1 leaves settings and views untouched.
            if (code == 1) {
                // A false flag flips the switch, for example from off to on, saves it for the
                // current user, refreshes the toggle, shows the VIP letter dialog and reports stat
                // 17004. A true flag skips all of that and only refreshes the text below.
                if (!flag) {
                    activity.letterSwitchOn ^= true;
                    Preferences.getInstance(activity).setReceiveLetterEnabled(UserManager.instance.getUserId(), activity.letterSwitchOn);
                    activity.updateLetterToggle();
                    activity.showVipFreeChatLetterDialog();
                    StatsReporter.report(17004, "");
                }
                // The text is saved even when empty; an empty text hides the tip group instead of
                // showing a blank tip.
                Preferences.getInstance(activity).setReceiveLetterText(UserManager.instance.getUserId(), text);
                if (!TextUtils.isEmpty(text)) {
                    activity.letterGroup.setVisibility(View.VISIBLE);
                    activity.letterTipsText.setAppText(ResourceProvider.getInstance().getString(R.string.gwd, text));
                } else {
                    activity.letterGroup.setVisibility(View.GONE);
                }
            }
            return;
        }
        case 1: {
            BoostController controller = (BoostController) this.target;
            int code = this.code;
            Object payload = this.payload;
            BoostDependency roomHost = controller.roomHost;
            // The host must exist and report active, the code must be 1, and the payload must be a
            // BoostUsersResult. Otherwise nothing changes, including loaded.
            if (roomHost != null && ((ChatRoomStateChecker) roomHost).isActive() && code == 1
                    && payload instanceof BoostUsersResult) {
                BoostUsersResult result = (BoostUsersResult) payload;
                controller.progress = result.progress;
                controller.max = result.max;
                int total = controller.total = result.total;
                View rootView = controller.rootView;
                if (rootView != null) {
                    if (!controller.entryHidden) {
                        // The entry shows only when the view with id tx exists and total is
                        // positive, so total 0 hides it; this is skipped while entryHidden is set.
                        controller.setEntryVisible(rootView.findViewById(R.id.tx) != null && total > 0);
                    }
                    int progress = result.progress;
                    int max = result.max;
                    LMDialogProxy proxy = controller.boostDialog;
                    // An open dialog is refreshed in place. Its entry is enabled unless boosting
                    // is disabled, and then needs either an existing boost or a positive total.
                    if (proxy != null && proxy.isShowing()) {
                        UpLiveSelviTecDialog boostDialog = controller.boostDialog;
                        BoostController dialogController = boostDialog.controller;
                        int dialogTotal = dialogController.total;
                        boostDialog.updateEntry(!dialogController.boostDisabled
                                && (dialogController.hasBoost || dialogTotal > 0), 0);
                        boostDialog.updateProgress(progress, max);
                    }
                }
                // Set after any accepted result, even when rootView is null and no view was
                // touched.
                controller.loaded = true;
            }
            return;
        }
        case 2: {
            FloatingVideoController ctl = (FloatingVideoController) this.target;
            int code = this.code;
            boolean restart = this.flag;
            ViewGroup playerContainer = (ViewGroup) this.payload;
            KewlPlayerVideoHolder holder = ctl.playerHolder;
            // Without a player holder, nothing happens.
            if (holder != null) {
                int duration = holder.getDuration();
                int curPos = ctl.playerHolder.getCurrentPosition();
                boolean hasDuration = (duration > 0);
                // A player at position 0 asked for a positive code is handled the same way as one
                // with no known duration.
                boolean rewinding = (curPos == 0 && code > 0);

                byte[] bs = {};
                XorCodec codec = CryptoTables.codec;
                codec.decode(bs, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});

                // Playback resumes only with a known duration and not at position 0 with a
                // positive code. For example, duration 30000 and position 5000 resumes, while
                // duration 0, or position 0 with code 1000, starts playback in the container.
                if (hasDuration && !rewinding) {
                    codec.decode(new byte[]{}, new byte[]{});
                    ctl.resumePlayback(restart, code);
                } else {
                    if (!hasDuration) {
                        codec.decode(new byte[]{}, new byte[]{});
                    } else {
                        codec.decode(new byte[]{}, new byte[]{});
                    }
                    ctl.startPlayback(playerContainer, restart, code);
                }
            }
            return;
        }
        // Any kind outside 0 to 2 is treated as the end dialog, which gets its own rank info back
        // along with the text, code and flag.
        default:
            ((NortaLioEndDialog) this.target).applyRankResult(
                ((NortaLioEndDialog) this.target).rankInfo, (String) this.payload, this.code, this.flag);
            return;
        }
    }
}
