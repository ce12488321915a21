/*
 * Binds the dialog's views into the AnimationHolder and builds its two animator sets. showSet
 * plays three animators on bountyView together for 500 ms. hideSet plays two animators on
 * bountyView, one on avatarView and one on titleText, also for 500 ms. RevealAnimListener is
 * attached to showSet and DismissDelayAnimListener to hideSet. Only showSet is started here.
 */
package app.rendabex.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/**
 *对话框显示监听器类
 */
public class DialogShowListener implements Dialog2.ViewBinder {
    public final AnimationHolder animationHolder;
    public DialogShowListener(AnimationHolder holder) {
        this.animationHolder=holder;
    }

    @Override
    public void bindView(Dialog2 dialog, View iv) {
        AnimationHolder holder = animationHolder;
        // The casts assume the views with these ids have these types. The holder fields must be
        // set before the animators below can target them.
        holder.avatarView = (ShapeImageView) iv.findViewById(R.id.dsl);
        holder.titleText = (LMTextView) iv.findViewById(R.id.lna);
        holder.bountyView = (BitmapGuardImageView) iv.findViewById(R.id.dsk);
        AnimationHolder animHolder = animationHolder;
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the avatar and title start hidden and only
        // bountyView is shown while showSet runs.
        animHolder.avatarView.setVisibility(4);
        animHolder.titleText.setVisibility(4);
        animHolder.bountyView.setVisibility(0);
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        // Each property name is decoded from CryptoTables.codec. The three show animators all run
        // from 0.0 to 1.0.
        animHolder.bountyEnterAnim = ObjectAnimator.ofFloat(animHolder.bountyView, codec.decode(data, new byte[]{}), new float[]{(float) 0.0, (float) 1.0});
        animHolder.bountyRevealAnim = ObjectAnimator.ofFloat(animHolder.bountyView, codec.decode(new byte[]{}, new byte[]{}), new float[]{(float) 0.0, (float) 1.0});
        ObjectAnimator bountyShowAnim = ObjectAnimator.ofFloat(animHolder.bountyView, codec.decode(new byte[]{}, new byte[]{}), new float[]{(float) 0.0, (float) 1.0});
        animHolder.showSet.playTogether(new Animator[]{animHolder.bountyEnterAnim, animHolder.bountyRevealAnim, bountyShowAnim});
        animHolder.showSet.setDuration(500);
        // These two bountyView animators run from 1.0 down to 0.8, while the avatar and title
        // animators in the same set run from 0.0 to 1.0.
        animHolder.bounceAnim = ObjectAnimator.ofFloat(animHolder.bountyView, codec.decode(new byte[]{}, new byte[]{}), new float[]{(float) 1.0, (float) 0.8});
        animHolder.pulseAnim = ObjectAnimator.ofFloat(animHolder.bountyView, codec.decode(new byte[]{}, new byte[]{}), new float[]{(float) 1.0, (float) 0.8});
        animHolder.shakeAnim = ObjectAnimator.ofFloat(animHolder.avatarView, codec.decode(new byte[]{}, new byte[]{}), new float[]{(float) 0.0, (float) 1.0});
        ObjectAnimator titleShowAnim = ObjectAnimator.ofFloat(animHolder.titleText, codec.decode(new byte[]{}, new byte[]{}), new float[]{(float) 0.0, (float) 1.0});
        animHolder.hideSet.playTogether(new Animator[]{animHolder.bounceAnim, animHolder.pulseAnim, animHolder.shakeAnim, titleShowAnim});
        animHolder.hideSet.setDuration(500);
        animHolder.hideSet.addListener(new DismissDelayAnimListener(animHolder));
        // The listener is added before showSet.start() so that it observes the whole run.
        animHolder.showSet.addListener(new RevealAnimListener(animHolder));
        animHolder.showSet.start();
    }
}
