/*
 * Reacts to a loaded image on an AnchorProfileActivity by sizing the activity's bottomBanner from
 * the image's aspect ratio and the screen size, then playing the Profile's named animation on it.
 * When that animation starts for a level-4901 profile with an email, a tip popup is built and slid
 * in from the side. When it ends, the banner shrinks and fades towards the tagBar view. The host's
 * pendingSwitch flag links the two callbacks: start sets it, and end acts only while it is set and
 * then clears it. All view work is posted to the host's handler.
 */
package app.home2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.leaderboard.MarqueeTextView;
import app.live.widget.PopupController;
import app.live.widget.PopupDismissListener;
import app.live.widget.TranslationXListener;
import app.model5.Profile;
import app.res.ResourceProvider;
import app.ui.listeners2.HideOnEndListener;
import app.util.LocaleUtils;
import app.util3.ScreenUtils;
import app.widget.AudioInteractView;
import app.widget.EventPopupWindow;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final AnchorProfileActivity host;
    public final Profile item;

    public ImageLoadListener(AnchorProfileActivity activity, Profile item) {
        this.host = activity;
        this.item = item;
    }

    @Override
    public void onImageLoadStarted(String imageUri, View view, RefreshLayoutHelper loadedFrom) {
    }

    @Override
    public void onImageLoaded(String imageUri, View view, final Bitmap loadedImage) {
        // Null or zero-sized bitmaps are ignored, which also keeps the division below from
        // dividing by zero.
        if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
            int imgWidth = loadedImage.getWidth();
            int imgHeight = loadedImage.getHeight();
            AppManager.getAppContext();
            int fitWidth = ScreenUtils.displayMetrics.widthPixels;
            AppManager.getAppContext();
            final int maxHeight = ScreenUtils.displayMetrics.heightPixels;
            // The long side over the short side is scaled to the screen width, with the
            // multiplication done before the integer division. For a width of 1080, both a
            // 500x1000 and a 1000x500 image give 1080*1000/500 = 2160.
            final int bannerHeight = imgHeight > imgWidth ? fitWidth * imgHeight / imgWidth : fitWidth * imgWidth / imgHeight;
            // Layout changes are posted to the host's handler instead of running in the image
            // callback.
            this.host.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped once the activity is destroyed or can no longer show loading; the
                    // banner itself is checked next.
                    if (host.destroyed || !host.canShowLoading()) {
                        return;
                    }
                    if (host.bottomBanner == null) return;
                    ViewGroup.LayoutParams lp = host.bottomBanner.getLayoutParams();
                    // Capped at the screen height: with heightPixels 1920, a computed 2160 becomes
                    // 1920.
                    lp.height = bannerHeight > maxHeight ? maxHeight : bannerHeight;
                    // lp and params are the same object, cast on the assumption that the banner's
                    // parent is a CoordinatorLayout. setLayoutParams applies both the new height
                    // and the gravity.
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) host.bottomBanner.getLayoutParams();
                    // Level 4901 pins the banner to the bottom; every other level pins it to the
                    // top.
                    params.gravity = item.level == 4901
                            ? Gravity.BOTTOM : Gravity.TOP;
                    host.bottomBanner.setLayoutParams(params);
                    host.bottomBanner.playAnimation(item.name, 1, new AudioInteractView.FrameCallback() {
                        @Override
                        public void onAnimationStart() {
                            // Marks that the animation really began, so onAnimationEnd knows it
                            // has work to do.
                            host.pendingSwitch = true;
                            // The tip popup appears only for level 4901, a non-empty email and a
                            // host that can still show loading.
                            if (item.level == 4901
                                    && !TextUtils.isEmpty(item.email) && host.canShowLoading()) {
                                PopupController popup = new PopupController(host.coordinatorLayout);
                                host.tipPopup = popup;
                                // tipPopup is assigned even when there is no anchor, but the
                                // window is built only when an anchor exists.
                                if (popup.anchor != null) {
                                    View content = (ViewGroup) LayoutInflater.from(AppManager.getAppContext())
                                            .inflate(R.layout.boj, null);
                                    popup.container = (ViewGroup) content.findViewById(R.id.ci);
                                    View avatarGroup = content.findViewById(R.id.dha);
                                    RemoteImageView avatarView = (ShapeImageView) content.findViewById(R.id.dgw);
                                    View textGroup = content.findViewById(R.id.azc);
                                    MarqueeTextView marquee = (MarqueeTextView) content.findViewById(R.id.gth);
                                    if (!TextUtils.isEmpty(item.nickname)) {
                                        // When the popup's currentEmail matches the item's email,
                                        // string hbf is used with the nickname; otherwise hbg is
                                        // used with the nickname and address.
                                        String text = popup.currentEmail.equals(item.email)
                                                ? ResourceProvider.getInstance().getString(R.string.hbf, item.nickname)
                                                : ResourceProvider.getInstance().getString(R.string.hbg, item.nickname, item.address);
                                        // The delay is set before the marquee is stopped and
                                        // restarted, so the new text starts scrolling only through
                                        // startIfOverflow.
                                        marquee.startDelay = 500;
                                        marquee.setAppText(text);
                                        marquee.stopMarquee();
                                        marquee.startIfOverflow();
                                        textGroup.setVisibility(View.VISIBLE);
                                    } else {
                                        marquee.stopMarquee();
                                        textGroup.setVisibility(View.GONE);
                                    }
                                    // The avatar is only shown when the event belongs to another user
                                    if (!popup.currentEmail.equals(item.email)) {
                                        avatarView.loadImage(item.avatarUrl, R.drawable.bzd);
                                        avatarGroup.setVisibility(View.VISIBLE);
                                    } else {
                                        avatarGroup.setVisibility(View.GONE);
                                    }
                                    // -1 and -2 are the match-parent width and wrap-content
                                    // height; the window takes no focus or touches, so taps reach
                                    // the screen beneath it.
                                    popup.popupWindow = new EventPopupWindow(content, -1, -2, false);
                                    popup.popupWindow.setTouchable(false);
                                    popup.popupWindow.setOutsideTouchable(false);
                                    popup.popupWindow.setFocusable(false);
                                    popup.popupWindow.update();
                                    popup.popupWindow.setOnDismissListener(new PopupDismissListener(popup));
                                    // Shown at the top centre, 73 dp below the anchor window's top
                                    // edge.
                                    popup.popupWindow.showAtLocation(popup.anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                                            0, ScreenUtils.dpToPixelsRounded(73.0F));
                                    ViewGroup container = popup.container;
                                    int popupWidth = PopupController.POPUP_WIDTH;
                                    // Example: screen width 1080 with POPUP_WIDTH 900 gives
                                    // sideMargin 90 and startOffset 990.
                                    int sideMargin = (ScreenUtils.getScreenWidth() - popupWidth) / 2;
                                    int oneDp = ScreenUtils.dpToPixelsRounded(1.0F);
                                    int startOffset = ScreenUtils.getScreenWidth() - sideMargin;
                                    // Slides the popup in from the side with a small overshoot
                                    ValueAnimator animator = new ValueAnimator();
                                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                                    animator.setDuration(500L);
                                    // Translation runs from startOffset past zero to -5 dp and
                                    // then settles at 0 over 500 ms.
                                    animator.setFloatValues(startOffset, oneDp * -5, 0.0F);
                                    animator.addUpdateListener(new TranslationXListener(popup, container));
                                    animator.start();
                                }
                            }
                        }

                        @Override
                        public void onAnimationEnd() {
                            // Ends that were not preceded by a start in this callback do nothing.
                            if (!host.pendingSwitch) return;
                            if (item.level == 4901) {
                                host.toggleFloatingPreview(true);
                            }
                            if (host.bottomBanner != null) {
                                AnimatorSet running = host.collapseAnimatorSet;
                                // No new collapse begins while an earlier one is still running on
                                // the same banner.
                                if (running == null || !running.isRunning()) {
                                    View target = host.tagBar;
                                    Rect rect;
                                    // The target rectangle uses screen coordinates from
                                    // getLocationOnScreen; without a tagBar no collapse is played.
                                    if (target == null) {
                                        rect = null;
                                    } else {
                                        rect = new Rect();
                                        int[] location = new int[2];
                                        target.getLocationOnScreen(location);
                                        rect.left = location[0];
                                        rect.top = location[1];
                                        rect.right = target.getWidth() + rect.left;
                                        rect.bottom = target.getHeight() + rect.top;
                                    }
                                    if (rect != null) {
                                        // Shrinks the banner towards the centre of the target view
                                        DisplayMetrics metrics = ScreenUtils.displayMetrics;
                                        float screenWidth = metrics.widthPixels;
                                        float screenHeight = metrics.heightPixels;
                                        // The offset moves the banner's centre onto the target's
                                        // centre; width/2 is integer division. Example in
                                        // left-to-right layout: screen 1080, left 100 and width
                                        // 200 give -(540 - 100 - 100) = -340.
                                        float dx = !LocaleUtils.isRtl() ? -(screenWidth / 2.0F - rect.left - rect.width() / 2)
                                                : screenWidth / 2.0F - (screenWidth - rect.right) - rect.width() / 2;
                                        // The vertical offset is built the same way from the
                                        // target's top and half its height.
                                        float dy = -(screenHeight / 2.0F - rect.top - rect.height() / 2);
                                        ObjectAnimator translateX = ObjectAnimator.ofFloat(host.bottomBanner,
                                                View.TRANSLATION_X, new float[]{0.0F, dx});
                                        ObjectAnimator translateY = ObjectAnimator.ofFloat(host.bottomBanner,
                                                View.TRANSLATION_Y, new float[]{0.0F, dy});
                                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(host.bottomBanner,
                                                View.SCALE_X, new float[]{1.0F, 0.0F});
                                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(host.bottomBanner,
                                                View.SCALE_Y, new float[]{1.0F, 0.0F});
                                        ObjectAnimator fade = ObjectAnimator.ofFloat(host.bottomBanner, View.ALPHA,
                                                new float[]{1.0F, 0.0F});
                                        // Stored on the host so the running check above sees this
                                        // set on the next end callback.
                                        host.collapseAnimatorSet = new AnimatorSet();
                                        host.collapseAnimatorSet.setDuration(600L);
                                        host.collapseAnimatorSet.setInterpolator(new LinearInterpolator());
                                        host.collapseAnimatorSet.playTogether(translateX, translateY, scaleX, scaleY,
                                                fade);
                                        // HideOnEndListener receives the host and the item for the
                                        // work done after the collapse finishes.
                                        host.collapseAnimatorSet.addListener(new HideOnEndListener(host, item));
                                        host.collapseAnimatorSet.start();
                                    }
                                }
                            }
                            // Cleared whether or not a collapse started, so a later end without a
                            // new start does nothing.
                            host.pendingSwitch = false;
                        }
                    });
                }
            });
        }
    }
}
