/*
 * Shows two scores as text and the left score's share of their total as a progress bar from 0 to
 * 100. The bar is clamped between 4 and 90.
 */
package rendabex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class ScoreProgressView extends FrameLayout {

    public Context context;
    public ProgressBar progressBar;
    public LMTextView leftScoreText;
    public LMTextView rightScoreText;

    public ScoreProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.boz, this);
        progressBar = findViewById(R.id.hvo);
        leftScoreText = findViewById(R.id.lli);
        rightScoreText = findViewById(R.id.lny);
        // With a max of 100, progress equals the left side's percentage.
        progressBar.setMax(100);
    }

    public void updateScores(int leftScore, int rightScore) {
        TextHelper.setAppTextWithPrefix(leftScore, "", leftScoreText);
        TextHelper.setAppTextWithPrefix(rightScore, "", rightScoreText);
        // Equal scores, including both zero, give 50; this branch also means the division below
        // never sees a zero total.
        if (leftScore == rightScore) {
            progressBar.setProgress(50);
        }
        else {
            // For example, 30 vs 70 gives 30. 1 vs 99 gives 1, which is raised to 4. 95 vs 5 gives
            // 95, which is lowered to 90. The int cast truncates, so 33.3 becomes 33.
            float rate = (float) leftScore / (rightScore + leftScore) * 100f;
            if (rate < 4f) {
                rate = 4f;
            }
            if (rate > 90f) {
                rate = 90f;
            }
            progressBar.setProgress((int) rate);
        }
    }
}
