/*
 * One Runnable shared by several callers: the constructor stores the owner, an argument, a number
 * and a case number, and run() does that caller's work on the thread it was posted to. Written:
 * 1 (RecommendFollowActivity: the invite code's answer), 4 (StateHolder: the listeners are told on
 * the main thread), 5 (the match request's answer), 6 (LegionShareFragment's share answer), 7
 * (UploadCoverDialog's upload answer, which CallbackDispatcher posts for its kind 12), 8
 * (WorldMessageListener: the world page's answer goes to its parser), 10 (DialogManager: a dismiss
 * reported off the main thread is handled again on it), 12 (HostPresenterTask: a host with a
 * nobility shows the badge), 16 (the model upload's answer), 20 (PayWatchTogetherDialog's pay
 * config answer), 21 (the audience list's answer), 23 (the share list's invite answer) and 28 (the
 * bubble list's retry answer). No case is written for 9, 19, 22, 25 and 27: CallbackDispatcher2
 * posts them only for its kinds 13, 21, 23, 26 and 29 on, which no caller builds.
 */
package androidx.media3.exoplayer.drm;

import android.view.View;

import api.request5.ConfigRequest;
import api.request5.ItemListRequest;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.battle.PlaybackResetCallback;
import app.bubble.BubbleListActivity;
import app.syverio.NortaLioSession;
import com.beldetia.game.pk.ranked.PkNotStartReason;
import com.beldetia.live.activity.dialog.UploadCoverDialog;
import com.melvono.dialog.PayWatchTogetherDialog;
import com.plusme.live.R;
import com.live.lmaimode.dialog.AIUploadModelDialog;
import com.melvono.dialog.SkitAudienceListDialog;
import app.dialog2.RecommendFollowActivity;
import app.world.ui.WorldMessageListener;
import com.beldetia.common.apisex.SignatureEntry;
import com.beldetia.common.apisex.StateHolder;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogManager;
import com.galvatix.video.chat.presenter.host.DrabeVanPresenter;
import com.melvono.fragment.PlayleyUserShareListFragment;

import live.host.task.HostPresenterTask;

public final class j_2 implements Runnable {
    public final Object target;
    public final Object argument;
    public final int value;
    public final int kind;

    public j_2(Object target, int value, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.value = value;
        this.kind = kind;
    }

    public j_2(Object target, Object argument, int value, int kind) {
        this.target = target;
        this.argument = argument;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // The invite code's answer (200 is accepted): the page goes on as with no code,
                // following the recommended users, or home when there are none.
                RecommendFollowActivity activity = (RecommendFollowActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.dismissLoading();
                if (value == 200) {
                    if (activity.hasRecommendUsers()) {
                        activity.followRecommendUsers();
                    } else {
                        activity.jumpToHome();
                    }
                }
                return;
            }
            case 4:
                ((StateHolder) target).notifyListeners((SignatureEntry) argument, value);
                return;
            case 5: {
                // The match request's answer: one that failed ends the waiting match with a network
                // error, and the match is reset as when its countdown runs out.
                NortaLioSession session = (NortaLioSession) target;
                if (value != 1 && session.state.compareAndSetState(1, 0, PkNotStartReason.MATCH_FAIL_NET_ERROR.reasonCode)) {
                    session.cancelTimer();
                    if (session.finishListener != null) {
                        ((PlaybackResetCallback) session.finishListener).onFinished();
                    }
                }
                return;
            }
            case 6:
                // The legion share's answer: the page closed when the share went out, so only a
                // failed share is told, in the app's context.
                if (value != 1) {
                    ToastUtils.showToast(AppManager.application, R.string.bnw, 0);
                }
                return;
            case 7: {
                // The cover upload's answer, as the uploader's own answer ends: the loading goes,
                // and an accepted cover ends the countdown and closes the dialog.
                UploadCoverDialog dialog = (UploadCoverDialog) target;
                if (dialog.loadingLayout != null) {
                    dialog.loadingLayout.setVisibility(View.GONE);
                }
                if (value == 1) {
                    dialog.cancelCountDown();
                    ToastUtils.showToast(dialog.context, R.string.idp, 0);
                    ChatUtils.reportPageView(dialog.roomId, 3, 0, 1, dialog.uploadType);
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(dialog.context, R.string.bnw, 0);
                }
                return;
            }
            case 8:
                // Each answer is a fresh page of the world list: the parser replaces its items.
                ((WorldMessageListener) target).worldPresenter.handleResult(value, argument, true);
                return;
            case 10:
                ((DialogManager) target).onDismissed((Dialog2) argument, value);
                return;
            case 12: {
                DrabeVanPresenter presenter = ((HostPresenterTask) target).presenter;
                if (presenter.liveRoom == null || !presenter.liveRoom.isAlive() || presenter.levelBadge == null) {
                    return;
                }
                presenter.levelBadge.setVisibility(View.VISIBLE);
                return;
            }
            case 16: {
                // The model upload's answer: the loading dialog goes, and an accepted upload closes
                // the upload dialog.
                AIUploadModelDialog dialog = (AIUploadModelDialog) target;
                if (dialog.loadingManager != null) {
                    dialog.loadingManager.dismiss();
                }
                if (value == 1) {
                    dialog.dismiss();
                }
                return;
            }
            case 20: {
                // The pay config's answer: the loading goes, the dialog keeps the balances and
                // prices, the ticket option shows only with tickets to pay with, and the coin option
                // is picked, as a tap on it picks it (without the tap's click report).
                PayWatchTogetherDialog dialog = (PayWatchTogetherDialog) target;
                if (dialog.loadingView == null) {
                    return;
                }
                dialog.loadingView.setVisibility(View.GONE);
                if (value != 1 || !(argument instanceof ConfigRequest.ConfigResult)) {
                    return;
                }
                ConfigRequest.ConfigResult config = (ConfigRequest.ConfigResult) argument;
                dialog.coinBalance = config.score;
                dialog.coinPrice = config.limit;
                dialog.ticketBalance = config.count;
                dialog.ticketPrice = config.total;
                int ticketVisibility = dialog.ticketBalance > 0 ? View.VISIBLE : View.GONE;
                dialog.ticketContainer.setVisibility(ticketVisibility);
                dialog.dividerView.setVisibility(ticketVisibility);
                dialog.highlightSelected(dialog.coinPayLayout, dialog.coinSelectIcon);
                dialog.payIcon.setImageResource(R.drawable.doo);
                dialog.payAmountText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hpx, String.valueOf(dialog.coinPrice)));
                dialog.payMode = 1;
                dialog.selectedMode = 1;
                if (dialog.payType == 2) {
                    dialog.setHighlightedText(dialog.payButton, R.string.hpu, String.valueOf(dialog.coinPrice), R.drawable.doo);
                }
                return;
            }
            case 21: {
                // The audience list's answer: the loading bar goes, and the list shows the audience,
                // or the status text shows when there is none.
                SkitAudienceListDialog dialog = (SkitAudienceListDialog) target;
                dialog.loadingBar.setVisibility(View.GONE);
                if (value == 1 && argument instanceof ItemListRequest.ItemListResult
                        && !((ItemListRequest.ItemListResult) argument).items.isEmpty()) {
                    dialog.audienceAdapter.audiences.clear();
                    dialog.audienceAdapter.audiences.addAll(((ItemListRequest.ItemListResult) argument).items);
                    dialog.audienceAdapter.notifyDataSetChanged();
                    dialog.statusText.setVisibility(View.GONE);
                } else {
                    dialog.statusText.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 23: {
                // A sent invite closes the share list; a failed one leaves it open to try again.
                PlayleyUserShareListFragment fragment = (PlayleyUserShareListFragment) target;
                if (fragment.isActivityAlive() && value == 1) {
                    fragment.attachedActivity.finish();
                }
                return;
            }
            case 28: {
                // The retry answer: on success the list shows again and reloads from its first page.
                BubbleListActivity activity = (BubbleListActivity) target;
                activity.dismissLoading();
                if (value == 1) {
                    activity.setLoadingState(false);
                    activity.lastId = BubbleListActivity.INITIAL_PAGE;
                    activity.hasMore = true;
                    activity.loadBubbles();
                } else {
                    activity.setLoadingState(true);
                }
                return;
            }
            default:
                return;
        }
    }
}
