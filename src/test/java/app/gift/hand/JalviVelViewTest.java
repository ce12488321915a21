package app.gift.hand;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import app.core3.AppManager;
import app.drawing.DrawingData;
import app.drawing.StrokePoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Drawing a hand-drawn gift with a finger: the gift icon is laid along the drag one icon apart,
 * kept whole inside the board, short moves add nothing, and drawing stops at the gift's count.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JalviVelViewTest {

    private static void touch(JalviVelView view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void iconsFollowTheDragOneIconApartUpToTheGiftCount() {
        AppManager.application = RuntimeEnvironment.getApplication();
        JalviVelView board = new JalviVelView(RuntimeEnvironment.getApplication(), null);
        board.mode = JalviVelView.MODE_TWO;
        board.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 300, 300);
        board.setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 40, false);
        DrawingData gift = new DrawingData(5);
        board.setGiftData(gift, false);

        touch(board, MotionEvent.ACTION_DOWN, 5, 150);
        touch(board, MotionEvent.ACTION_MOVE, 120, 150);
        touch(board, MotionEvent.ACTION_MOVE, 130, 150);
        touch(board, MotionEvent.ACTION_MOVE, 290, 150);
        touch(board, MotionEvent.ACTION_UP, 290, 150);
        touch(board, MotionEvent.ACTION_DOWN, 150, 50);

        List<String> points = new ArrayList<>();
        for (List<StrokePoint> stroke : gift.strokes) {
            for (StrokePoint p : stroke) {
                points.add((int) p.point.x + "," + (int) p.point.y);
            }
        }
        assertEquals(List.of("20,150", "60,150", "100,150", "140,150", "180,150"), points);
        assertEquals(0, gift.remainingPoints());
    }
}
