/*
 * Compound view with two labels from an inflated layout, one showing an episode count and the
 * other a post count. The constructor inflates the layout, finds both labels, and reads text size,
 * colours and background drawables from attributes. onFinishInflate then applies those values, and
 * setCounts fills in the text. Because the styling is applied only in onFinishInflate, it takes
 * effect when the view is inflated from XML.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ResourceProvider;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

public class EpisodesCountView extends FrameLayout {
    /* 左侧文字颜色 */
    public int leftTextColor;
    /* 右侧文字颜色 */
    public int rightTextColor;
    /* 字体大小，两边字体大小保持一致 */
    public int labelTextSize;
    /* 左侧按钮背景 */
    public int leftBackgroundRes = R.drawable.bg_episodes_count_left;
    /* 右侧按钮背景 */
    public int rightBackgroundRes = R.drawable.bg_episodes_count_right;
    /* 左侧文字 */
    public LMAppCompatTextView leftLabel;
    /* 右侧文字 */
    public LMAppCompatTextView rightLabel;

    public EpisodesCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflating with this view as the parent attaches the layout's views as children, so the
        // lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.view_episodes_count, this);
        leftLabel = findViewById(R.id.episodes_count_left);
        rightLabel = findViewById(R.id.episodes_count_right);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.EpisodesCountView, 0, 0);
        // Index 4 is read as a plain integer rather than a dimension and is later passed unchanged
        // to setTextSize; the default is 14.
        labelTextSize = ta.getInt(4, 14);
        leftTextColor = ta.getColor(1,
                ResourceProvider.getInstance().getColor(R.color.episodes_count_left_text));
        rightTextColor = ta.getColor(3,
                ResourceProvider.getInstance().getColor(R.color.episodes_count_right_text));

        // Indices 0 and 2 replace the drawable defaults set on the fields; when the attribute is
        // absent the same drawables are kept.
        leftBackgroundRes = ta.getResourceId(0, R.drawable.bg_episodes_count_left);
        rightBackgroundRes = ta.getResourceId(2, R.drawable.bg_episodes_count_right);
        ta.recycle();
    }

    public void setCounts(int episodes, int post_num) {
        if (leftLabel != null) {
            // Each count is turned into a decimal string and passed to the format string through
            // ResourceProvider; a null label is skipped.
            leftLabel.setAppText(ResourceProvider.getInstance().getFormattedString(
                    R.string.episodes_count, String.valueOf(episodes)
            ));
        }
        if (rightLabel != null) {
            rightLabel.setAppText(ResourceProvider.getInstance().getFormattedString(
                    R.string.post_count, String.valueOf(post_num)
            ));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Applies the values the constructor stored from attributes; the null checks cover a
        // layout that lacks the expected label ids.
        if (leftLabel != null) {
            leftLabel.setTextSize(labelTextSize);
            leftLabel.setTextColor(leftTextColor);
            leftLabel.setBackgroundDrawable(
                    ResourceProvider.getInstance().getDrawable(leftBackgroundRes)
            );
        }
        if (rightLabel != null) {
            rightLabel.setTextSize(labelTextSize);
            rightLabel.setTextColor(rightTextColor);
            rightLabel.setBackgroundDrawable(
                    ResourceProvider.getInstance().getDrawable(rightBackgroundRes)
            );
        }
    }
}
