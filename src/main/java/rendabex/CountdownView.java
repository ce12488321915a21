/*
 * The badge of a prop in use on one side of a PK: it stands in the side's panel, tagged with the
 * prop's item id, shows the seconds left and takes itself out of the panel when they run out.
 */
package rendabex;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.immsg.msg.H2hUsingPropsMsgContent;

public class CountdownView extends FrameLayout {
    public final H2hUsingPropsMsgContent msg;
    public final long durationMillis;
    public int remainingMillis;
    public final int role;
    public final ViewGroup container;
    public final TextView timeText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingMillis -= 1000;
            if (remainingMillis <= 0) {
                container.removeView(CountdownView.this);
                return;
            }
            showRemaining();
            postDelayed(this, 1000L);
        }
    };

    public CountdownView(Context context, H2hUsingPropsMsgContent msg, long durationMillis, int remainingMillis,
                         int role, ViewGroup container) {
        super(context);
        this.msg = msg;
        this.durationMillis = durationMillis;
        this.remainingMillis = (int) Math.min(remainingMillis, durationMillis);
        this.role = role;
        this.container = container;
        setTag("" + msg.getItemId());
        timeText = new TextView(context);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showRemaining();
        container.addView(this);
        postDelayed(tick, 1000L);
    }

    public final void showRemaining() {
        timeText.setText(String.valueOf((remainingMillis + 999) / 1000));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
