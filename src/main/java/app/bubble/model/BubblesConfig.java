/*
 * Data holder for a bubble item list, a time in milliseconds and a visibility flag.
 */
package app.bubble.model;

import com.app.stranger.bean.BubblesItemBean;

import java.util.List;

public class BubblesConfig {

    public List<BubblesItemBean> bubbles;
    public long timeMillis;
    public boolean visible;
}
