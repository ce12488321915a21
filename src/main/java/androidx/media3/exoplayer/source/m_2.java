/*
 * One Runnable shared by several callers: the constructor stores four captured values and a case
 * number, and run() does that caller's deferred work. Written so far: 4 (FallAnimationTask: the
 * 30-second timeout ends a fall animation that never reported its end, with result -3, as
 * GiftPlayTask's timeout does), 2 (SubscriptionTipHelper's guide result: the guide's picture is
 * loaded, then the gear info, then the guide dialog shows) and 5 (a reward guide message's text
 * and button).
 */
package androidx.media3.exoplayer.source;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import anchor.subscribe.pay.GearInfoImageCallback;
import anchor.subscribe.pay.SubscriptionTipHelper;
import anchor.subscription.NameHolder;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel;
import com.beldetia.live.utils.classload.ImageUtils;
import com.melvono.controller.EllatiaChatMessageListController;

import java.util.concurrent.atomic.AtomicBoolean;

import app.animation.player.AnimationData;
import app.animation.player.PlayResult;
import app.live.view2.LiveRoomView;
import app.main.GameItem;
import app.zalrivia.FallAnimationTask;

public final class m_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public m_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                FallAnimationTask.StartStep step = (FallAnimationTask.StartStep) first;
                AtomicBoolean finished = (AtomicBoolean) second;
                Runnable finishAction = (Runnable) third;
                // Only the first of the end report and this timeout finishes the task.
                if (finished.compareAndSet(false, true)) {
                    PlayResult result = new PlayResult(-3);
                    finishAction.run();
                    step.listener.onFinish((AnimationData) fourth, result);
                }
                return;
            }
            case 2: {
                SubscriptionTipHelper helper = (SubscriptionTipHelper) first;
                LiveRoomView room = (LiveRoomView) third;
                GameItem dialogHost = (GameItem) fourth;
                if (!(second instanceof NameHolder) || !room.isActivityAlive()) {
                    return;
                }
                NameHolder guide = (NameHolder) second;
                helper.host = room;
                if (helper.viewModel == null) {
                    helper.viewModel = new AnchorSubscriptionPayViewModel();
                }
                // The guide dialog shows the guide's title picture, so it is loaded first.
                ImageUtils.preload(guide.title, new GearInfoImageCallback(helper, room, dialogHost, guide));
                return;
            }
            case 5: {
                EllatiaChatMessageListController.GuideMessageViewHolder holder =
                        (EllatiaChatMessageListController.GuideMessageViewHolder) first;
                String text = (String) third;
                String buttonText = (String) fourth;
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setAppText(text);
                if (TextUtils.isEmpty(buttonText)) {
                    holder.buttonGroup.setVisibility(View.GONE);
                } else {
                    holder.buttonGroup.setVisibility(View.VISIBLE);
                    holder.buttonText.setAppText(buttonText);
                }
                return;
            }
            default:
                Log.w("m_2", "unknown case " + kind);
                return;
        }
    }
}
