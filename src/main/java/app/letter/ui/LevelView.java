package app.letter.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a group's level as its number.
 */
public class LevelView extends AppCompatTextView {
    public int level;

    public LevelView(Context context) {
        super(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level) {
        this.level = level;
        setText(String.valueOf(level));
    }
}
