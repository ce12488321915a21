/*
 * Hides the footer and shows the content layout of the phone bind screen; as a Runnable it must be
 * run on the main thread, because it touches views.
 */
package app.login.listener;

import android.view.View;

import app.login.ui.SnsPhoneBindActivity;

public class ShowContentRunnable implements Runnable {

    public final SnsPhoneBindActivity owner;

    public ShowContentRunnable(SnsPhoneBindActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.footerLayout.setVisibility(View.GONE);
        owner.contentLayout.setVisibility(View.VISIBLE);
    }
}
