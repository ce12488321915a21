/*
 * Inflates a result layout with an icon and a label. setIsWin chooses between a win drawable and a
 * loss drawable, and setButtonEnable gives the frame and the label the same enabled flag.
 */
package rendabex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

public class ResultIconButton extends FrameLayout {
    public BitmapGuardImageView winIcon;

    public TextView labelText;

    public ResultIconButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ctv,this );
        winIcon = findViewById(R.id.hmn);
        labelText = findViewById(R.id.hkg);
    }

    public void setIsWin(boolean isWin) {
        // Returns early when the layout has no icon view, leaving the current image.
        if (winIcon == null) {
            return;
        }
        winIcon.setImageResource(isWin ? R.drawable.fyt : R.drawable.fys);
    }

    public void setButtonEnable(boolean isEnable) {
        // Both views always receive the same flag, so the label's enabled state tracks the
        // button's.
        if (isEnable) {
            setEnabled(true);
            labelText.setEnabled(true);
        }
        else {
            setEnabled(false);
            labelText.setEnabled(false);
        }
    }
}
