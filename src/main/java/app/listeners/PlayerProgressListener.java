/*
 * Seek listener for a thumbnail seek layout that keeps a fixed reference to its video-trim
 * fragment owner.
 */
package app.listeners;

import app.share.VideoTrimFragment;
import app.widget3.SeekThumbLayout;

public class PlayerProgressListener
        implements SeekThumbLayout.SeekListener {

    public final VideoTrimFragment owner;

    public PlayerProgressListener(VideoTrimFragment frag) {
        this.owner = frag;
    }
}
