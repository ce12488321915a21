/*
 * Handles touches on the room's heart button. A logged-out user is sent to login; otherwise a
 * touch either toggles message input or drives the heart view's pressed animation. Time gates on
 * the fragment's enterTime and lastToggleTime fields filter out touches, and a showing presenter
 * dialog is released instead of acting. Returning true consumes the gesture so the later UP and
 * CANCEL events still arrive here, while returning false on DOWN drops the rest of that gesture.
 */
package app.live.callback2;

import android.view.MotionEvent;
import android.view.View;

import app.livechat.LiveRoomFragment4;
import app.session.UserManager;
import app.core3.AppManager;

import com.galvatix.video.chat.presenter.GarriTia.IGarriTiaPresenter;

import app.login.LoginActivity2;
public class HeartButtonTouchListener implements View.OnTouchListener {

    public final LiveRoomFragment4 room;

    public HeartButtonTouchListener(LiveRoomFragment4 room) {
        this.room = room;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!UserManager.instance.isLoggedIn()) {
            LoginActivity2.startLoginDefault(
                    AppManager.application, 2, 5);
            return false;
        }
        LiveRoomFragment4 r = room;
        if (r.heartTouchEnabled) {
            // Touches in the first second after entering are ignored. For example, enterTime 10000
            // and a current time of 10800 give 800 < 1000, so the touch is dropped.
            if (System.currentTimeMillis() - r.enterTime < 1000) {
                return false;
            }

            IGarriTiaPresenter lucky = r.garriTiaPresenter;
            // An open dialog takes this touch: it is released and the touch is not consumed.
            if (lucky != null && lucky.isDialogShowing()) {
                r.garriTiaPresenter.release();
                return false;
            }

            // In input mode the button toggles message input on release, at most once per 1.5 s;
            // other events are still consumed so the gesture keeps arriving here.
            if (r.isInputMode()) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // For example, lastToggleTime 5000 and a current time of 6000 give 1000, which
                    // is not over 1500, so there is no toggle, but the event is still consumed.
                    if (System.currentTimeMillis() - r.lastToggleTime > 1500) {
                        r.lastToggleTime = System.currentTimeMillis();
                        r.toggleMsgInput();
                        return true;
                    }
                }
                return true;
            } else {
                // heartLocked stops handling without consuming the touch.
                if (r.heartLocked) return false;
                r.isLiveStarted();

                switch (event.getAction()) {
                    // DOWN sets both press flags, records the press time and starts the animation.
                    // heartView may be null, so each branch checks it.
                    case MotionEvent.ACTION_DOWN:
                        if (r.heartView != null) {
                            r.heartView.setIsHeartPressed(true);
                            r.heartView.setHeartClickedState(true);
                            r.heartView.setPressedTime(System.currentTimeMillis());
                            r.heartView.startAnim();
                            r.heartView.showPressEffect();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    // Any end of the gesture clears both press flags and stops the animation,
                    // undoing what the DOWN branch set.
                    case MotionEvent.ACTION_OUTSIDE:
                        if (r.heartView != null) {
                            r.heartView.setHeartClickedState(false);
                            r.heartView.setIsHeartPressed(false);
                            r.heartView.stopAnim();
                        }
                        break;
                }
                return true;
            }
        }
        return false;
    }
}
