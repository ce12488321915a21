package app.rendabex.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

/**
 * Holds the bounty dialog of a PK room: the dialog, its views, and the animations that reveal
 * the bounty and then hide it. The dialog's listeners bind the views and stop the animations.
 */
public class AnimationHolder {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Dialog2 dialog;
    public final AnimatorSet showSet = new AnimatorSet();
    public final AnimatorSet hideSet = new AnimatorSet();
    public ShapeImageView avatarView;
    public LMTextView titleText;
    public BitmapGuardImageView bountyView;
    public ObjectAnimator bountyEnterAnim;
    public ObjectAnimator bountyRevealAnim;
    public ObjectAnimator bounceAnim;
    public ObjectAnimator pulseAnim;
    public ObjectAnimator shakeAnim;
}
