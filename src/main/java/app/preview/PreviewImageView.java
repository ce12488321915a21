package app.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/** The preview's image, read from a stream; once destroyed it draws nothing more. */
public class PreviewImageView extends AppCompatImageView {

    public interface LoadFinishListener {
        void loadFinish();

        void loadFailed();
    }

    public boolean destroyed;
    public boolean canTouch;
    public String source;
    public LoadFinishListener loadFinishListener;

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setLoadFinishListener(LoadFinishListener listener) {
        this.loadFinishListener = listener;
    }

    public void setImageStream(InputStream stream, String source) {
        this.source = source;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        if (loadFinishListener != null) {
            if (bitmap != null) {
                loadFinishListener.loadFinish();
            } else {
                loadFinishListener.loadFailed();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canTouch && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (destroyed) {
            return;
        }
        super.onDraw(canvas);
    }
}
