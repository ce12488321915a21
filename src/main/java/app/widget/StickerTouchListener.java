/*
 * Lets the user drag, pinch-scale, rotate and tap bitmap stickers over a view. Stickers sit in two
 * parallel lists, the displayed bitmaps and copies taken when each is added, matched by index; a
 * finished pinch rebuilds the displayed bitmap from its copy. A press selects the topmost sticker
 * under the finger and single-pointer moves drag it. A second pointer switches to scale-and-rotate
 * mode until release. TouchCallback hears about additions, removals and each edit.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.live.ui3.OverlayTouchHandler;
import app.live.ui3.SessionCallbackHolder;
import app.live.ui3.SessionListenerHolder;
import app.main.EditorActivity;

import com.beldetia.common.resource.LMBitmapHelper;
import com.obleno.recordlib.service.model.base.WrapBitmap;
import com.obleno.recordlib.service.model.base.WrapText;

import java.util.ArrayList;

public class StickerTouchListener implements View.OnTouchListener {
    public View view;
    public int deltaX;
    public int deltaY;
    public int lastX;
    public int lastY;
    /**
     * Where the press began; moves and releases within 10 pixels of it on both axes count as
     * staying put.
     */
    public int downX;
    public int downY;
    /**
     * Set once onDrag has been sent, so a second pointer or a release delivers the matching
     * onDrop.
     */
    public boolean dragging;
    public boolean longPressPosted;
    public long downTime;
    /**
     * False until the first two-pointer move has done its hit test; later moves then scale and
     * rotate.
     */
    public boolean gestureStarted;
    /**
     * True from a press on a sticker until the finger leaves the slop or a second pointer arrives;
     * tap and long-press both require it.
     */
    public boolean pressPending;
    /**
     * Finger distance when the pinch began; 0 means no sticker held both pointers, and then moves
     * do not scale.
     */
    public float startSpacing;
    public float startRotation = 0;
    /**
     * 0 for single-pointer dragging, 1 once a second pointer has moved; reset to 0 on release and
     * cancel.
     */
    public int touchMode;
    public WrapBitmap selected;
    public WrapBitmap selectedCopy;
    public ArrayList<WrapBitmap> bitmaps = new ArrayList<>();
    public ArrayList<WrapBitmap> bitmapCopies = new ArrayList<>();
    public TextListener textListener;
    public GestureListener gestureListener;
    public DeleteListener deleteListener;
    public TouchCallback callback;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    /**
     * Appends to both lists together, keeping each copy at the same index as its sticker.
     */
    public void addBitmap(WrapBitmap bitmap) {
        bitmaps.add(bitmap);
        bitmapCopies.add(bitmap.copy());
        if (this.callback != null) {
            this.callback.onBitmapAdded(bitmap);
        }

    }

    /**
     * Acts only on a text sticker still in the holder's overlay controller: it drops the copy at
     * that index and removes the sticker without recycling, since the same bitmap is then passed
     * to showTextFragment.
     */
    public final void deleteText(WrapBitmap bitmap) {
        if (this.deleteListener != null) {
            SessionCallbackHolder holder = (SessionCallbackHolder) this.deleteListener;
            if (bitmap != null && bitmap instanceof WrapText && holder.screen.overlayController.bitmaps.contains(bitmap)) {
                int index = holder.screen.overlayController.bitmaps.indexOf(bitmap);
                if (index < holder.screen.overlayController.bitmaps.size()) {
                    holder.screen.overlayController.bitmapCopies.remove(index);
                    holder.screen.overlayController.removeBitmap(bitmap, false);
                    holder.screen.showTextFragment((WrapText) bitmap);
                }
            }
        }

    }

    public void removeBitmap(WrapBitmap bitmap, boolean recycle) {
        // The index is read before removal shifts later items, so the copy goes from the sticker's
        // old position.
        int index = this.bitmaps.indexOf(bitmap);
        this.bitmaps.remove(bitmap);
        this.callback.onBitmapRemoved(bitmap);
        // The copy is dropped only when recycling a live bitmap that was in the list; deleteText
        // removes the copy itself and passes false.
        if (recycle && bitmap.getBitmap() != null && !bitmap.getBitmap().isRecycled() && index != -1) {
            this.bitmapCopies.remove(index);
            bitmap.getBitmap().recycle();
        }

    }

    /**
     * Bakes the current scale into the displayed bitmap by transforming the untouched copy, so
     * repeated pinches never resample an already resampled image. A scale of 1 leaves an identity
     * matrix, and rotation is not applied here.
     */
    public final void rescaleBitmap() {
        Matrix matrix = new Matrix();
        this.selected.setLastScale(this.selected.getScale());
        if (this.selected.getScale() != 1.0F) {
            matrix.postScale(this.selected.getLastScale(), this.selected.getLastScale());
        }

        Bitmap bitmap = LMBitmapHelper.transformBitmap(this.selectedCopy.getBitmap(), this.selectedCopy.getBitmap().getWidth(), this.selectedCopy.getBitmap().getHeight(), matrix, true);
        // The old bitmap is recycled and replaced only when the helper returned a different bitmap
        // object from the copy's.
        if (bitmap != this.selectedCopy.getBitmap()) {
            this.selected.getBitmap().recycle();
            this.selected.setBitmap(bitmap);
        }

    }

    public StickerTouchListener(TouchCallback callback, View view) {
        this.callback = callback;
        this.view = view;
        // Registering here means constructing the listener is enough for the view to start sending
        // it events.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        // Actions are compared unmasked (0 down, 1 up, 2 move, 3 cancel), so secondary pointer
        // down and up return false and a second finger is noticed only through move events.
        switch (event.getAction()) {
            case 0: {
                this.lastX = (int) event.getX(0);
                this.downX = this.lastX;
                this.lastY = (int) event.getY(0);
                this.downY = this.lastY;

                WrapBitmap bitmap;
                // Searching from the end makes the last added sticker win where touch areas
                // overlap; returning true claims the gesture, while a miss returns false.
                for (int index = this.bitmaps.size() - 1; index >= 0; --index) {
                    bitmap = this.bitmaps.get(index);
                    if (bitmap.getTouchLoc().contains(this.lastX, this.lastY)) {
                        this.selected = bitmap;
                        this.selectedCopy = this.bitmapCopies.get(index);
                        this.pressPending = true;
                        this.downTime = System.currentTimeMillis();
                        return true;
                    }
                }

                return false;
            }
            case 1: {
                this.dragging = false;
                if (this.touchMode == 0) {
                    int x = (int) event.getX(0);
                    int y = (int) event.getY(0);
                    if (this.selected != null) {
                        // A tap needs the press still pending and the finger within 10 pixels on
                        // both axes: down at (100,100) and up at (106,95) qualifies. deleteText
                        // ignores non-text stickers.
                        if (this.pressPending && Math.abs(x - this.downX) <= 10 && Math.abs(y - this.downY) <= 10 && System.currentTimeMillis() - this.downTime <= 250000L) {
                            this.pressPending = false;
                            this.deleteText(this.selected);
                        } else if (this.gestureListener != null) {

                            ((OverlayTouchHandler) this.gestureListener).onDrop(this.selected, event);
                        }

                        this.selected = null;
                    }

                    this.longPressPosted = false;
                    this.lastX = 0;
                    this.lastY = 0;
                } else if (this.touchMode == 1) {
                    this.gestureStarted = false;
                    this.startSpacing = 0.0F;
                    // A finished pinch turns the visual scale into a location grown around the
                    // same center: a 200-pixel-wide sticker at left 100 with scale 1.5 becomes 300
                    // wide at left 50.
                    if (this.selected.getScale() != 1.0F) {
                        float width = (float) this.selected.getBitmap().getWidth();
                        float height = (float) this.selected.getBitmap().getHeight();
                        float scaledWidth = this.selected.getScale() * width;
                        float scaledHeight = this.selected.getScale() * height;
                        // grow around the current center
                        float left = this.selected.getLoc().left - (scaledWidth - width) / 2.0F;
                        float right = left + scaledWidth;
                        float top = this.selected.getLoc().top - (scaledHeight - height) / 2.0F;
                        float bottom = top + scaledHeight;

                        this.selected.setLoc(new Rect((int) left, (int) top, (int) right, (int) bottom));
                        // Text stickers also get a touch area square on their longer side, padded
                        // by mPlus on every edge.
                        if (this.selected.isFromText()) {
                            if (this.selected.getBitmap().getWidth() > this.selected.getBitmap().getHeight()) {
                                top = height / 2.0F + this.selected.getLoc().top - scaledWidth / 2.0F;
                                bottom = scaledWidth + top + this.selected.mPlus;
                            } else {
                                left = width / 2.0F + this.selected.getLoc().left - scaledHeight / 2.0F;
                                right = left + scaledHeight;
                            }

                            int plus = this.selected.mPlus;
                            this.selected.setTouchLoc(new Rect((int) left - plus, (int) top - plus, (int) right + plus, (int) bottom + plus));
                        }
                    }

                    // Scale returns to 1 after baking because the pixels now carry it, and the
                    // rotation is saved so the next pinch adds its angle to it.
                    if (this.selected.getScale() != 1.0F || this.selected.getRotate() != 0.0F) {
                        this.rescaleBitmap();
                        this.selected.setScale(1.0F);
                        this.selected.setLastRotate(this.selected.getRotate());
                    }
                }

                this.touchMode = 0;
                return false;
            }
            case 2: {
                if (event.getPointerCount() == 1 && this.touchMode == 0) {
                    int x = (int) event.getX(0);
                    int y = (int) event.getY(0);
                    this.deltaX = x - this.lastX;
                    this.deltaY = y - this.lastY;
                    this.lastX = x;
                    this.lastY = y;
                    if (Math.abs(x - this.downX) <= 10 && Math.abs(y - this.downY) <= 10) {
                        // The long-press is scheduled only from a move event inside the slop,
                        // never from the press itself.
                        if (this.selected != null && !this.longPressPosted) {
                            this.longPressPosted = true;
                            this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After 500 ms this acts only if the press is still pending,
                                    // hiding the panel container (4 is View.INVISIBLE) and showing
                                    // the preview image.
                                    if (StickerTouchListener.this.pressPending) {
                                        if (StickerTouchListener.this.textListener != null) {
                                            EditorActivity screen = ((SessionListenerHolder) StickerTouchListener.this.textListener).screen;
                                            screen.panelContainer.setVisibility(4);
                                            screen.previewImage.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            }, 500L);
                        }
                    } else {
                        // Leaving the slop turns an already queued long-press runnable into a
                        // no-op.
                        this.pressPending = false;
                        if (this.selected != null) {
                            int left = this.selected.getLoc().left + this.deltaX;
                            int top = this.selected.getLoc().top + this.deltaY;
                            // keep the sticker's center within the view's bounds
                            if (this.selected.getBitmap().getWidth() / 2 + left > this.view.getRight()) {
                                // With the view's right at 1080 and a 200-wide bitmap, a proposed
                                // left of 1000 puts the center at 1100 and is pulled back to 980.
                                left = this.view.getRight() - this.selected.getBitmap().getWidth() / 2;
                            } else if (this.selected.getBitmap().getWidth() / 2 + left < this.view.getLeft()) {
                                left = this.view.getLeft() - this.selected.getBitmap().getWidth() / 2;
                            }

                            if (this.selected.getBitmap().getHeight() / 2 + top > this.view.getBottom()) {
                                top = this.view.getBottom() - this.selected.getBitmap().getHeight() / 2;
                            } else if (this.selected.getBitmap().getHeight() / 2 + top < this.view.getTop()) {
                                top = this.view.getTop() - this.selected.getBitmap().getHeight() / 2;
                            }

                            int right = this.selected.getBitmap().getWidth() + left;
                            int bottom = this.selected.getBitmap().getHeight() + top;
                            this.selected.setLoc(new Rect(left, top, right, bottom));
                            if (this.selected.isFromText()) {
                                // text stickers get a square touch area around their center
                                int width = this.selected.getBitmap().getWidth();
                                int height = this.selected.getBitmap().getHeight();
                                if (width > height) {
                                    // With width 300, height 100 and top 50, the square runs from
                                    // top -50 to bottom 250, sharing the bitmap's vertical center.
                                    top = this.selected.getLoc().top + height / 2 - width / 2;
                                    bottom = width + top;
                                } else {
                                    left = this.selected.getLoc().left + width / 2 - height / 2;
                                    right = height + left;
                                }

                                this.selected.setTouchLoc(new Rect(left - this.selected.mPlus, top - this.selected.mPlus, right + this.selected.mPlus, bottom + this.selected.mPlus));
                            }

                            if (this.gestureListener != null) {
                                // dragging is set only when a gesture listener exists, so onDrop
                                // goes only to a listener that received onDrag.
                                this.dragging = true;
                                ((OverlayTouchHandler) this.gestureListener).onDrag(this.selected, event);
                            }

                            if (this.callback != null) {
                                this.callback.onEdited();
                            }
                        }
                    }
                } else if (event.getPointerCount() == 2) {
                    if (this.dragging) {
                        this.dragging = false;
                        if (this.gestureListener != null) {
                            ((OverlayTouchHandler) this.gestureListener).onDrop(this.selected, event);
                        }
                    }

                    this.touchMode = 1;
                    this.pressPending = false;
                    boolean bothInside = false;
                    // The first two-pointer move only finds the topmost sticker holding both
                    // pointers and records the starting spacing and angle; scaling then applies to
                    // the sticker chosen on press.
                    if (!this.gestureStarted) {
                        for (int index = this.bitmaps.size() - 1; index >= 0; --index) {
                            WrapBitmap bitmap = this.bitmaps.get(index);
                            if (bitmap.getTouchLoc().contains((int) event.getX(0), (int) event.getY(0)) && bitmap.getTouchLoc().contains((int) event.getX(1), (int) event.getY(1))) {
                                bothInside = true;
                                this.startSpacing = this.calculateSpacing(event);
                                this.startRotation = this.calculateRotation(event);
                                break;
                            }
                        }

                        this.gestureStarted = true;
                        return bothInside;
                    }

                    if (this.startSpacing != 0.0F) {
                        float spacing = this.calculateSpacing(event);
                        // Scale is the spacing ratio: 200 pixels at the start and 300 now gives
                        // 1.5. The caps keep each side under 1.5 times the view: a 600-wide bitmap
                        // in a 1080-wide view at scale 3 drops to 2.7.
                        float scale = spacing / this.startSpacing;
                        if ((float) this.selected.getBitmap().getWidth() * scale >= this.view.getWidth() * 1.5) {
                            scale = (float) this.view.getWidth() / (float) this.selected.getBitmap().getWidth() * 1.5F;
                        }

                        if ((float) this.selected.getBitmap().getHeight() * scale >= this.view.getHeight() * 1.5) {
                            scale = (float) this.view.getHeight() / (float) this.selected.getBitmap().getHeight() * 1.5F;
                        }

                        float clampedScale = scale;
                        // When shrinking brings either side to or below its minimum, the floor is
                        // minWidth over the bitmap width, whichever side tripped it.
                        if ((float) this.selected.getBitmap().getWidth() * scale <= (float) this.selected.getMinWidth() || (float) this.selected.getBitmap().getHeight() * scale <= (float) this.selected.getMinHeight()) {
                            if (scale <= 1.0F) {
                                clampedScale = (float) this.selected.getMinWidth() / (float) this.selected.getBitmap().getWidth();
                            }
                        }

                        this.selected.setScale(clampedScale);
                        // Rotation is the angle change since the pinch began, added to the
                        // rotation saved at the last release, so it does not accumulate per event.
                        float rotation = this.calculateRotation(event) - this.startRotation;
                        this.selected.setRotate(this.selected.getLastRotate() + rotation);

                        if (this.callback != null) {
                            this.callback.onEdited();
                        }
                    }
                }
                return false;
            }
            case 3: {
                this.dragging = false;
                this.lastX = 0;
                this.lastY = 0;
                this.selected = null;
                this.longPressPosted = false;
                this.gestureStarted = false;
                this.startSpacing = 0.0F;
                this.startRotation = 0.0F;
                // Clearing pressPending also makes any queued long-press runnable a no-op; this
                // case then falls through to default and returns false.
                this.pressPending = false;
                this.touchMode = 0;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Distance between pointers 0 and 1, so the event needs two pointers; offsets of 3 and 4 give
     * 5.
     */
    public final float calculateSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) (dx * dx + dy * dy));
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, taken from atan2, so within -180
     * to 180.
     */
    public final float calculateRotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * onEdited fires after each drag step and each pinch step that changes scale or rotation.
     */
    public interface TouchCallback {
        void onBitmapAdded(WrapBitmap bitmap);

        void onBitmapRemoved(WrapBitmap bitmap);

        void onEdited();
    }

    public interface GestureListener {
        void onDrag(WrapBitmap bitmap, MotionEvent event);

        void onDrop(WrapBitmap bitmap, MotionEvent event);
    }

    public interface TextListener {
    }

    public interface DeleteListener {
    }
}
