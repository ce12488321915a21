/*
 * A completion callback for the audio game web view that keeps its fragment but does nothing when
 * onComplete fires.
 */
package app.webgame;

import com.beldetia.live.audio.webgame.AudioGameWebViewFragment;

import game.h5.dialog.GameConstants;

public class WebGameViewHandler implements GameConstants.Callback2 {
    public final AudioGameWebViewFragment fragment;

    public WebGameViewHandler(AudioGameWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }
}
