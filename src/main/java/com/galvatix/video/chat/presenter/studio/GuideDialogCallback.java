/*
 * Handles the guide and rank config response on the presenter's handler. When showGuide is set and
 * the config carries rank rules, a ClubLiveGuideDialog built from the team info is shown at most
 * once per user id and stored on the presenter. Any successful result also passes its extra
 * RankInfo to the host as a message view, whether or not the guide was wanted.
 */
package com.galvatix.video.chat.presenter.studio;

import androidx.media3.exoplayer.analytics.j_2;

import app.config9.AccountManager2;
import app.home.tab.ConfigHolder;
import callback.ResultCallback;
import prefs.PreferenceStore;
import rank.ObsRankTeamInfo;
import app.rank.RankInfo;
import app.alverel.request.AlveRelConfigRequest;
import app.session.UserManager;
import app.studio.ui.StudioCancelListener;
import app.studio.ui.StudioDismissListener;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.presenter.club.ClubLiveGuideDialog;

/**
 * 创建游戏引导弹窗回调
 */
public class GuideDialogCallback implements ResultCallback {

    public final StudioGamePresenter presenter;
    /**
     * True only when requestStudioGames follows a non-empty game list load.
     */
    public final boolean showGuide;

    public GuideDialogCallback(StudioGamePresenter presenter, boolean showGuide) {
        this.presenter = presenter;
        this.showGuide = showGuide;
    }

    @Override
    public void onResult(final int resultCode, final Object result) {
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                // A dead activity drops the result before any dialog or message view is created.
                if (!presenter.host.isActivityAlive()) {
                    return;
                }
                if (resultCode == 1
                        && result instanceof AlveRelConfigRequest.AlveRelConfigResult) {
                    AlveRelConfigRequest.AlveRelConfigResult obj = (AlveRelConfigRequest.AlveRelConfigResult) result;
                    ConfigHolder configHolder = obj.rankRules;
                    if (configHolder != null && showGuide) {
                        //弹窗，每个用户只弹一次
                        AccountManager2 accountManager = AccountManager2.getInstance();
                        String keyPrefix = AccountManager2.CLUB_GUIDE_KEY;
                        // The per-user key is the club guide prefix plus the current uid. The flag
                        // is written before the team info is checked, so missing or invalid team
                        // info still uses up the one showing.
                        if (!accountManager.getBoolean(keyPrefix + UserManager.instance.getUid(), false)) {
                            LMDialogProxy shownDialog = presenter.guideDialog;
                            // A guide that is already showing blocks a second one and leaves the
                            // flag untouched.
                            if (shownDialog == null || !shownDialog.isShowing()) {
                                PreferenceStore.putBoolean(keyPrefix + UserManager.instance.getUid(), true);
                                ObsRankTeamInfo teamInfo = (ObsRankTeamInfo) configHolder.secondary;
                                if (teamInfo != null && teamInfo.isValid()) {
                                    ClubLiveGuideDialog dialog = new ClubLiveGuideDialog(presenter.context, teamInfo, true);
                                    // Stored so destroy can dismiss it; the dismiss and cancel
                                    // listeners also receive the presenter.
                                    presenter.guideDialog = dialog;
                                    dialog.guideTarget = new j_2(presenter, teamInfo, 27);
                                    dialog.onDismissListener = new StudioDismissListener(presenter);
                                    dialog.onCancelListener = new StudioCancelListener(presenter);
                                    dialog.showDialog();
                                }
                            }
                        }
                    }
                    RankInfo rankInfo = obj.extraConfig;
                    if (rankInfo != null) {
                        presenter.host.addMessageView(rankInfo);
                    }
                }
            }
        });
    }
}
