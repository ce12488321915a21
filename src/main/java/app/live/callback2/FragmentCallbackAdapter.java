/*
 * Share listener tied to a live player fragment; it stores the host and declares no methods.
 */
package app.live.callback2;

import app.livechat.LivePlayerFragment;

import app.share.ShareFragment;

public class FragmentCallbackAdapter implements ShareFragment.ShareListener {
    public final LivePlayerFragment host;

    public FragmentCallbackAdapter(LivePlayerFragment host) {
        this.host = host;
    }
}
