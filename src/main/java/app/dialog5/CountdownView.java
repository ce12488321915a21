/*
 * Container view that inflates a fixed layout and holds the countdown state that CountdownTask
 * reads and writes: two timer slots and the seconds recorded by the last tick.
 */
package app.dialog5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

import app.util.CountDownTimer2;

public class CountdownView extends FrameLayout {
    public CountDownTimer2 firstTimer;
    public int remainingSeconds;
    public CountDownTimer2 timer;

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bkv, this);
    }
}
