/*
 * A task row inflated from R.layout.cce with title, subtitle, value, icon and description views,
 * made clickable as a whole through a DetailClickListener built with this view. The row may hold a
 * CountdownTimer in task; cancelTask drops the timer's listener, cancels it and forgets it, and
 * detaching from the window always calls cancelTask, so a timer held here is cancelled when the
 * view leaves the window.
 */
package app.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CountdownTimer;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class TaskItemView extends ConstraintLayout {

    static {
        // the decoded value is not kept
        byte[] data = {91, 36};
        byte[] key = {23, 101};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public ShapeImageView iconView;
    public LMTextView descText;

    public CountdownTimer task;
    public long lastTime;

    public TaskListener listener;

    public interface TaskListener {

    }

    public TaskItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cce, this);

        titleText = findViewById(R.id.kfl);
        subtitleText = findViewById(R.id.kil);
        valueText = findViewById(R.id.ksl);
        iconView = findViewById(R.id.ehk);
        descText = findViewById(R.id.kim);

        // The listener is set on the whole row, not on a single child view.
        setOnClickListener(new DetailClickListener(this));
    }

    public void cancelTask() {
        // Read into a local and the field cleared afterwards, so a repeated call finds null and
        // does nothing.
        CountdownTimer task = this.task;
        if (task != null) {
            // The listener is cleared before cancel, so the cancelled timer keeps no reference
            // back through it.
            task.listener = null;
            task.cancel();
            this.task = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelTask();
    }
}
