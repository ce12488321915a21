package anim;

import android.view.animation.Animation;

import app.game.MatchResultActivity;
import app.game.MatchingActivity;

import com.beldetia.game.match.message.GameMatchConstants;

/*
 * End of the match spin: the match result page opens with the match and the game, and the
 * matching page closes. It runs once, whichever of the match animations ends first.
 */
public class MatchRotateListener implements Animation.AnimationListener {
    public final MatchingActivity activity;
    public final GameMatchConstants.MatchSuccessBean match;

    public MatchRotateListener(MatchingActivity activity, GameMatchConstants.MatchSuccessBean match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.isFinishing()) {
            return;
        }
        MatchResultActivity.start(activity, match, activity.game);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
