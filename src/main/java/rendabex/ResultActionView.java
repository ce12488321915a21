/*
 * Inflates a result layout holding an icon and a label. setIsWin picks one of two drawables,
 * setButtonEnable sets the same enabled flag on the frame and the label, and setTVString sets the
 * label text from a resource id.
 */
package rendabex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.RemoteImageView;

import com.plusme.live.R;

public class ResultActionView extends FrameLayout {
    public RemoteImageView iconView;

    public TextView labelText;

    public ResultActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cuh,this );
        iconView = findViewById(R.id.hmn);
        labelText = findViewById(R.id.hkg);
    }

    public void setIsWin(boolean isWin) {
        // Returns early when the layout has no icon view.
        if (iconView == null) {
            return;
        }
        iconView.setImageResource(isWin ? R.drawable.fyt : R.drawable.fys);
    }

    public void setButtonEnable(boolean isEnable) {
        // The frame and the label always receive the same flag, so the label's enabled state
        // matches its container.
        if (isEnable) {
            setEnabled(true);
            labelText.setEnabled(true);
        }
        else {
            setEnabled(false);
            labelText.setEnabled(false);
        }
    }

    /**
     * msg is a string resource id, so TextView.setText(int) resolves it; nothing happens when the
     * label is missing.
     */
    public void setTVString(int msg) {
        if (labelText != null) {
            labelText.setText(msg);
        }
    }
}
