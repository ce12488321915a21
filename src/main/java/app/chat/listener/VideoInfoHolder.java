/*
 * Video info listener that only keeps the chat screen and NormalVidInfo it was created with. It
 * declares nothing beyond its constructor.
 */
package app.chat.listener;

import com.beldetia.shortvideo.presenter.NormalVidInfo;

import app.download2.VideoInfoListener;
import app.ui13.ChatNavigator;

public class VideoInfoHolder implements VideoInfoListener {

    public final ChatNavigator activity;
    public final NormalVidInfo info;

    public VideoInfoHolder(ChatNavigator activity, NormalVidInfo info) {
        this.activity = activity;
        this.info = info;
    }
}
