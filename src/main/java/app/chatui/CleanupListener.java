/*
 * Final step of the fly-to-target chain, run when the 300 ms pulse from FlyToTargetListener ends.
 * It passes the owner's gift content to the callback, then removes the temporary gift overlay and
 * the small badge image from the parent view. Last, it shows the anchor again, which is the gift
 * count view hidden for the pulse.
 */
package app.chatui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.widget.BitmapGuardImageView;
import app.livechat.GiftMsgHandler;

import com.app.immsg.msg.GiftMsgContent;

public class CleanupListener extends AnimatorListenerAdapter {
    public final GiftAnimator owner;
    public final BitmapGuardImageView badge;
    public final View anchor;

    public CleanupListener(GiftAnimator owner, BitmapGuardImageView badge, View anchor) {
        super();
        this.owner = owner;
        this.badge = badge;
        this.anchor = anchor;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        final GiftAnimator captured = this.owner;
        final GiftAnimator g = captured;
        GiftAnimator.Callback2 cb = g.callback;
        // The callback may be null; when it is present, it is assumed to be a GiftMsgHandler.
        if (cb != null) {
            GiftMsgHandler callback = (GiftMsgHandler) cb;
            GiftMsgContent content = g.giftContent;
            callback.onGiftMessage(content);
        }
        ((ViewGroup) g.parentView).removeView(g.giftLayout);
        ((ViewGroup) g.parentView).removeView(badge);
        // FlyToTargetListener inflates a fresh overlay into this field on each run, so clearing it
        // leaves the owner holding no detached layout.
        g.giftLayout = null;
        anchor.setVisibility(View.VISIBLE);
    }
}
