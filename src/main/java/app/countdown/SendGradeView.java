/*
 * Shows a sender grade as an optional icon next to a text label, both inflated into this
 * FrameLayout by the constructor. The three setters change the icon, the text and the text color
 * independently.
 */
package app.countdown;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.widget.ShapeImageView;

import com.plusme.live.R;

public class SendGradeView extends FrameLayout {
    public ShapeImageView gradeIcon;
    public AppCompatTextView gradeText;

    public SendGradeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.axi, this);
        gradeIcon = findViewById(R.id.ese);
        gradeText = findViewById(R.id.lal);
    }

    public void setGradeIcon(String iconUrl) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the icon with GONE,
        // which also removes its space from the layout.
        if (!TextUtils.isEmpty(iconUrl)) {
            gradeIcon.setVisibility(VISIBLE);
            gradeIcon.loadImage(iconUrl, 0);
        } else {
            gradeIcon.setVisibility(GONE);
        }
    }

    public void setSendGradeColor(int color) {
        gradeText.setTextColor(color);
    }

    public void setSendGradeText(String sendGradeText) {
        gradeText.setText(sendGradeText);
    }
}
