/*
 * Title bar that inflates its layout into itself. It has a close button that starts hidden and a
 * right-hand text button, and both click listeners are built around this view. Callers register a
 * TitleClickListener and can set the right button's text.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class TitleBar extends FrameLayout {

    public BitmapGuardImageView closeBtn;
    public LMTextView rightBtn;

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bqr, this);

        closeBtn = (BitmapGuardImageView) findViewById(R.id.dpc);
        closeBtn.setVisibility(GONE);
        closeBtn.setOnClickListener(new TitleBarLeftClickListener(this));

        rightBtn = findViewById(R.id.lny);
        rightBtn.setOnClickListener(new TitleBarRightClickListener(this));
    }

    /**
     * Replaces any previous callback. The field stays null until this is called.
     */
    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public TitleClickListener listener;

    public interface TitleClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public void setRightBtnText(String text) {
        rightBtn.setAppText(text);
    }
}
