package danmaku;

import app.chatui.DanmakuOverlay;

import com.app.immsg.msg.DanmakuMsgContent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The danmaku of a live room: items added to danmakuQueue are handed on to danmakuView in order
 * while the controller is enabled and has a view.
 */
public class DanmakuController {
    public DanmakuOverlay danmakuView;
    public boolean enabled = true;
    public final Queue<DanmakuMsgContent> danmakuQueue = new ConcurrentLinkedQueue<DanmakuMsgContent>() {
        @Override
        public boolean add(DanmakuMsgContent content) {
            boolean added = super.add(content);
            showPending();
            return added;
        }
    };

    public DanmakuController(DanmakuOverlay danmakuView) {
        this.danmakuView = danmakuView;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void showPending() {
        DanmakuOverlay view = danmakuView;
        if (view == null || !enabled) {
            return;
        }
        DanmakuMsgContent content;
        while ((content = danmakuQueue.poll()) != null) {
            view.enqueueContent(content);
        }
    }
}
