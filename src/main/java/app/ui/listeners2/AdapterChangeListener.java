/*
 * Forwards card actions from the follow list to the host fragment; only action type 14 does
 * anything, making the fragment's adapter redraw its whole data set.
 */
package app.ui.listeners2;

import app.home2.VideoFollowFragment;

import homepage.cards.ItemActionListener;

public class AdapterChangeListener implements ItemActionListener
{
    public final VideoFollowFragment host;
    
    public AdapterChangeListener(VideoFollowFragment host) {
        this.host = host;
    }
    
    @Override
    public void onAction(byte type, Object data, int position) {
        if (type == 14) {
            // 通知Fragment刷新Adapter数据
            host.adapter.notifyDataSetChanged();
        }
    }
}
