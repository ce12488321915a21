/*
 * Shows a cake badge in one of two states. When active, it shows the current count, reveals the
 * outer badge and picks its background by how close the current count is to the target, then posts
 * a follow-up task. When inactive, it hides the badge and shows the target count. setCountDownTime
 * only updates the countdown text.
 */
package app.dialog3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.plusme.live.R;

import app.res.ResourceProvider;

public class CountdownBadgeView extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    //照片
    public ShapeImageView cakeImage;

    //标题文字
    public LMAppCompatTextView titleText;
    //倒计时
    public LMAppCompatTextView countdownText;

    //背景
    public FrameLayout container;
    //外部背景
    public FrameLayout badgeContainer;

    public CountdownBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.cse, this, true);

        container = findViewById(R.id.cfg);
        badgeContainer = findViewById(R.id.cgf);
        cakeImage = findViewById(R.id.eez);
        titleText = findViewById(R.id.kye);
        countdownText = findViewById(R.id.kfx);
    }

    public void setCountDownTime(String timeText) {
        // Skipped when the inflated layout has no view with that id.
        if (countdownText == null) {
            return;
        }
        countdownText.setAppText(timeText);
    }

    public void setData(AnniversaryCakeBean badge) {
        if (badge == null) {
            return;
        }

        if (badge.isRunning()) {
            badgeContainer.setVisibility(VISIBLE);
            titleText.setAppText(badge.currentCount);
            cakeImage.loadImage(badge.imageUrl, -1);

            container.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.xa));

            //比例不超过0.9
            boolean percent60 = false;

            //比例
            float percent = 1;
            if (!TextUtils.isEmpty(badge.currentCount) && !TextUtils.isEmpty(badge.targetCount)) {
                // Both counts must parse as floats. Example: 45 / 50 = 0.9 takes the scaled
                // branch, while 46 / 50 = 0.92 does not. A target of "0" gives Infinity or NaN,
                // and both fail the <= 0.9 test.
                percent = Float.parseFloat(badge.currentCount) / Float.parseFloat(badge.targetCount);
            }

            //比例小于等于0.9
            if (percent <= 0.9) {
                percent60 = true;
            }

            if (percent60) {
                badgeContainer.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.wy));
                float finalPercent = percent;//宽度缩小比例值
                // post defers the width change to the UI thread's queue, so it runs after this
                // call returns, and passes along the ratio to scale by.
                post(new WidthScaleRunnable(this, finalPercent));
            } else {
                badgeContainer.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.wz));
                post(new androidx.appcompat.widget.a_2(this, 6));
            }
        } else {
            badgeContainer.setVisibility(GONE);
            // Inactive badges show the target count instead of the current one.
            titleText.setAppText(badge.targetCount);
            cakeImage.loadImage(badge.imageUrl, -1);
            container.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.xd));
        }
    }

}
