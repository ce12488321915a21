/*
 * Turns a list result into an animated avatar popup anchored to the main screen's bottom bar.
 * onResult accepts only code 1 with an ItemListHolder and posts the work to host.mainHandler.
 * There, it checks that the home fragment is active, that items exist and that AppManager.service
 * allows showing. It then fills a new AnimatedFrameView with one ShapeImageView per item. If the
 * view's currentIndex is 0, it runs a delayed scale-in animation. Finally it wraps the view in an
 * EventPopupWindow stored on the fragment and posts a PopupPositioner on the fourth tab view.
 */
package app.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import anim.ScaleInAnimListener;

import app.media2.ResultCallback;

import com.plusme.live.R;

import app.core3.AppManager;

import app.home2.HomeTabFragment;
import app.home2.PopupPositioner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import app.ui.listeners2.PopupClickListener;

import app.connection.FileLogger;

import app.log.LogUtils;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.widget6.AnimatedFrameView;

import app.recommend.ItemListHolder;

import app.session.UserProfile;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import app.widget.EventPopupWindow;
import app.widget.ShapeImageView;

public class ResultPopupListener implements ResultCallback {
    public final MainActivity host;

    public ResultPopupListener(MainActivity activity) {
        this.host = activity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int code, final Object data) {
        // Any other code or payload type is dropped without posting anything.
        if (code == 1 && (data instanceof ItemListHolder)) {
            String classTag = MainActivity.TAG;
            // The rest runs later on the main handler, so homeFragment and its state are read when
            // the Runnable runs, not when the result arrives.
            this.host.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    HomeTabFragment fragment = host.homeFragment;
                    if (fragment == null) {
                        return;
                    }
                    ItemListHolder holder = (ItemListHolder) data;
                    // Each early return leaves no popup: a missing fragment, an inactive view, a
                    // null holder, an empty item list, or isTopActivity rejecting the fragment's
                    // activity.
                    if (!fragment.isActivityAlive() || holder == null) {
                        return;
                    }
                    List<UserProfile> items = holder.items;
                    if (items == null || items.isEmpty() || !AppManager.service.isTopActivity(fragment.attachedActivity)) {
                        return;
                    }
                    ActivityHelper helper = SessionManager.getInstance().session;
                    Activity targetActivity = fragment.attachedActivity;
                    // The cast throws ClassCastException if the session helper is some other
                    // ActivityHelper type; the helper itself is not otherwise used in this block.
                    Objects.requireNonNull((ActivityLauncher) helper);
                    // When the fragment's activity is a MainActivity, its currentFragment is
                    // tested, and a showing fragment blocks the popup. For any other activity,
                    // null is passed to isFragmentShowing.
                    Fragment targetFragment = targetActivity instanceof MainActivity ? ((MainActivity) targetActivity).currentFragment : null;
                    if (AppManager.service.isFragmentShown(targetFragment)) {
                        return;
                    }

                    Activity activityInstance = fragment.attachedActivity;
                    AnimatedFrameView frameView = new AnimatedFrameView(activityInstance);
                    // The view is filled only when it has no callback yet, its currentIndex is not
                    // 2 and there is at least one item; otherwise the else branch hides it and
                    // logs.
                    if (frameView.callback == null && frameView.currentIndex != 2 && holder.items.size() != 0) {
                        frameView.callback = holder;
                        frameView.items = holder.items;
                        frameView.childViews.clear();
                        // Children are paired with items by index, and the loop stops at whichever
                        // runs out first. With 5 children and 3 items, only children 0 to 2 are
                        // considered. A child that is not a ShapeImageView is skipped but still
                        // uses up its item.
                        for (int j = 0; j < frameView.contentView.getChildCount() && j < frameView.items.size(); j++) {
                            View view = frameView.contentView.getChildAt(j);
                            if (view instanceof ShapeImageView) {
                                ShapeImageView shapeImageView = (ShapeImageView) view;
                                // Each avatar starts at scale 0 while VISIBLE, so it takes no
                                // visible space until something scales it up.
                                shapeImageView.setScaleX(0.0f);
                                shapeImageView.setScaleY(0.0f);
                                shapeImageView.setVisibility(View.VISIBLE);
                                // The border color string is decoded with the repeating two-byte
                                // key and parsed by Color.parseColor, which throws
                                // IllegalArgumentException for an unparseable color.
                                byte[] colorBytes = {60, 29, 89, 29, 89, 29, 89, 29, 89};
                                byte[] colorKey = {31, 91};
                                for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
                                    if (k >= colorKey.length) {
                                        k = 0;
                                    }
                                    colorBytes[i] ^= colorKey[k];
                                }
                                shapeImageView.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                                // The image URL and verified type both come from the item at the
                                // same index j, with R.drawable.bzd as the placeholder image.
                                shapeImageView.loadImageWithPlaceholder(frameView.items.get(j).avatar, R.drawable.bzd);
                                shapeImageView.setVirefiedType(frameView.items.get(j).age);
                                frameView.childViews.add(shapeImageView);
                            }
                        }
                        // The view stays INVISIBLE unless currentIndex is 0, in which case the
                        // show animation below makes it visible.
                        frameView.setVisibility(View.INVISIBLE);
                        if (frameView.currentIndex == 0) {
                            byte[] tagBytes = {108, -37, 102, -40, 101, -61, 104, -63, 104, -42, 102, -47};
                            byte[] tagKey = {10, -76};
                            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            String logTag = new String(tagBytes, StandardCharsets.UTF_8);
                            byte[] messageBytes = {-82, 27, -103, 0, -85, 6, -66, 53, -92, 29, -89, 21, -66, 29,
                                    -91, 26, -25, 89};
                            byte[] messageKey = {-54, 116};
                            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                messageBytes[i] ^= messageKey[k];
                            }
                            // The logged message is a decoded prefix followed by the literal text
                            // false.
                            FileLogger.logEvent(logTag, new StringBuilder().append(new String(messageBytes, StandardCharsets.UTF_8)).append(false).toString());
                            frameView.setVisibility(View.VISIBLE);
                            // currentIndex becomes 2 before animating. That is the value the fill
                            // check above refuses, so this view is not filled again.
                            frameView.currentIndex = 2;
                            frameView.setScaleX(0.0f);
                            frameView.setScaleY(0.0f);
                            // Both axes go from 0 to 1.3 and back to 1.0 over 500 ms, overshooting
                            // before settling. With the 1000 ms start delay, the popup reaches
                            // full size about 1.5 s after start().
                            ObjectAnimator animatorX = ObjectAnimator.ofFloat(frameView, View.SCALE_X, 0.0f, 1.3f, 1.0f);
                            animatorX.setDuration(500L);
                            ObjectAnimator animatorY = ObjectAnimator.ofFloat(frameView, View.SCALE_Y, 0.0f, 1.3f, 1.0f);
                            animatorY.setDuration(500L);
                            // An existing AnimatorSet is reused rather than replaced, and the
                            // listener below is added only when the set has none, so
                            // ScaleInAnimListener instances do not pile up.
                            if (frameView.showAnimator == null) {
                                frameView.showAnimator = new AnimatorSet();
                            }
                            frameView.showAnimator.playTogether(animatorX, animatorY);
                            frameView.showAnimator.setDuration(500L);
                            frameView.showAnimator.setStartDelay(1000L);
                            frameView.showAnimator.start();
                            StatsReporter.report(19, "");
                            byte[] statsTagBytes = {32, -128, 42, -125, 41, -104, 36, -102, 36, -115, 42, -118};
                            byte[] statsTagKey = {70, -17};
                            for (int i = 0, k = 0; i < statsTagBytes.length; i++, k++) {
                                if (k >= statsTagKey.length) {
                                    k = 0;
                                }
                                statsTagBytes[i] ^= statsTagKey[k];
                            }
                            String statsTag = new String(statsTagBytes, StandardCharsets.UTF_8);
                            byte[] prefixBytes = {29, -72, 24, -124, 7, -86, 30, -126, 29, -72, 21, -97, 93, -58};
                            byte[] prefixKey = {112, -21};
                            for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
                                if (k >= prefixKey.length) {
                                    k = 0;
                                }
                                prefixBytes[i] ^= prefixKey[k];
                            }
                            // appendAndLog receives the decoded prefix, the new currentIndex of 2
                            // and a separately decoded tag.
                            LogUtils.appendAndLog(new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)), frameView.currentIndex, statsTag);
                            if (frameView.showAnimator.getListeners() == null || frameView.showAnimator.getListeners().size() == 0) {
                                frameView.showAnimator.addListener(new ScaleInAnimListener(frameView));
                            }
                        }
                    } else {
                        // When filling is refused the view is GONE, yet it is still wrapped in a
                        // popup and positioned below.
                        frameView.setVisibility(View.GONE);
                        byte[] tagBytes = {62, -120, 52, -117, 55, -112, 58, -110, 58, -123, 52, -126};
                        byte[] tagKey = {88, -25};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        String logTag = new String(tagBytes, StandardCharsets.UTF_8);
                        byte[] messageBytes = {33, -5, 56, -55, 56, -35, 63, -120, 113, -120, 126};
                        byte[] messageKey = {76, -88};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        FileLogger.logEvent(logTag, new String(messageBytes, StandardCharsets.UTF_8));
                    }
                    // -2 is WRAP_CONTENT, so the window takes the content's size. It accepts
                    // touches but does not take focus or react to outside touches. The window is
                    // stored on the fragment even when no anchor is found below.
                    fragment.popupWindow = new EventPopupWindow(frameView, -2, -2);
                    fragment.popupWindow.setTouchable(true);
                    fragment.popupWindow.setFocusable(false);
                    fragment.popupWindow.setOutsideTouchable(false);
                    fragment.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    frameView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    // measure(0, 0) passes UNSPECIFIED specs, so the view computes its natural
                    // size before PopupPositioner uses it.
                    frameView.measure(0, 0);
                    // Clicks on the popup content are handled by PopupClickListener with the
                    // fragment.
                    frameView.setOnClickListener(new PopupClickListener(fragment));
                    // Anchor the popup to the fourth tab of the bottom bar
                    View anchor = null;
                    // isTopActivity and the ActivityLauncher cast are repeated. When they fail or the
                    // activity is not a MainActivity, the anchor stays null and the popup is never
                    // positioned.
                    if (AppManager.service.isTopActivity(fragment.attachedActivity)) {
                        ActivityHelper viewFactory = SessionManager.getInstance().session;
                        Activity internalName = fragment.attachedActivity;
                        Objects.requireNonNull((ActivityLauncher) viewFactory);
                        if (internalName instanceof MainActivity) {
                            anchor = ((MainActivity) internalName).bottomBar.getTabView(3);
                        }
                    }
                    if (anchor != null) {
                        // Posting on the anchor queues PopupPositioner behind work already queued
                        // there, such as pending layout of the bottom bar.
                        anchor.post(new PopupPositioner(fragment, anchor, frameView));
                    }
                }
            });
        }
    }
}
