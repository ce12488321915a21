/*
 * First stage of a three-listener chain on an AnimatedFrameView. When the animator it listens to
 * ends, the frame becomes visible and every child grows from zero to full size. The last child's
 * set gets a ScaleOutAnimListener, which later shrinks the frame and passes to HideAnimListener to
 * hide it. The per-child AnimatorSets live in the view's pulseAnimators array and are reused on
 * later runs. Both callbacks also write a log event.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.connection.FileLogger;
import app.widget6.AnimatedFrameView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ScaleInAnimListener extends AnimatorListenerAdapter {
    public final AnimatedFrameView view;

    public ScaleInAnimListener(AnimatedFrameView animatedFrameView) {
        this.view = animatedFrameView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.setVisibility(0);

        // pulseAnimators and delays need at least childViews.size() entries. An empty childViews
        // list makes the index size() - 1 below equal -1, which throws.
        for (int i2 = 0; i2 < this.view.childViews.size(); i2++) {
            View child = this.view.childViews.get(i2);
            ObjectAnimator scaleUp = ObjectAnimator.ofFloat(child, View.SCALE_X, 0.0f, 1.0f);
            scaleUp.setDuration(250);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(child, View.SCALE_Y, 0.0f, 1.0f);
            scaleUpY.setDuration(250);

            if (this.view.pulseAnimators[i2] == null) {
                this.view.pulseAnimators[i2] = new AnimatorSet();
            }

            this.view.pulseAnimators[i2].playTogether(scaleUp, scaleUpY);
            this.view.pulseAnimators[i2].setDuration(250);
            // Each child starts after its own delay and takes 250 ms. For example, with delays 0,
            // 100 and 200, the third child grows from 200 ms to 450 ms.
            this.view.pulseAnimators[i2].setStartDelay(this.view.delays[i2]);
            this.view.pulseAnimators[i2].start();
        }

        // The scale-out listener is attached only while the last set has no listeners, so reused
        // sets do not gain one listener per run and trigger the scale-out more than once.
        if (this.view.pulseAnimators[this.view.childViews.size() - 1].getListeners() == null
                || this.view.pulseAnimators[this.view.childViews.size() - 1].getListeners().size() == 0) {
            this.view.pulseAnimators[this.view.childViews.size() - 1].addListener(new ScaleOutAnimListener(this.view));
        }

        // Tag and message are rebuilt by XORing each byte with a two-byte key repeated across the
        // array, then decoding the result as UTF-8.
        byte[] tagBytes = {-85, 87, -95, 84, -94, 79, -81, 77, -81, 90, -95, 93};
        byte[] tagKey = {-51, 56};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int j = 0;
        while (i < tagLength) {
            if (j >= tagKeyLength) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        byte[] messageBytes = {42, 37, 4, 37, 44, 38, 36, 63, 44, 36, 43, 14, 43, 47};
        byte[] messageKey = {69, 75};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int k = 0;
        int m = 0;
        while (k < messageLength) {
            if (m >= messageKeyLength) {
                m = 0;
            }
            messageBytes[k] ^= messageKey[m];
            k++;
            m++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        FileLogger.logEvent(tag, new String(messageBytes, charset1));

    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The frame is made visible as soon as the animator starts, not only when it ends.
        this.view.setVisibility(0);
        byte[] tagBytes = {77, -55, 71, -54, 68, -47, 73, -45, 73, -60, 71, -61};
        byte[] tagKey = {43, -90};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int j = 0;
        while (i < tagLength) {
            if (j >= tagKeyLength) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        byte[] messageBytes = {-79, 24, -97, 24, -73, 27, -65, 2, -73, 25, -80, 37, -86, 23, -84, 2};
        byte[] messageKey = {-34, 118};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int k = 0;
        int m = 0;
        while (k < messageLength) {
            if (m >= messageKeyLength) {
                m = 0;
            }
            messageBytes[k] ^= messageKey[m];
            k++;
            m++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        FileLogger.logEvent(tag, new String(messageBytes, charset1));
    }
}
