/*
 * Drives the live-room praise button. Each praise() call bumps the count, pops the panel button
 * and restarts a five-second countdown that hides the overlay and resets the count. It also
 * inflates the overlay on first use, updates the total and count texts, loads the praise image
 * that spawns renderer particles, and flashes a heart on every tenth tap. Count, animators, views
 * and bitmap pool persist across calls, so the animators are built once and only restarted
 * afterwards.
 */
package app.remote2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import app.ads.query.RefreshLayoutHelper;
import app.bitmap.FrameRenderer;
import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.data.CommonItem;
import app.dialog3.GradientTextView;
import app.live.panel2.PanelItem;
import app.live.panel2.SectionPanel;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PraiseView {
    /**
     * The parent must be a ViewGroup, because the overlay is added to it on the first praise.
     */
    public PraiseView(SectionPanel pageHost, View parent) {
        this.pageHost = pageHost;
        container = (ViewGroup) parent;
    }

    public SectionPanel pageHost;
    public GradientTextView countText; //点赞次数
    public GradientTextView totalText; //总体数据
    public ViewGroup container;
    public View rootView; //点赞主面板
    public app.praise.PraiseView praiseWidget;
    /**
     * Reset to 0 by CountdownListener when the countdown completes.
     */
    public int praiseCount = 0; //点赞总次数
    public ValueAnimator countAnimator; //倒计时
    public AnimatorSet scaleAnimator;
    public SafeImageView heartIcon; //每10次点赞显示的爱心图标
    public CommonItem praiseInfo;

    /**
     * Shared with PraiseImageLoadListener, which adds loaded images while the pool yields no
     * bitmap and hands the pool to the renderer.
     */
    public final RefreshLayoutHelper bitmapPool = new RefreshLayoutHelper(5);

    public void praise() {
        // With no host, no panel item 114 or no view, the tap is ignored and the count stays
        // unchanged.
        if (pageHost == null) {
            return;
        }
        PanelItem panelItem = pageHost.getItem(114);
        if (panelItem == null) {
            return;
        }
        View panelView = panelItem.view;
        if (panelView == null) {
            return;
        }
        final SafeImageView likeIcon = panelView.findViewById(R.id.hel);
        likeIcon.loadResource(R.drawable.ffm);
        likeIcon.setVisibility(View.VISIBLE);
        praiseCount += 1;
        // Cancel then start replays the 200 ms pop from the beginning, so rapid taps restart it
        // instead of stacking.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator.start();
        } else {
            scaleAnimator = new AnimatorSet();
            //放大效果
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(panelView, View.SCALE_X,
                    0.85F, 1.15F, 1F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(panelView, View.SCALE_Y,
                    0.85F, 1.15F, 1F);
            scaleAnimator.playTogether(scaleX, scaleY);
            scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimator.setDuration(200);
            scaleAnimator.start();
        }
        //点赞统计动画5秒
        final CountdownListener countdownListener = new CountdownListener(this, likeIcon);
        int duration = 5000;
        // The countdown restarts on every tap, so the overlay hides only five seconds after the
        // last one; taps at 0 s and 3 s hide it at 8 s. The listener is attached only when the
        // animator is first created, so the icon from the first tap is the one it hides.
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator.start();
        } else {
            countAnimator = ValueAnimator.ofInt(0, duration);
            countAnimator.setDuration(duration);
            countAnimator.setInterpolator(new PraiseInterpolator(this));
            countAnimator.addUpdateListener(countdownListener);
            countAnimator.start();
        }
        //求点赞元素位置
        int[] sceneLocation = new int[2];
        panelView.getLocationOnScreen(sceneLocation);
        //起始位置
        int startX = sceneLocation[0] + ScreenUtils.dpToPixelsRounded(0);
        // The start height is fixed at 54dp above the screen bottom, whatever the panel's own y.
        int startY = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPixelsRounded(54);
        //初始化点赞菜单UI
        if (praiseWidget == null) {
            rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.boe, null);
            praiseWidget = rootView.findViewById(R.id.kg);
            countText = rootView.findViewById(R.id.dii);
            totalText = rootView.findViewById(R.id.to);
            heartIcon = rootView.findViewById(R.id.cdl);
            container.addView(rootView);
            //设置渲染器大小
            FrameRenderer frameRenderer = praiseWidget.getPraiseController();
            boolean ready = AppManager.ready;
            DisplayMetrics metrics = ScreenUtils.displayMetrics;
            frameRenderer.setSize(metrics.widthPixels, metrics.heightPixels);
        }
        //显示界面UI
        rootView.setVisibility(View.VISIBLE);
        //汇总点赞数量，向上取整到10的倍数
        byte[] prefix = {-124};
        byte[] prefixKey = {-85, -58};
        for (int n = 0, k = 0; n < 1; n++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefix[n] ^= prefixKey[k];
        }
        // The total is rounded up to the next multiple of 10: 7 shows 10, 10 shows 10 and 11 shows
        // 20.
        totalText.setAppText(new String(prefix, StandardCharsets.UTF_8) + Integer.toString(praiseCount % 10 == 0 ? praiseCount : praiseCount + (10 - praiseCount % 10)) + " ");
        //数量变化动画
        countText.setAppText(Integer.toString(praiseCount) + " ");
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countText, View.SCALE_X,
                1F, 1.6F, 0.8F, 1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countText, View.SCALE_Y,
                1F, 1.6F, 0.8F, 1F);
        AnimatorSet animatorSet = PaintFactory.newAnimatorSet(300L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new PraiseAnimatorListener(this));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        //点赞动画图片显示
        FrameRenderer controller = praiseWidget.getPraiseController();
        // Without praiseInfo an empty URL is loaded; the image is requested at 40dp square, and
        // the listener gets the start point.
        String url = praiseInfo == null ? "" : praiseInfo.getTitle3();
        int diameter = ScreenUtils.dpToPixelsRounded(40);
        CommonsSDK.loadImage(url, diameter, diameter, new PraiseImageLoadListener(this, controller, startX, startY));
        //每10次点赞显示爱心图标
        if (praiseCount % 10 == 0) {
            heartIcon.loadResource(R.drawable.dge);
            heartIcon.setVisibility(View.VISIBLE);
            heartIcon.postDelayed(new HideViewTask(this), 1000);
        }
    }
}
