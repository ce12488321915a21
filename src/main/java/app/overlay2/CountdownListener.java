/*
 * Shows a countdown in a task item's subtitle. Each tick splits the remaining time into days,
 * hours, minutes and seconds and formats them into a string resource. The finish callback
 * completes the item's countdown and puts a fixed value into the same resource.
 */
package app.overlay2;

import android.widget.TextView;

import com.plusme.live.R;

import app.countdown.TaskItemView;
import app.res.ResourceProvider;
import app.util.CountdownTimer;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class CountdownListener implements CountdownTimer.TickListener {
    public final TaskItemView state;
    
    public CountdownListener(TaskItemView state) {
        this.state = state;
        
    }

    @Override
    public void onFinish() {
        state.task.cancel();
        
        if (state.subtitleText != null) {
            String formatArg = xorDecode(new byte[]{114, -124, 120, -124, 114, -114, 114, -124}, new byte[]{66, -76});
            state.subtitleText.setText(ResourceProvider.getInstance().getFormattedString(R.string.cab, formatArg));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only whole seconds count; the part below one second is dropped. For 90061500 ms this
        // gives 90061 s, which is 1 day with 3661 s left, then 1 hour, 1 minute and 1 second.
        long temp = millisUntilFinished / 1000;
        long day = temp / (60*60*24);
        
        temp -= (day* (60*60*24));
        
        long hour = temp / 3600;
        temp -= hour * 3600;
        
        long minute = temp / 60;
        temp -= minute * 60;
        
        long second = temp;
        
        StringBuffer buffer = new StringBuffer();
        
        String strDay = ResourceProvider.getInstance().getString(R.string.dhn);
        
        // The day label appears only when at least one full day remains, while the hour is always
        // appended.
        if (day > 0) {
            buffer.append(day);
            buffer.append(" ");
            buffer.append(strDay);
            buffer.append(" ");
        }
        buffer.append(String.format(Locale.US, xorDecode(new byte[]{-21, -41, -4, -125, -12}, new byte[]{-50, -25}), hour));
        buffer.append(String.format(Locale.US, xorDecode(new byte[]{-106, 70, -127, 18, -119, 83, -125, 68, -41}, new byte[]{-77, 118}), minute, second));
        
        String time = buffer.toString();

        TextView subtitleText = state.subtitleText;
        if (subtitleText != null) {
            subtitleText.setText(ResourceProvider.getInstance().getFormattedString(R.string.cab, time));
        }
    }

    // Decodes a string stored as bytes masked with a repeating XOR key.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key repeats, with k wrapping to 0 at its end, and the data array is overwritten in
        // place. A zero-length key makes key[0] throw.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
