/*
 * Runs the matching screen through shared state. startMatch sends a queue request, and on success
 * the reply seeds remainingSeconds and starts countdownTask, which counts down once per second on
 * handler. Incoming GameMatchMessage events take over from there: type 10002 stops the wait, binds
 * both players and animates them apart, and type 10001 sends a NameRequest for the match id.
 * cancelMatch removes the pending countdown tick before sending the cancel request. The view is
 * always cast to MatchingActivity, so it must be that activity.
 */
package match;

import app.session.UserManager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import anim.MatchRotateListener;
import anim.MatchSlideListener;

import app.media2.ResultCallback;

import com.app.immsg.msg.GameMatchMessage;
import com.beldetia.common.http.HttpManager;
import com.beldetia.game.match.dao.GameBean;
import com.beldetia.game.match.message.GameMatchConstants;

import app.game.MatchingActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import request5.CancelMatchRequest;
import request5.MatchQueueRequest;
import request5.NameRequest;

import app.util.CountdownTimer;

public class MatchPresenter extends MatchEventSubscriber {
    /**
     * Declared as the empty MatchView interface, but every use casts it to MatchingActivity, so
     * any other implementation throws ClassCastException.
     */
    public final MatchView view;
    /**
     * Written from the queue result and decremented by countdownTask, both on the handler's
     * thread.
     */
    public int remainingSeconds;
    public final GameBean gameBean;
    /**
     * Set to true both when the user cancels and when a 10002 success message arrives.
     */
    public boolean matched = false;

    static {
        byte[] data = {-89, -32, -115, -28, -83, -32, -108, -30, -120, -47, -110, -28, -109, -28, -114, -11, -123, -13};
        byte[] mask = {-32, -127};
        int i = 0;
        int j = 0;
        while (i < 18) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * super(handler) stores the handler and registers this instance before view and gameBean are
     * assigned.
     */
    public MatchPresenter(MatchView view, GameBean gameBean, Handler handler) {
        super(handler);
        this.view = view;
        this.gameBean = gameBean;
    }

    /**
     * 取消匹配
     */
    public void cancelMatch() {
        // Removing the pending tick first stops countdownTask from later switching the screen to
        // state 3 after a cancel.
        handler.removeCallbacks(countdownTask);
        matched = true;
        // The empty callback means the server's answer to the cancel is ignored.
        CancelMatchRequest cancelMatchRequest = new CancelMatchRequest(false, this.gameBean.gameId,new ResultCallback(){

            @Override
            public void onResult(int code, Object data) {

            }
        });
        HttpManager.getInstance().send(cancelMatchRequest);
    }

    public void startMatch() {
        // Captured before the request is built and sent along with the game id as
        // MatchQueueRequest's third argument.
        long init = System.currentTimeMillis();

        ((MatchingActivity) view).updateState(1);
        GameBean gameBean = this.gameBean;
        // With no game, the screen has already been put in state 1 but nothing is sent, and the
        // method returns early.
        if (gameBean == null) {
            byte[] data = {-84, 37, -66, 35, -85, 28, -66, 37, -68, 57, -1, 55, -66, 56, -77, 52, -69, 113, -71, 62,
                    -83, 113, -72, 48, -78, 52, -99, 52, -66, 63, -1, 108, -30, 113, -79, 36, -77, 61, -15};
            byte[] mask = {-33, 81};
            int length = data.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                data[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            return;
        }

        // The result is re-posted to handler, so remainingSeconds and the view are touched on the
        // handler's thread, whichever thread delivers onResult.
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 1 with a QueueResult payload starts the countdown. Any other
                        // code or payload type shows state 3 at once.
                        if (code == ((int) 1) && (data instanceof MatchQueueRequest.QueueResult)) {
                            MatchQueueRequest.QueueResult queueTime = (MatchQueueRequest.QueueResult) data;
                            remainingSeconds = queueTime.seconds;
                            // Uses post rather than postDelayed, so the first value is shown
                            // immediately. With seconds = 90 the display runs from 90 down to 0.
                            handler.post(countdownTask);
                        } else {
                            ((MatchingActivity) view).updateState(3);
                        }
                    }
                });
            }
        };
        MatchQueueRequest matchQueueRequest = new MatchQueueRequest(false, this.gameBean.gameId, init,resultCallback);
        HttpManager.getInstance().send(matchQueueRequest);

    }

    @Override
    public void onEventMainThread(GameMatchMessage message) {
        // A null message is dropped without touching any state.
        if (message == null) {
            byte[] data = {81, -16, 123, -24, 91, -16, 74, -66, 121, -1, 83, -5, 115, -1, 74, -3, 86, -52, 91, -19, 75,
                    -14, 74, -45, 91, -19, 77, -1, 89, -5, 30, -16, 75, -14, 82};
            byte[] mask = {62, -98};
            int length = data.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                data[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            return;
        }
        // Match success: matched blocks nothing by itself here, but the view is switched to state
        // 2 before the players are bound.
        if (message.getType() == 10002) {
            matched = true;
            ((MatchingActivity) view).updateState(2);
            GameMatchConstants.MatchSuccessBean matchSuccessBean = (GameMatchConstants.MatchSuccessBean) message.getMessageBean();
            MatchingActivity activity = (MatchingActivity) view;
            // put the current user first so it is shown on the left
            if (UserManager.instance.getUserId().equals(matchSuccessBean.secondUser.userId)) {
                GameMatchConstants.User player = matchSuccessBean.firstUser;
                matchSuccessBean.firstUser = matchSuccessBean.secondUser;
                matchSuccessBean.secondUser = player;
            }
            activity.bindUserCard(activity.selfCard, matchSuccessBean.firstUser);
            activity.opponentCard.setVisibility(View.VISIBLE);
            activity.bindUserCard(activity.opponentCard, matchSuccessBean.secondUser);
            // left is leftUserView's offset within its parent in pixels. The left view slides by
            // -left and the right view by +left, so they move apart symmetrically. With left =
            // 120, each moves 120 px over 1000 ms, slowing toward the end.
            int left = activity.selfCard.getLeft();
            ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(activity.selfCard, View.TRANSLATION_X, new float[]{0.0F, -left});
            ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(activity.opponentCard, View.TRANSLATION_X, new float[]{0.0F, left});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(leftAnimator, rightAnimator);
            animatorSet.setDuration(1000L);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            // Spins 0 to 360 degrees around its own center for 500 ms. With repeatCount 1 in
            // RESTART mode it plays twice, 1000 ms in total, and fillAfter keeps the final frame.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(500L);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
            new AtomicInteger();
            rotateAnimation.setAnimationListener(new MatchRotateListener(activity, matchSuccessBean));
            rotateAnimation.setRepeatCount(1);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            // MatchSlideListener receives the activity and the possibly swapped bean, so later
            // steps see the user as firstUser.
            animatorSet.addListener(new MatchSlideListener(activity, matchSuccessBean));
            animatorSet.start();
        } else if (message.getType() == 10001) {
            GameMatchConstants.MatchBean matchCancel = (GameMatchConstants.MatchBean) message.getMessageBean();
            NameRequest nameRequest = new NameRequest(
                    false,
                    matchCancel.matchId,
                    new ResultCallback() {

                        @Override
                        public void onResult(int code, Object data) {
                            if (code == ((int) 1) && (data instanceof Boolean)) {
                                byte[] first = {77, -4, 103, -8, 71, -4, 126, -2, 98, -51, 120, -8, 121, -8, 100, -23,
                                        111, -17};
                                byte[] firstMask = {10, -99};
                                int firstLength = first.length;
                                int firstMaskLength = firstMask.length;
                                int i = 0;
                                int j = 0;
                                while (i < firstLength) {
                                    if (j >= firstMaskLength) {
                                        j = 0;
                                    }
                                    first[i] ^= firstMask[j];
                                    i++;
                                    j++;
                                }
                                Charset firstCharset = StandardCharsets.UTF_8;
                                new String(first, firstCharset);
                                byte[] second = {-17, -19, -10, -17, -22, -84, -31, -29, -20, -22, -21, -2, -17, -23,
                                        -26, -84, -14, -32, -29, -11, -53, -24, -94, -79, -94};
                                byte[] secondMask = {-126, -116};
                                int secondLength = second.length;
                                int secondMaskLength = secondMask.length;
                                int k = 0;
                                int m = 0;
                                while (k < secondLength) {
                                    if (m >= secondMaskLength) {
                                        m = 0;
                                    }
                                    second[k] ^= secondMask[m];
                                    k++;
                                    m++;
                                }
                                Charset secondCharset = StandardCharsets.UTF_8;
                                new String(second, secondCharset);
                                String finishedMatchId = matchCancel.matchId;
                            }
                        }
                    });
            // Sent right away, without waiting for any other event.
            HttpManager.getInstance().send(nameRequest);
        }
    }


    /**
     * Each tick shows the current value and then decrements it, rescheduling itself every 1000 ms
     * while the value stays at or above 0. With remainingSeconds = 2 it shows 2, then 1, then 0,
     * and on the third tick the value reaches -1, so state 3 is shown.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ((MatchingActivity) view).searchText.setAppText(CountdownTimer.formatHmsInt(remainingSeconds));
            remainingSeconds--;
            if (remainingSeconds >= 0) {
                handler.postDelayed(this, 1000);
            } else {
                ((MatchingActivity) view).updateState(3);
            }
        }
    };


    /**
     * Has no members, so it only serves as the constructor's parameter type.
     */
    public interface MatchView {
    }


}
