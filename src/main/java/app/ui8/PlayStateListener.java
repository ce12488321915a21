/*
 * Applies a loaded configuration to the help screen. It acts only on a code of 1 that carries a
 * ConfigEvent. Then, on the main thread, it dismisses loading and shows the content frame. It sets
 * isReady to whether mainFlag is non-zero and sets the toggle preference and image selection to
 * the opposite of isReady.
 */
package app.ui8;

import android.view.View;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.support2.Preferences;
import app.listeners2.ConfigEvent;

public class PlayStateListener implements ResultCallback {
    public final HelpActivity owner;

    public PlayStateListener(HelpActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        if (code == 1) {
            if (data instanceof ConfigEvent) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        owner.dismissLoading();
                        owner.contentFrame.setVisibility(View.VISIBLE);
                        // For example, a mainFlag of 0 gives isReady false, so true is stored and
                        // the image is selected. Other results leave loading shown.
                        owner.isReady = ((ConfigEvent) data).mainFlag != 0;
                        Preferences.getInstance(owner).setBoolean(Preferences.KEY_TOGGLE, !owner.isReady);
                        owner.imageView.setSelected(!owner.isReady);
                    }
                });
            }
        }
    }
}
