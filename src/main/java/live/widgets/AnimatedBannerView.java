/*
 * A FrameLayout banner whose two avatar views trade places every five seconds. setData fills it
 * from fixed resources and starts the cycle; the first onLayout records the avatars' starting
 * positions and builds eight 1300 ms translation animators, four that swap the views and four that
 * bring them back. cycleRunnable alternates those two sets by phase and reposts itself; setData
 * and gaining window focus restart it, while losing focus or detaching stop it. phase survives
 * state save and restore inside a Bundle.
 */
package live.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.Decoders;
import codec.StringDecoder;
import com.galvatix.tasksystem.banner.BannerData;
import app.im.bridge.ViewUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.live.widget.AvatarView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class AnimatedBannerView extends FrameLayout implements View.OnClickListener {

    /**
     * inflate with a non-null parent attaches the layout to this view and returns the parent, so
     * root is this view itself and setData's background lands on the banner.
     */
    public View root;
    public BitmapGuardImageView closeButton;
    public LMTextView titleText;
    public LMTextView subtitleText;
    public Context context;

    public AvatarView leftBanner; // 第一个子 View
    public AvatarView rightBanner; // 第二个子 View
    
    /**
     * 0 means the next tick plays the swap, 1 the return; each tick advances it and wraps 1 back
     * to 0.
     */
    public int phase = 0;
    public final String indexKey;
    public final String stateKey;
    {
        indexKey = new String(new byte[]{}, StandardCharsets.UTF_8);
        stateKey = new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    public AnimatedBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // 加载布局并添加到当前 View 中
        root = LayoutInflater.from(context).inflate(R.layout.csp, this);
        closeButton = findViewById(R.id.aud);
        titleText = findViewById(R.id.ldx);
        subtitleText = findViewById(R.id.khf);
        leftBanner = findViewById(R.id.edz);
        rightBanner = findViewById(R.id.eea);
        ShapeImageView children = findViewById(R.id.fqk);

        closeButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == closeButton) {
            setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 停止轮播任务
        handler.removeCallbacks(cycleRunnable);
    }

    public void setData(BannerData data) {
        Objects.requireNonNull(data);
        leftBanner.loadImage("", R.drawable.dlz);
        rightBanner.loadImage("", R.drawable.dmb);
        root.setBackgroundResource(R.drawable.bfs);
        TextHelper.setTextFromResource(R.string.gbq, titleText);
        ViewUtils.setTextFromId(R.string.gbp, subtitleText);

        // Removing first keeps a single cycle: cycleRunnable reposts itself, so a second setData
        // that only posted would leave two loops, each ticking every five seconds.
        handler.removeCallbacks(cycleRunnable);
        handler.post(cycleRunnable);

    }

    /**
     * Guards onLayout so positions are read and animators built only on the first layout; later
     * layout passes keep them.
     */
    public boolean laidOut = false;
    public float firstStartX, secondStartX, firstStartY, secondStartY; // 子 View 的初始位置

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!laidOut) {
            // 第一次进来
            laidOut = true;
            // Zero stands for not yet set, so a value stored in these public fields before the
            // first layout is kept, and only zero ones are read from the children.
            firstStartX = firstStartX == 0 ? leftBanner.getLeft(): firstStartX;
            secondStartX = secondStartX == 0 ? rightBanner.getLeft() : secondStartX;
            this.firstStartY = firstStartY == 0 ? leftBanner.getTop() : firstStartY;
            this.secondStartY = secondStartY == 0 ? rightBanner.getTop() : secondStartY;

            // 返回值未使用
            StringDecoder decoder = Decoders.decoder;
            decoder.decode(new byte[]{-78, -104}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});

            // 交换动画：两个子 View 移到对方的位置
            firstOutX = ObjectAnimator.ofFloat(leftBanner, View.TRANSLATION_X,  secondStartX);
            firstOutY = ObjectAnimator.ofFloat(leftBanner, View.TRANSLATION_Y,  -firstStartY);

            secondOutX = ObjectAnimator.ofFloat(rightBanner, View.TRANSLATION_X, -secondStartX);
            secondOutY = ObjectAnimator.ofFloat(rightBanner, View.TRANSLATION_Y, firstStartY);

            // 复位动画 (平移回到0)
            firstInX = ObjectAnimator.ofFloat(leftBanner, View.TRANSLATION_X, 0f);
            firstInY = ObjectAnimator.ofFloat(leftBanner, View.TRANSLATION_Y, 0f);

            secondInX = ObjectAnimator.ofFloat(rightBanner, View.TRANSLATION_X, 0f);
            secondInY = ObjectAnimator.ofFloat(rightBanner, View.TRANSLATION_Y, 0f);

            // 设置整体动画时长
            int totalDuration = 1300;
            firstOutX.setDuration(totalDuration);
            firstInX.setDuration(totalDuration);
            firstOutY.setDuration(totalDuration);
            firstInY.setDuration(totalDuration);

            secondOutX.setDuration(totalDuration);
            secondInX.setDuration(totalDuration);
            secondOutY.setDuration(totalDuration);
            secondInY.setDuration(totalDuration);
        }
    }

    public ObjectAnimator firstOutX, firstInX, secondOutX, secondInX; // 水平移动动画
    public ObjectAnimator firstOutY, firstInY, secondOutY, secondInY; // 垂直移动动画

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each tick posts the phase work as a separate message, then schedules itself again 5000 ms
     * later. With a start at 0 s, the swap plays at 0 s, the return at 5 s and the swap again at
     * 10 s.
     */
    public Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 两个阶段交替执行
                    if (phase == 0) {
                        // The view moving toward the other's place is drawn on top: rightBanner
                        // during the swap, leftBanner during the return. The null checks cover
                        // ticks before the first layout; such a tick plays nothing yet still
                        // advances phase.
                        if (rightBanner != null) rightBanner.bringToFront();
                        if (firstOutX != null) firstOutX.start();
                        if (firstOutY != null) firstOutY.start();
                        if (secondOutX != null) secondOutX.start();
                        if (secondOutY != null) secondOutY.start();
                    } else if (phase == 1) {
                        if (leftBanner != null) leftBanner.bringToFront();
                        if (firstInX != null) firstInX.start();
                        if (firstInY != null) firstInY.start();
                        if (secondInX != null) secondInX.start();
                        if (secondInY != null) secondInY.start();
                    }
                    phase++;
                    // This also resets a restored phase above 1: that tick plays nothing and the
                    // next one swaps.
                    if (phase > 1) {
                        phase = 0;
                    }
                }
            });
            // 5秒间隔
            handler.postDelayed(cycleRunnable, 5000);
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // 窗口获取焦点时开始动画
            handler.removeCallbacks(cycleRunnable);
            handler.post(cycleRunnable);
        } else {
            // 窗口失去焦点时停止轮播
            handler.removeCallbacks(cycleRunnable);
        }
    }

    @Override
    @Nullable
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable(stateKey, superState); // 保存父类状态
        bundle.putInt(indexKey, phase);   // 保存轮播索引
        new String(new byte[]{}, StandardCharsets.UTF_8);
        new String(new byte[]{}, StandardCharsets.UTF_8);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle made by onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable(stateKey); // 恢复父类状态
        phase = bundle.getInt(indexKey);      // 恢复轮播索引
        new String(new byte[]{}, StandardCharsets.UTF_8);
        new String(new byte[]{}, StandardCharsets.UTF_8);
        // The parent gets its own unwrapped state back, since View.onRestoreInstanceState rejects
        // a state that is not an AbsSavedState, which a Bundle is not.
        super.onRestoreInstanceState(superState);
    }
}
