/*
 * Tracks whether the call fragment's countdown finished on its own or was cancelled. Start clears
 * the fragment's animationCancelled flag and cancel sets it. At end, the fragment's listener gets
 * startCall only if no cancel came first. Android's Animator.cancel delivers onAnimationCancel
 * before onAnimationEnd, and that order is what makes the flag work.
 */
package com.misatec.fragment;

import android.animation.Animator;

import androidx.annotation.NonNull;

import app.chatcall.ui.CallStartAction;

public class RetweetAnimatorListener implements Animator.AnimatorListener {

    public final RetweetCallFragment owner;

    public RetweetAnimatorListener( RetweetCallFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart( @NonNull Animator animation ) {
        owner.animationCancelled = false;
    }

    @Override
    public void onAnimationEnd( @NonNull Animator animation ) {
        if ( ! owner.animationCancelled ) {
            // The cast requires the fragment's listener to be a CallStartAction, not just a
            // CallEndListener.
            if ( owner.listener != null ) {
                ( (CallStartAction) owner.listener ).startCall();
            }
        }
    }

    @Override
    public void onAnimationCancel( @NonNull Animator animation ) {
        // Setting the flag here makes the onAnimationEnd that follows a cancel do nothing.
        owner.animationCancelled = true;
    }

    @Override
    public void onAnimationRepeat( @NonNull Animator animation ) {
    }

}
