/*
 * Handles clicks that either reset the gift drawing panel or undo its last stroke. With no started
 * session the panel is reset. In mode two, with a started session and touching not set, it removes
 * the latest non-empty stroke from the dragger's drawing and lowers its point count. It then
 * clears the panel's own drawing state once that drawing has no points, and redraws.
 */
package app.gift.hand2;

import android.view.View;

import app.drawing.DrawingData;
import app.drawing.StrokePoint;
import app.gift.hand.DragTrail;
import app.gift.hand.JalviVelView;

import com.galvatix.video.chat.gift_v2.hand.JalviVelBusiness;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GiftQueueClearClickListener implements View.OnClickListener {

    public final JalviVelBusiness business;

    public GiftQueueClearClickListener(JalviVelBusiness business1) {
        business = business1;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // With a null panel the click is only tracked.
        if (business.giftPanel != null) {
            if (!business.giftPanel.session.isStarted()) {
                business.resetGiftPanel(false);
            } else if (business.giftPanel.isModeTwo() && business.giftPanel.session.isStarted() && !business.giftPanel.touching.get()) {
                JalviVelView panel = business.giftPanel;
                DragTrail trail = panel.dragger;
                if (!trail.isDetached()) {
                    DrawingData data = trail.controller;
                    if (data != null) {
                        // drop the last non-empty stroke, discarding empty ones on the way
                        boolean empty = data.strokes.isEmpty();
                        List<StrokePoint> last = null;
                        if (!empty) {
                            // Trailing null or empty strokes are removed until a non-empty one is
                            // found and removed. For example, strokes [A with 3 points, B empty,
                            // null] lose null, then B, then A, and pointCount drops by 3. If every
                            // stroke is empty, the list ends up empty and pointCount drops by
                            // zero.
                            while (!data.strokes.isEmpty()) {
                                int index = data.strokes.size() - 1;
                                last = data.strokes.get(index);
                                if (last != null && !last.isEmpty()) {
                                    last = data.strokes.remove(index);
                                    break;
                                }
                                data.strokes.remove(index);
                            }
                            if (last != null) {
                                data.pointCount -= last.size();
                            }
                        }
                        // The update is posted even when no stroke was removed.
                        panel.postGiftUpdate();
                    }
                }
                DrawingData drawing = panel.giftData;
                // Once the panel's giftData has no points, its dirty flag is cleared and its label
                // is set to an empty string.
                if (drawing != null && drawing.dirty && drawing.pointCount == 0) {
                    drawing.dirty = false;
                    drawing.label = "";
                }
                // invalidate and refreshFrame run whether or not a stroke was removed.
                panel.invalidate();
                panel.refreshFrame();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
