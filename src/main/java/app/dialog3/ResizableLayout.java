/*
 * Reports to a registered listener, on every resize, how far its height has dropped below a stored
 * reference height, expressed as a fraction of that height. setRawHeight must be given a positive
 * value and setSizeChange a listener before any ratio is delivered.
 */
package app.dialog3;

import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ResizableLayout extends ConstraintLayout {

    public interface SizeChangeListener {
        void onRatioChanged(float sizeRatio);
    }

    public int rawHeight;
    public SizeChangeListener sizeListener;

    protected ResizableLayout() {
        super(null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // decoded values are not used
        byte[] data = {};
        XorCodec codec = CryptoTables.tableL;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});

        if (sizeListener != null) {
            int rawHeight = this.rawHeight;
            int delta = h - oldw;
            // rawHeight > 0 keeps the division below from dividing by zero; no ratio is sent while
            // rawHeight is unset or when the computed delta is zero.
            if (rawHeight > 0 && delta != 0) {
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                int deltaHeight = rawHeight - h;
                // Example: rawHeight 1000 and new height 600 give (1000 - 600) / 1000 = 0.4; a
                // height above rawHeight gives a negative ratio.
                float sizeRatio = (float) deltaHeight / rawHeight;
                sizeListener.onRatioChanged(sizeRatio);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setRawHeight(int rawHeight) {
        this.rawHeight = rawHeight;
    }

    public void setSizeChange(SizeChangeListener sizeListener) {
        this.sizeListener = sizeListener;
    }
}
