/*
 * One step of replaying a drawing. RenderTask builds one per tick on its worker thread and posts
 * it to the view, so it runs on the view's thread. The first step clears the renderer. Later steps
 * report progress to the listener while the index is still a real point. Each step then redraws a
 * short trailing window of points into the renderer's buffer and invalidates the view. A step
 * stops early once the points no longer belong to the view's current data.
 */
package app.gift.hand;

import app.chat.util.ChatUtils;
import app.drawing.DrawingData;
import app.drawing.DrawingRenderer;
import app.drawing.Logger2;
import app.drawing.StrokePoint;

import java.nio.charset.StandardCharsets;

public class FrameStepTask implements Runnable {

    public final RenderSession session;
    public final boolean first;
    public final DrawingRenderer frame;
    public final JalviVelView view;
    public final RenderSession.Listener listener;
    /**
     * Index of the newest point this step draws. RenderTask raises it by one per step and runs it
     * up to items.length + 2, so the last points still get their trailing steps.
     */
    public final int index;
    public final StrokePoint[] items;
    public FrameStepTask(final RenderSession obj, final boolean clear, final DrawingRenderer fb, final JalviVelView vw, final RenderSession.Listener call, final int idx, final StrokePoint[] pts) {
        this.session = obj;
        this.first = clear;
        this.frame = fb;
        this.view = vw;
        this.listener = call;
        this.index = idx;
        this.items = pts;
    }

    @Override
    public void run() {
        // Only the first step of a replay wipes the renderer, so later steps build on what earlier
        // ones drew.
        if (this.first) {
            this.frame.clear();
        }
        DrawingData data = this.view.getGiftData();
        // Progress is reported only while index is a real point, not on the tail steps. If
        // items[0] no longer matches the data now in the view, the step ends without drawing.
        if (null != this.listener && index < items.length) {
            if (!RenderSession.isSameItem(session, items[0], data)) {
                byte[] bytes = {};
                byte[] key = {-94, 35};
                for (int n = 0, m = 0; n < 19; n += 1, m += 1) {
                    if (m >= 2) {
                        m = 0;
                    }
                    bytes[n] ^= key[m];
                }
                String tag = new String(bytes, StandardCharsets.UTF_8);
                byte[] bytes2 = {};
                byte[] key2 = {-56, -83};
                for (int n = 0, m = 0; n < 17; n += 1, m += 1) {
                    if (m >= 2) {
                        m = 0;
                    }
                    bytes2[n] ^= key2[m];
                }
                Logger2.logDebug(tag, new String(bytes2, StandardCharsets.UTF_8));
                return;
            }
            this.listener.onProgress(session, index, items.length);
        }
        // Walks the window from index - 3 to index, skipping negative indices and stopping at the
        // end of the array. For example, index 5 draws points 2 to 5, and with 5 points index 6
        // draws only points 3 and 4.
        for (int i = this.index - 3; i <= this.index; i += 1) {
            if (i >= 0) {
                if (i >= this.items.length) {
                    break;
                }
                StrokePoint item = this.items[i];
                // A point whose strokeId differs from the view's data tag ends the step, so data
                // swapped mid-replay is never drawn over.
                if (!RenderSession.isSameItem(session, item, data)) {
                    Logger2.logDebug(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + data.tag + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + item.strokeId);
                    return;
                }
                // The value is (index - i) / 3, so each point is drawn on four consecutive steps
                // with 0, 1/3, 2/3 and 1. For example, index 5 and i 3 give 2/3.
                float progress = (this.index - i) / 3f;
                this.frame.drawDot(item.point.x, item.point.y, progress);
            }
        }
        // Schedules onDraw, which copies the renderer's buffer onto the screen.
        view.invalidate();
    }

}
