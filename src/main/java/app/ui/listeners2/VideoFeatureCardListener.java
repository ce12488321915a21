/*
 * Listener for the video feature operation card that keeps a reference to the MainVideoFragment it
 * reports to.
 */
package app.ui.listeners2;

import com.beldetia.homepage.view.card.VideoFeatureOperationCard;

import app.home2.MainVideoFragment;

/** MainVideoFragment 的视频精选卡片监听器 */
public class VideoFeatureCardListener implements VideoFeatureOperationCard.OperationCallback {

    public final MainVideoFragment owner;

    public VideoFeatureCardListener(MainVideoFragment fragment) {
        this.owner = fragment;
    }
}
