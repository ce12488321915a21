/*
 * Inflates a floating widget around a FloatingContentLayout and shows a countdown in two forms, a
 * text label and a TimerView ring. updateCountdown takes a total duration and an elapsed time in
 * milliseconds, shows both views if they are GONE, and writes the remaining time as minutes and
 * seconds when it is under an hour. It then passes clamped progress to the ring. setIcon and
 * setText pass straight to the content layout.
 */
package floating.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class TimerFloatingView extends FrameLayout {

    public FloatingContentLayout content;

    public TimerFloatingView(@NonNull Context context) {
        super(context, null, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.bjx, this);
        this.content = (FloatingContentLayout) this.findViewById(R.id.cji);
    }

    public void updateCountdown(long duration, long elapsed) {
        long shownElapsed = 0L;
        ViewGroup container = this.content;
        // Negative when elapsed exceeds duration.
        long remaining = duration - elapsed;
        TextView timeText = (TextView) container.findViewById(R.id.cjn);
        TimerView timerView = (TimerView) container.findViewById(R.id.cjo);
        if(timeText != null) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            if(timeText.getVisibility() == 8) {
                timeText.setVisibility(0);
            }

            String label;
            // Negative remaining time and times of an hour or more each get a fixed label instead
            // of a clock reading. The label is built from a stored byte array XORed in place with
            // a repeating two-byte key.
            if(remaining < 0L) {
                byte[] data = {};
                byte[] key = {-47, -57};
                int keyIndex = 0;
                int index = 0;
                while (index < 5) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                label = new String(data, StandardCharsets.UTF_8);
            }
            else if(remaining >= 3600000L) {
                byte[] data = {};
                byte[] key = {22, 92};
                int index = 0;
                int keyIndex = 0;
                while (index < 5) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                label = new String(data, StandardCharsets.UTF_8);
            }
            else {
                // Example: 754,000 ms gives minutes 754000/60000 = 12 and seconds (754000 %
                // 60000)/1000 = 34.
                int minutes = (int) (remaining / 60000L);
                int seconds = (int) (remaining % 60000L / 1000L);
                StringBuffer buffer = new StringBuffer();
                Object minutesPart;
                // Values of 10 or more are appended as numbers. Smaller values go through the
                // helper with a fixed one-character prefix.
                if (minutes >= 10) {
                    minutesPart = minutes;
                } else {
                    StringBuilder builder = new StringBuilder();
                    byte[] data = {117};
                    byte[] key = {69, -9};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    minutesPart = f0_2.g(builder, new String(data, StandardCharsets.UTF_8), minutes);
                }
                buffer.append(minutesPart);

                // A one-character separator between minutes and seconds, built the same way as the
                // labels above.
                byte[] separator = {-8};
                byte[] separatorKey = {-62, 18};
                int separatorIndex = 0;
                int separatorKeyIndex = 0;
                while (separatorIndex < 1) {
                    if (separatorKeyIndex >= 2) {
                        separatorKeyIndex = 0;
                    }
                    separator[separatorIndex] ^= separatorKey[separatorKeyIndex];
                    separatorIndex++;
                    separatorKeyIndex++;
                }
                buffer.append(new String(separator, StandardCharsets.UTF_8));

                Object secondsPart;
                if (seconds >= 10) {
                    secondsPart = seconds;
                } else {
                    StringBuilder builder = new StringBuilder();
                    byte[] data = {-6};
                    byte[] key = {-54, -98};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    secondsPart = f0_2.g(builder, new String(data, StandardCharsets.UTF_8), seconds);
                }
                label = buffer.append(secondsPart).toString();
            }

            timeText.setText(label);
        }

        if(timerView != null) {
            if(timerView.getVisibility() == 8) {
                timerView.setVisibility(0);
            }

            // Progress is pushed only for a positive duration. Otherwise the ring keeps its
            // previous values.
            if(duration > 0L) {
                // Example: duration 60000 and elapsed 75000 give 60000, a full ring. A negative
                // elapsed leaves shownElapsed at 0.
                if(elapsed > duration) {
                    elapsed = duration;
                }

                if(elapsed >= 0L) {
                    shownElapsed = elapsed;
                }

                timerView.duration = duration;
                timerView.elapsed = shownElapsed;
                // The fields are assigned directly, so an explicit invalidate is needed to redraw.
                timerView.invalidate();
            }
        }
    }

    public void setIcon(String url) {
        this.content.setIcon(url);
    }

    public void setText(String text) {
        this.content.setText(text);
    }
}
