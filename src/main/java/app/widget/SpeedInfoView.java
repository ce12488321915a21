/*
 * Inflates a layout holding one text view into this ConstraintLayout and lets callers replace that
 * text through setSpeedText.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

public class SpeedInfoView extends ConstraintLayout {
    public Context context;
    public LMAppCompatTextView speedText;

    public SpeedInfoView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bsw, this);

        // The text view is looked up once here and reused by every setSpeedText call.
        speedText = findViewById(R.id.kqy);
    }

    public void setSpeedText(String speedText) {
        // Replaces whatever text the view showed before with the given string.
        this.speedText.setText(speedText);
    }
}
