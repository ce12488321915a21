/*
 * Passes ticks from the shared CountdownTimer in CardTimerHolder to a countdown card. Each tick
 * stores the remaining time and updates the time-left view. On finish, the timer is cancelled, the
 * view shows zero and the card's owner is notified. The listener in the holder must be a
 * CountdownCard.TimerTarget whenever it is set, because both methods cast it.
 */
package app.card.timer;

import app.util.CountdownTimer;
import app.widget.TimeLeftView;

import com.beldetia.homepage.view.card.CountdownCard;

import homepage.cards.ItemActionListener;

public class CardTimerCallback implements CountdownTimer.TickListener {
    public final CardTimerHolder holder;

    public CardTimerCallback(CardTimerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        // The timer is cancelled before the listener check, so it stops even when no card is
        // attached.
        holder.timer.cancel();
        CardTimerHolder.Callback callback = holder.listener;
        if (callback != null) {
            CountdownCard.TimerTarget target =
                    (CountdownCard.TimerTarget) callback;

            TimeLeftView view = target.holder.timeView;
            if (view != null) {
                view.setTimeLeft(0);
            }

            ItemActionListener listener =
                    target.owner.callback;
            if (listener != null) {
                // The owner receives action code 35, the target's state and the owner's item
                // position.
                listener.onAction(
                        (byte) 35,
                        target.state,
                        target.owner.cardData.order
                );
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CardTimerHolder.Callback callback = holder.listener;
        if (callback != null) {
            CountdownCard.TimerTarget target =
                    (CountdownCard.TimerTarget) callback;
            // The state keeps milliseconds while the view gets whole seconds. For example, 5999 ms
            // shows as 5 because integer division truncates.
            target.state.timestamp = millisUntilFinished;

            TimeLeftView view = target.holder.timeView;
            if (view != null) {
                view.setTimeLeft(millisUntilFinished / 1000);
            }
        }
    }
}
