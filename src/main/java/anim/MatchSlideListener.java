package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.game.MatchResultActivity;
import app.game.MatchingActivity;

import com.beldetia.game.match.message.GameMatchConstants;

/*
 * End of the matched players' slide apart: the match result page opens with the match and the
 * game, and the matching page closes. It runs once, whichever of the match animations ends first.
 */
public class MatchSlideListener extends AnimatorListenerAdapter {
    public final MatchingActivity activity;
    public final GameMatchConstants.MatchSuccessBean match;

    public MatchSlideListener(MatchingActivity activity, GameMatchConstants.MatchSuccessBean match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (activity.isFinishing()) {
            return;
        }
        MatchResultActivity.start(activity, match, activity.game);
        activity.finish();
    }
}
