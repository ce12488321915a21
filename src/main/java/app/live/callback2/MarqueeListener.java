/*
 * Keeps the owning chat fragment and an extras map in the role of the marquee presenter's host;
 * the constructor only stores them and the class defines no behaviour.
 */
package app.live.callback2;

import com.galvatix.video.chat.presenter.marquee.LiveMarqueeNewPresenter;

import app.livechat.AbstractLiveChatFragment;

import java.util.HashMap;

public class MarqueeListener implements LiveMarqueeNewPresenter.MarqueeHost {
    public final AbstractLiveChatFragment owner;
    public final HashMap extras;

    public MarqueeListener(AbstractLiveChatFragment owner, HashMap extras) {
        this.owner = owner;
        this.extras = extras;

    }
}
