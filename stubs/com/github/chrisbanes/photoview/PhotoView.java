// Small working replacement for PhotoView (com.github.chrisbanes.photoview), which no registry serves
// under this package: an ImageView that fits its image and zooms it by pinching or by setScale, through
// its attacher e (the library's shrunk field name, as the code reads it).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public final PhotoViewAttacher e;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        e = new PhotoViewAttacher(this);
        setScaleType(ScaleType.MATRIX);
    }

    public void setScale(float scale) {
        e.setScale(scale);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (e != null) {
            e.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        e.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return e.onTouch(event) || super.onTouchEvent(event);
    }
}
