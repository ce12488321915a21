/*
 * Layout that shows a countdown in one text view and holds the timer and listener that the
 * controller classes drive. formatCountDown turns whole seconds into hour, minute and second
 * fields formatted with a pattern decoded from bytes, and getRemaining exposes the timer's
 * remaining milliseconds to the finish handlers.
 */
package ui.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.plusme.live.R;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.res.ResourceProvider;
import app.util.CountdownTimer;

public class CountDownView extends ConstraintLayout {
    public View rootView;
    public TextView timeView;
    public CountdownTimer countDownTimer;
    public OnCountDownListener listener;



    public CountDownView(Context context, AttributeSet attrs) {
        super(context,attrs,0) ;
        // Inflating with this view as parent attaches the layout directly, so timeView is
        // available as soon as the constructor returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.bqz,this);
        timeView = rootView.findViewById(R.id.kvg);
    }

    /**
     * Takes seconds, not milliseconds; for example 3725 gives hour 1, minute 2 and second 5.
     */
    public static String formatCountDown(long countDownTime) {
        long hour = countDownTime / 3600;
        long minute = (countDownTime % 3600) / 60;
        long second = (countDownTime % 3600) % 60;
        // 异或解码数字格式
        byte[] patternBytes = {7, 17, 6, 16, 16, 68};
        byte[] key = {34, 32};
        for (int i = 0; i < patternBytes.length; i++) {
            patternBytes[i] ^= key[i % key.length];
        }
        String pattern = new String(patternBytes, StandardCharsets.UTF_8);

        // Locale.US keeps the digits in ASCII whatever the device locale is.
        String s = ResourceProvider.getInstance().getFormattedString(R.string.hte, String.format(Locale.US, pattern, hour), String.format(Locale.US, pattern, minute), String.format(Locale.US, pattern, second));
        return s;
    }

    public static long getRemaining(CountDownView view) {
        return view.getCountDownTime();
    }

    public interface OnCountDownListener {

    }

    private long getCountDownTime(){
        // With no timer the remaining time is 0, which the finish handlers treat as finished.
        if (countDownTimer == null) return 0;

        return countDownTimer.getMillisUntilFinished();
    }

}
