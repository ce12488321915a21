package live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner entry that shows two icon-and-text rows in turn; startCycle switches between them
 * while the view is attached.
 */
public class LiveActionView extends FrameLayout {
    /** How long each row stays before the other one shows. */
    public static final long CYCLE_MS = 3000L;

    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final TextView firstText;
    public final TextView secondText;
    public boolean showingFirst = true;
    public boolean cycling;

    public final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (!cycling) {
                return;
            }
            showingFirst = !showingFirst;
            firstRow.setVisibility(showingFirst ? VISIBLE : GONE);
            secondRow.setVisibility(showingFirst ? GONE : VISIBLE);
            postDelayed(this, CYCLE_MS);
        }
    };

    public LiveActionView(Context context) {
        this(context, null);
    }

    public LiveActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstIcon = new ImageView(context);
        firstText = new TextView(context);
        firstRow = row(context, firstIcon, firstText);
        secondIcon = new ImageView(context);
        secondText = new TextView(context);
        secondRow = row(context, secondIcon, secondText);
        secondRow.setVisibility(GONE);
        addView(firstRow);
        addView(secondRow);
    }

    private static LinearLayout row(Context context, ImageView icon, TextView text) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(icon);
        row.addView(text);
        return row;
    }

    /** Starts switching the two rows; calling it again restarts the cycle from the first row. */
    public void startCycle() {
        removeCallbacks(switchTask);
        cycling = true;
        showingFirst = true;
        firstRow.setVisibility(VISIBLE);
        secondRow.setVisibility(GONE);
        postDelayed(switchTask, CYCLE_MS);
    }

    public void stopCycle() {
        cycling = false;
        removeCallbacks(switchTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCycle();
        super.onDetachedFromWindow();
    }
}
