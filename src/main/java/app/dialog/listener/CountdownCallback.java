/*
 * Reacts to a countdown shown on a VIP level fragment. Each tick splits the remaining milliseconds
 * into days, hours, minutes and seconds, builds a duration text from them, and writes it into two
 * text views through a string resource. When the countdown finishes, both timer views are hidden.
 * If the fragment has a presenter at that point, a product query is started with a callback bound
 * to that presenter. The fragment's views and presenter are read at each call and may be null.
 */
package app.dialog.listener;

import android.view.View;

import app.live.chat.VipLevelFragment;
import app.payment4.PaymentManager;
import app.promo.RechargePresenter;
import app.promo.TaskCallback;
import app.res.ResourceProvider;
import app.util.CountdownTimer;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class CountdownCallback implements CountdownTimer.TickListener {
    public final VipLevelFragment fragment;

    public CountdownCallback(VipLevelFragment vipLevelFragment) {
        this.fragment = vipLevelFragment;
    }

    @Override
    public void onFinish() {
        // Each view is null-checked on its own, so a missing one is skipped and the other is still
        // hidden.
        if (fragment.expTimerView != null) {
            fragment.expTimerView.setVisibility(View.GONE);
        }
        if (fragment.expCountdownView != null) {
            fragment.expCountdownView.setVisibility(View.GONE);
        }
        RechargePresenter presenter = fragment.presenter;
        if (presenter != null) {
            // The query runs with false as its first argument. Its result goes to a TaskCallback
            // bound to the presenter read above.
            PaymentManager.SingletonHolder.instance.queryProducts(false, new TaskCallback(presenter));
        }
    }

    @Override
    public void onTick(long millisLeft) {
        ResourceProvider resourceProvider = ResourceProvider.getInstance();
        long dayMillis = 86400000;
        // Worked example: 90061000 ms gives 1 day of 86400000 ms, leaving 3661000. That gives 1
        // hour, leaving 61000, which gives 1 minute and 1 second. Leftover milliseconds under a
        // second are dropped by integer division.
        long days = millisLeft / dayMillis;
        long rest = millisLeft - (days * dayMillis);
        long hourMillis = 3600000;
        long hours = rest / hourMillis;
        long restAfterHours = rest - (hours * hourMillis);
        long minuteMillis = 60000;
        long minutes = restAfterHours / minuteMillis;
        long seconds = (restAfterHours - (minutes * minuteMillis)) / 1000;
        StringBuilder sb = new StringBuilder();
        // Units that come out as zero are left out, so 61000 ms shows only minutes and seconds.
        // The seconds part below is always appended, even when it is 0.
        if (days > 0) {
            sb.append(days);
            sb.append(decode(new byte[]{-14, -13}, new byte[]{-106, -45}, 2));
        }
        if (hours > 0) {
            sb.append(String.format(decode(new byte[]{}, new byte[]{67, 30}, 4), Long.valueOf(hours)));
            sb.append(decode(new byte[]{73, -11}, new byte[]{33, -43}, 2));
        }
        if (minutes > 0) {
            sb.append(String.format(decode(new byte[]{}, new byte[]{113, -128}, 4), Long.valueOf(minutes)));
            sb.append(decode(new byte[]{-123, 122}, new byte[]{-24, 90}, 2));
        }
        sb.append(String.format(decode(new byte[]{}, new byte[]{-50, 82}, 4), Long.valueOf(seconds)));
        sb.append(decode(new byte[]{49}, new byte[]{66, 83}, 1));
        // The assembled duration is the single argument of resource R.string.atb. The same
        // formatted result goes to both text views.
        String string = resourceProvider.getFormattedString(R.string.atb, new Object[]{sb.toString()});
        if (fragment.expProgressTextHolder != null) {
            fragment.expProgressTextHolder.setText(string);
        }
        if (fragment.expTimerText != null) {
            fragment.expTimerText.setText(string);
        }
    }

    // XORs the first count bytes of data with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key, int count) {
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
