/*
 * Handles a config response on the fragment's main handler. Once the fragment's activity is alive,
 * it sets a per-user flag. Then, only for code 1 with a config result whose rank rules hold valid
 * team info, it opens a ClubLiveGuideDialog and stores it on the fragment. The stored reference
 * lets a later response skip opening a second dialog while one is still showing. The dialog's
 * dismiss and cancel listeners are built on the same fragment.
 */
package app.livechat;

import com.galvatix.video.chat.presenter.club.ClubLiveGuideDialog;

import app.async.pool.ParamEncoder;
import app.config9.AccountManager2;
import app.home.tab.ConfigHolder;
import app.live.callback2.DialogCancelListener2;
import app.live.callback2.TipDismissListener;
import app.media2.ResultCallback;
import app.alverel.AlveRelTeamInfo;
import app.alverel.request.AlveRelConfigRequest;
import app.session.UserManager;

import java.util.Objects;

/**
 * Marks the club guide as requested and shows the club live guide dialog
 * when the config result carries valid team info.
 */
public class ClubGuideCallback implements ResultCallback {

    public final AbstractLiveChatFragment fragment;

    public ClubGuideCallback(AbstractLiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, final Object result) {
        // All of the work, including the flag write, runs on the fragment's main handler rather
        // than on the thread that delivered the result.
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                Objects.requireNonNull(AccountManager2.getInstance());
                // The flag key is the prefix plus the current user's token, so it is set per user.
                // It is written before the code and result are checked, so a failed or empty
                // response still sets it.
                ParamEncoder.setFlag(AccountManager2.KEY_PREFIX + UserManager.instance.getToken(), true);

                if (code != 1 || !(result instanceof AlveRelConfigRequest.AlveRelConfigResult)) {
                    return;
                }
                ConfigHolder rankRules = ((AlveRelConfigRequest.AlveRelConfigResult) result).rankRules;
                if (rankRules == null) {
                    return;
                }
                // If the fragment's last guide dialog is still showing, this response is dropped
                // instead of stacking a second dialog.
                if (fragment.clubGuideDialog != null && fragment.clubGuideDialog.isShowing())
                    return;
                AlveRelTeamInfo mAlveRelTeamInfo = (AlveRelTeamInfo) rankRules.secondary;
                if (mAlveRelTeamInfo == null || !mAlveRelTeamInfo.isValid()) {
                    return;
                }

                ClubLiveGuideDialog dialog = new ClubLiveGuideDialog(fragment.getContext(), mAlveRelTeamInfo, true);
                fragment.clubGuideDialog = dialog;
                dialog.dismissListener = new TipDismissListener(fragment);
                dialog.cancelListener = new DialogCancelListener2(fragment);
                dialog.show();
            }
        });
    }

}
