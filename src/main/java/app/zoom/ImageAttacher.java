package app.zoom;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds tap and long-press handling to an image view without taking its touches: the view keeps
 * its own gestures (such as zooming), and a confirmed single tap or a long press is also handed
 * to the attacher's listeners.
 */
public class ImageAttacher {

    public interface OnTapListener {
        void onTap(View view);
    }

    public final ImageView imageView;
    public OnTapListener onTapListener;
    public View.OnLongClickListener onLongClickListener;
    private GestureDetector gestureDetector;

    public ImageAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void attach() {
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onTap(imageView);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(imageView);
                }
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }
}
