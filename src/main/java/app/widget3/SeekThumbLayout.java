/*
 * RelativeLayout whose children act as draggable thumbs on a video trim timeline. A touch down
 * picks the child under the finger, sets the drag range from that child's flags in viewFlags, and
 * pauses playback through the listener's VideoTrimFragment owner. Moves slide the child
 * horizontally inside the layout and store its position as a fraction in owner.scaleFactor.
 * Release turns that fraction into a time and seeks the MediaPlaybackProcessor in modes 8 and 16.
 * The listener must be a PlayerProgressListener, because each branch casts it.
 */
package app.widget3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;

import app.share.VideoTrimFragment;

import app.listeners.PlayerProgressListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

public class SeekThumbLayout extends RelativeLayout {
    public Context context;
    public View dragView;
    /**
     * Per-child flag bits; bit 0x08 gives a child the full width as its drag range. Each touchable
     * child needs an entry, because the down handler unboxes the value.
     */
    public Map<View, Integer> viewFlags = new HashMap<>();
    public float downX;
    /**
     * Width in pixels that maps to a scaleFactor of 1. It is reset on every measure and on every
     * touch down.
     */
    public int dragRange;
    public SeekListener listener;
    /**
     * When false, touches are consumed without any effect; set through setAble.
     */
    public boolean enabled = true;

    public SeekThumbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public View getThumb() {
        // Returns the first child, or null when the layout has none.
        return getChildAt(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the full width until a touch down narrows the range by the thumb width.
        dragRange = getMeasuredWidth();
        // XOR-decodes two byte sequences whose results are not used
        byte[] firstData = {};
        byte[] firstKey = {23, 72};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstPos = 0;
        int firstKeyPos = 0;
        while (firstPos < firstLength) {
            if (firstKeyPos >= firstKeyLength) {
                firstKeyPos = 0;
            }
            firstData[firstPos] ^= firstKey[firstKeyPos];
            firstPos++;
            firstKeyPos++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {-36, -74};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondPos = 0;
        int secondKeyPos = 0;
        while (secondPos < secondLength) {
            if (secondKeyPos >= secondKeyLength) {
                secondKeyPos = 0;
            }
            secondData[secondPos] ^= secondKey[secondKeyPos];
            secondPos++;
            secondKeyPos++;
        }
        new String(secondData, StandardCharsets.UTF_8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            // Returning true while disabled swallows the gesture, so parent views do not receive
            // it.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Children are tested in index order, so where thumbs overlap, the lowest index
                // wins. The hit rect takes the child's x and width but runs vertically from 0 to
                // its height, regardless of its y.
                for (int k = 0; k < getChildCount(); k++) {
                    View item = getChildAt(k);
                    Rect rect = new Rect((int) item.getX(),
                            0,
                            (int) item.getX() + item.getWidth(),
                            item.getHeight());
                    if (rect.contains((int) event.getX(0), (int) event.getY(0))) {
                        dragView = item;
                        downX = event.getX();
                        int flags = viewFlags.get(dragView);
                        // Without bit 0x08 the range excludes the thumb width. A 1000 px layout
                        // with a 100 px thumb gives 900, so a thumb at its right stop (x = 900)
                        // gives a factor of 1.0.
                        if ((flags & 0x08) != 0x08) {
                            dragRange = getMeasuredWidth() - dragView.getMeasuredWidth();
                        } else {
                            dragRange = getMeasuredWidth();
                        }
                        if (listener != null) {
                            PlayerProgressListener progressListener = (PlayerProgressListener) listener;
                            MediaPlaybackProcessor mp = progressListener.owner.getHostRecorder();
                            // Playback is paused and the fragment's seek bar disabled for the
                            // length of the drag; the release branch enables the bar again.
                            if (mp != null) {
                                mp.pause();
                                progressListener.owner.setHostFlag(true);
                                progressListener.owner.seekBarView.getSeekBar().setEnabled(false);
                            }
                        }
                        // Returning true claims the gesture, so later MOVE and UP events arrive
                        // here. When no child is hit, false lets the touch pass through.
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    float motionX = event.getX(
                            0);
                    // Movement is incremental: downX is updated on every move, so each event adds
                    // only the distance travelled since the previous one.
                    float deltaX = motionX - downX;
                    downX = event.getX(0);
                    float newX = dragView.getX() + deltaX;
                    // Clamped to the range 0 to (width minus thumb width) so the thumb stays
                    // inside. With a full-width range, width 1000, thumb 100 and x 900 give a
                    // factor of 0.9.
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX > getWidth() - dragView.getMeasuredWidth()) {
                        newX = getWidth() - dragView.getMeasuredWidth();
                    }
                    dragView.setX(newX);
                    // x 450 over a range of 900 gives 0.5.
                    float factor = newX / (dragRange * 1.0f);
                    if (listener != null) {
                        VideoTrimFragment owner = ((PlayerProgressListener) listener).owner;
                        // Only the fraction is stored during the drag; the actual seek happens on
                        // release.
                        owner.scaleFactor = factor;
                        owner.isSeeking = true;
                        owner.seekBarView.getSeekBar().setEnabled(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    PlayerProgressListener progressListener = (PlayerProgressListener) listener;
                    VideoTrimFragment owner = progressListener.owner;
                    MediaPlaybackProcessor mp = owner.getHostRecorder();
                    if (mp != null && mp.state != null) {
                        long totalDuration = owner.durationMs;
                        // Target time is the total duration times the fraction, so 60000 ms at 0.5
                        // gives 30000 ms.
                        long time_target = (long) (totalDuration * owner.scaleFactor);
                        int mode = owner.currentMode;
                        // Pulls the target back so that at least upperPaddingMs remains after it.
                        // For example, total 60000, padding 5000 and target 58000 leave only 2000,
                        // so the target becomes 55000 and the seek covers 55000 to 60000.
                        if (mode == 8) {
                            long t = totalDuration - time_target;
                            long gifDuration = owner.upperPaddingMs;
                            if (t < gifDuration) {
                                time_target = totalDuration - gifDuration;
                            }
                            byte[] logData = {};
                            XorCodec decoder = ChatUtils.decoder;
                            decoder.decode(logData, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            long loggedDuration = progressListener.owner.durationMs;
                            decoder.decode(new byte[]{},
                                    new byte[]{});
                            float loggedFactor = progressListener.owner.scaleFactor;
                            mp.seekToTime(time_target,
                                    (progressListener.owner.upperPaddingMs + time_target),
                                    progressListener.owner.currentMode,
                                    2);
                        } else if (mode == 16) {
                            // Same clamp as mode 8, using reversePaddingMs as the window length.
                            // Any other mode performs no seek but still restores the seek bar
                            // below.
                            long t = totalDuration - time_target;
                            long trimDuration = owner.reversePaddingMs;
                            if (t < trimDuration) {
                                time_target = totalDuration - trimDuration;
                            }
                            mp.seekToTime(time_target,
                                    (time_target + trimDuration),
                                    mode,
                                    2);
                        }
                        // Undoes the touch-down changes, but only when a player with non-null
                        // state exists.
                        progressListener.owner.seekBarView.getSeekBar().setEnabled(true);
                        progressListener.owner.setHostFlag(false);
                    }
                }
                // Both UP and CANCEL end the drag, so MOVE events are ignored until a new down
                // selects a thumb.
                dragView = null;
        }
        return false;
    }

    public void setOnSeekBarChangeListener(SeekListener listener) {
        this.listener = listener;
    }

    public void setAble(boolean able) {
        this.enabled = able;
    }

    /**
     * Has no methods; the handlers cast the listener to PlayerProgressListener to reach the
     * fragment.
     */
    public interface SeekListener {}
}
