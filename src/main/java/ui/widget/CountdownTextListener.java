/*
 * Countdown tick listener that turns the remaining milliseconds into hours, minutes and seconds
 * and writes them into the host's countdown text through a string resource. Minutes and seconds go
 * through a number format that is decoded from bytes; hours are plain text. Nothing happens on
 * finish.
 */
package ui.widget;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.dialog3.GoldCardView;
import app.res.ResourceProvider;
import app.util.CountdownTimer;

public class CountdownTextListener implements CountdownTimer.TickListener {
    public final GoldCardView f;
    public CountdownTextListener(GoldCardView fragment) {
        this.f=fragment;
    }

    @Override
    public void onTick(long millis) {
        String text="";
        // Example: 3,725,000 ms gives 3725 s, so hours 1, minutes 2 and seconds 5.
        long seconds = millis / 1000;
        // 异或解码数字格式
        byte[] formatBytes={-94, 72, -93, 73, -75, 29};
        byte[] key={-121, 121};
        for(int i=0;i<formatBytes.length;i++)
        {
            formatBytes[i]^=key[i%key.length];
        }
        String numberFormat=new String(formatBytes, StandardCharsets.UTF_8);
        String pattern = ResourceProvider.getInstance().getFormattedString(R.string.hte, String.valueOf(seconds / 3600), String.format(numberFormat, Long.valueOf(seconds % 3600 / 60)), String.format(numberFormat, Long.valueOf(seconds % 60)));
        text=pattern;

        // The text view may not exist yet, so a tick that arrives before it is set is dropped.
        if (f.countDownText !=null) {
            f.countDownText.setText(text);
        }
    }

    @Override
    public void onFinish() {
    }
}
