/*
 * Runnable that, when run, hides the wrapped item view with View.GONE, so the view also gives up
 * its layout space.
 */
package app.view3;

import android.view.View;

import app.sayhi.adapter.SayhiItemView;

public class ViewHider implements Runnable {
    public final SayhiItemView view;
    public ViewHider(SayhiItemView view) { this.view = view; }
    @Override public void run() { view.setVisibility(View.GONE); }
}
