package app.dialog16;

import android.widget.RatingBar;

import app.chat.TicketEvaluateActivity;

/** Keeps the ticket evaluation at one star at least. */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final TicketEvaluateActivity activity;

    public RatingChangeListener(TicketEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating < 1.0F) {
            ratingBar.setRating(1.0F);
        }
    }
}
