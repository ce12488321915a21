/*
 * Routes touches on a StickerCameraFragment view. Multi-finger events feed the scale detector, and
 * single-finger events feed the gesture detector. Every event is consumed.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.share.StickerCameraFragment;

public class PointerTouchListener implements View.OnTouchListener {

    public final StickerCameraFragment owner;

    public PointerTouchListener(StickerCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the fragment is locked and not pressed, or while it is muted, the event is
        // consumed and neither detector sees it.
        if (owner.isLocked && !owner.isPressed) {
            return true;
        }
        if (owner.isMuted) {
            return true;
        }
        // Each new gesture clears both flags, so a previous pinch cannot block the next
        // single-finger gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            StickerCameraFragment fragment = owner;
            fragment.isTouchDisabled = false;
            fragment.isSwitching = false;
        }
        // Once a second finger appears, isTouchDisabled stays true until the next ACTION_DOWN, so
        // lifting back to one finger does not pass the rest of the pinch to the gesture detector.
        if (event.getPointerCount() > 1) {
            owner.isTouchDisabled = true;
            owner.scaleDetector.onTouchEvent(event);
        } else if (!owner.isTouchDisabled) {
            owner.gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
