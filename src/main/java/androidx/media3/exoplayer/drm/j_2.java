/*
 * One Runnable shared by several callers: the constructor stores the owner, an argument, a number
 * and a case number, and run() does that caller's work on the thread it was posted to. Written so
 * far: 1 (RecommendFollowActivity: the invite code's answer), 4 (StateHolder: the listeners are
 * told on the main thread), 8 (WorldMessageListener: the world page's answer goes to its parser),
 * 10 (DialogManager: a dismiss reported off the main thread is handled again on it), 12
 * (HostPresenterTask: a host with a nobility shows the badge), 23 (the share list's invite answer)
 * and 28 (the bubble list's retry answer); 5 (the match request's answer), 16 (the model upload's
 * answer) and 21 (the audience list's answer). Not written, as nothing says what they do: 6
 * (LegionShareFragment's share answer) and 20 (PayWatchTogetherDialog's ConfigRequest answer);
 * the callbacks that would post 7, 9, 19, 22, 25 and 27 are built by no caller.
 */
package androidx.media3.exoplayer.drm;

import android.util.Log;
import android.view.View;

import api.request5.ItemListRequest;
import app.battle.PlaybackResetCallback;
import app.bubble.BubbleListActivity;
import app.syverio.NortaLioSession;
import com.beldetia.game.pk.ranked.PkNotStartReason;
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
                Log.w("j_2", "case " + kind + " is not written yet");
                return;
        }
    }
}
