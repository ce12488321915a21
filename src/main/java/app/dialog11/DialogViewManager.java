/*
 * Places dialog views into one shared host window as children, not as separate system windows.
 * Each view is wrapped in an LMViewWindowViewParent group, inserted among the host's children by
 * priority. The topmost group owns the visible dim, which fades over from the previous top group
 * and is mirrored in the window's FLAG_DIM_BEHIND. addView shows the host on first use, and
 * updateViewLayout acts only while attached. removeView animates the view out and hands focus and
 * dim to the next group; the host is dismissed once it holds no children. Visibility changes for
 * groups are posted to a main-thread handler.
 */
package app.dialog11;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowView;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowViewParent;

import java.nio.charset.StandardCharsets;

import app.session.ApiClient;
import app.dialog22.TaskRunnable;
import app.core3.DispatchRunnable;
import app.layout.ViewMarginParams;
import app.player.CallbackRunnable;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import dialog.window.SysWindow;
import window.WindowController;
import androidx.core.widget.b_2;

import app.core3.AppManager;
public final class DialogViewManager implements ViewManager {
    /**
     * Bound to the main looper, so posted visibility callbacks run on the UI thread after the
     * current add or remove call has finished.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Activity activity;
    /**
     * Ordering key used when inserting this manager's group; a group with equal priority goes
     * above existing groups.
     */
    public int priority;
    /**
     * The one group owned by this manager, created lazily in addView and reused afterwards; its
     * children are cleared on every addView, so it holds one dialog view at a time.
     */
    public LMViewWindowViewParent parentView;
    public WindowController windowHost;
    /**
     * Supplies the screen insets, status bar offset and immersive state; windowHost owns the
     * shared parent view and the live window layout params.
     */
    public WindowController windowConfig;

    public DialogViewManager(@Nullable Activity activity, @Nullable SysWindow windowHost, @Nullable WindowController windowConfig, int priority) {
        this.activity = activity;
        this.windowHost = windowHost;
        this.windowConfig = windowConfig;
        this.priority = priority;
    }

    //view无，自动销毁
    public final void dismissIfEmpty() {
        // Both conditions are needed, so a call before show or a second call after dismiss does
        // nothing.
        if (windowHost.getParentView().getChildCount() == 0
                && windowHost.getParentView().getParent() != null) {
            windowHost.dismiss();
        }
    }

    //判断是否显示
    public final boolean isAttached() {
        return windowHost.getParentView().getParent() != null;
    }

    //parent是否是组内最顶层
    public final boolean isTopParent(LMViewWindowViewParent parent) {
        // Scans from the last child, which draws on top, and stops at the first group, so
        // non-group children above it are ignored; with no group at all the result is false.
        int count = windowHost.getParentView().getChildCount();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                View child = windowHost.getParentView().getChildAt(i);
                if (child instanceof LMViewWindowViewParent) {
                    return child == parent;
                }
            }
        }
        return false;
    }

    //设置透明蒙版
    public final void setDimBehind(boolean isDimBehind) {
        // First brings the host's insets and width back in line with the config when they differ,
        // so a later release() applies them together with any dim change.
        boolean isLayoutChanged = windowHost.getScreenInsets().differsFrom(windowConfig.getScreenInsets());
        if (isLayoutChanged) {
            windowHost.setInsets(windowConfig.getScreenInsets());
            WindowManager.LayoutParams layoutParams = windowHost.layoutParams;
            if (windowConfig.getScreenInsets().useFixedWidth) {
                layoutParams.width = windowConfig.getScreenInsets().fixedWidth;
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }
        boolean setDimChanged;
        WindowController windowController = windowHost;
        WindowManager.LayoutParams layoutParams = windowController.layoutParams;
        boolean current = (layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0;
        setDimChanged = current != isDimBehind;
        if (setDimChanged) {
            if (isDimBehind) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            } else {
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
        }
        if (isLayoutChanged || setDimChanged) {
            // release() is called once even when both the layout and the dim flag changed.
            windowController.release();
        }
        if (setDimChanged) {
            // Reapplying the activity window's attributes is done only when the dim flag actually
            // flipped.
            Window window = activity.getWindow();
            window.setAttributes(window.getAttributes());
        }
    }

    //通知窗口显示状态
    public final void postVisibility(View view, boolean visibility) {
        handler.post(new CallbackRunnable(view, visibility, 1));
    }

    //找出第2个window
    public final LMViewWindowViewParent findSecondParentView() {
        // Counts groups from the top and returns the second one, or null with fewer than two; for
        // children [G1, other, G2, G3] it counts G3, then G2, and returns G2.
        int count = windowHost.getParentView().getChildCount();
        if (count > 0) {
            int number = 0;
            int i = count - 1;
            for (; i >= 0; i--) {
                View child = windowHost.getParentView().getChildAt(i);
                if (child instanceof LMViewWindowViewParent) {
                    number++;
                    if (number == 2) {
                        return (LMViewWindowViewParent) child;
                    }
                }
            }
        }
        return null;
    }

    @SuppressLint("ResourceType")
    public final int[] getAnimationIds(int anim) {
        // 0 means no animation, and the result is null; callers read index 0 as the enter
        // animation and index 1 as the exit animation.
        if (anim != 0) {
            try {
                TypedArray typedArray = activity.getResources().obtainTypedArray(anim);
                // -1 marks a missing entry; callers check for -1 before loading.
                int enterAnim = typedArray.getResourceId(0, -1);
                int exitAnim = typedArray.getResourceId(1, -1);
                typedArray.recycle();
                return new int[]{enterAnim, exitAnim};
            } catch (Exception e) {
                byte[] encoded = {36, 83, 62, 119, 13, 105, 63, 119, 6, 122, 7, 105, 37, 127, 6, 127, 15, 123, 26};
                byte[] key = {104, 30};
                for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    encoded[i] ^= key[j];
                }
                new String(encoded, StandardCharsets.UTF_8);
                e.toString();
                return null;
            }
        }
        return null;
    }

    /**
     * Only the given group draws a dim, at the given amount; every other group has drawDim
     * cleared, so a single dim layer is visible at any time.
     */
    public final void focusParent(LMViewWindowViewParent parent, float dim) {
        parent.drawDim = true;
        parent.drawDimAmount = dim;
        parent.invalidate();
        int count = windowHost.getParentView().getChildCount();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                View child = windowHost.getParentView().getChildAt(i);
                if (child instanceof LMViewWindowViewParent) {
                    LMViewWindowViewParent update = ((LMViewWindowViewParent) child);
                    if (update != parent) {
                        update.drawDim = false;
                        update.invalidate();
                    }
                }
            }
        }
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        //1、WindowManager未加入窗口，需要初始化
        if (!isAttached()) {
            // First show: insets are applied and full-size translucent application window params
            // are built before the host is shown.
            windowHost.setInsets(windowConfig.getScreenInsets());
            WindowManager.LayoutParams selfLayoutParams = new WindowManager.LayoutParams();
            if (windowConfig.getScreenInsets().useFixedWidth) {
                selfLayoutParams.width = windowConfig.getScreenInsets().fixedWidth;
            } else {
                selfLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            selfLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            selfLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            selfLayoutParams.format = PixelFormat.TRANSLUCENT;
            selfLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            selfLayoutParams.dimAmount = 0.0f;
            selfLayoutParams.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            WindowController windowController = windowHost;
            // copyFrom returns a nonzero mask when any field changed; only then is the listener
            // notified, and it must be a PopupDialog.
            if (windowController.layoutParams.copyFrom(selfLayoutParams) != 0) {
                WindowController.TouchListener listener = windowController.touchListener;
                if (listener != null) {
                    ((PopupDialog) listener).onWindowChanged();
                }
            }
            windowHost.show();
        }

        //2、找出当前最顶层组的蒙版
        int count = windowHost.getParentView().getChildCount();//child可能不全是window
        // Dim of the group that was on top before this insertion, or 0 when there is none; it is
        // the starting point of the dim fade below.
        float parentTopDim = 0;
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                View child = windowHost.getParentView().getChildAt(i);
                if (child instanceof LMViewWindowViewParent) {
                    parentTopDim = ((LMViewWindowViewParent) child).getDimAmount();
                    break;
                }
            }
        }

        //3、创建组
        boolean newTop = false;
        // A group that is still attached keeps its position, and only its top status is
        // recomputed.
        if (parentView != null && parentView.getParent() != null) {
            newTop = isTopParent(parentView);
        } else {
            if (parentView == null) {
                parentView = new LMViewWindowViewParent(activity, priority, windowConfig.statusBarOffset, false);
            }
            //3.1、把组放到正确的位置
            int maxIndex = 0;
            int topIndex = windowHost.getParentView().getChildCount();
            if (topIndex > 0) {
                int i = topIndex - 1;
                for (; i >= 0; i--) {
                    View child = windowHost.getParentView().getChildAt(i);
                    if (child instanceof LMViewWindowViewParent) {
                        if (priority >= ((LMViewWindowViewParent) child).getPriority()) {
                            maxIndex = i + 1;
                            break;
                        }
                    }
                }
            }
            windowHost.getParentView().addView(parentView, maxIndex, new ViewMarginParams(ViewMarginParams.MATCH_PARENT, ViewMarginParams.MATCH_PARENT));
            // The group is on top only if it landed at the last child index.
            newTop = maxIndex == windowHost.getParentView().getChildCount() - 1;
        }

        //4、如果是组最顶层，并且Activity当前有焦点，需要注意输入框需要隐藏虚拟键盘
        boolean hasFocus = windowHost.getParentView().hasFocus();
        // When the new group covers the others while the host has focus, the soft keyboard is
        // hidden, so an input in a covered dialog does not keep it open.
        if (newTop && hasFocus) {
            InputMethodManager inputMethodManager;
            if (Build.VERSION.SDK_INT >= 23) {
                inputMethodManager = activity.getSystemService(InputMethodManager.class);
            } else {
                // Before API 23 the typed getSystemService overload is not available, so a service
                // name built by XOR of these two arrays is passed to the string overload.
                byte[] encoded = {29, 98, 4, 121, 0, 83, 25, 105, 0, 100, 27, 104};
                byte[] key = {116, 12};
                for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    encoded[i] ^= key[j];
                }
                inputMethodManager = (InputMethodManager) activity.getSystemService(new String(encoded, StandardCharsets.UTF_8));
            }
            if (null != inputMethodManager) {
                inputMethodManager.hideSoftInputFromWindow(windowHost.getParentView().getWindowToken(), 0);
            }
        }

        //5、添加窗口
        parentView.removeAllViews();

        //5.1、设置窗口布局
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            parentView.setChangeMeasureWidth(true);
        } else {
            parentView.setChangeMeasureWidth(false);
        }
        // Only WindowManager params carry a dim and animations; plain ViewGroup params set dim 0
        // and leave any earlier animations on the group.
        if (params instanceof WindowManager.LayoutParams) {
            parentView.setDimAmount(((WindowManager.LayoutParams) params).dimAmount);
            int animations = ((WindowManager.LayoutParams) params).windowAnimations;
            parentView.setWindowAnimations(getAnimationIds(animations));
        } else {
            parentView.setDimAmount(0);
        }
        float curDim = parentView.getDimAmount();

        parentView.setImmersive(windowConfig.isShowing());
        parentView.setWindowAdaptInfo(windowConfig.getScreenInsets());
        // Clears pending layout state, so an update queued before a re-add is not applied to the
        // new layout.
        if (view instanceof LMViewWindowView) {
            // 重置窗口视图的状态
            LMViewWindowView windowView = (LMViewWindowView) view;
            windowView.pendingUpdate = false;
            windowView.pendingParams = null;
            windowView.pendingWidth = 0;
            windowView.pendingHeight = 0;
        }

        //5.2、添加到组
        LMViewWindowViewParent parentViewCopy = parentView;
        parentView.addView(view, params);

        //5.3、加载业务方添加窗口动画
        Animation animation;
        try {
            int[] windowAnimations = parentViewCopy.windowAnimations;
            // Index 0 is the enter animation; a null array, -1 or a load failure all mean the view
            // appears without animation.
            if (windowAnimations != null && windowAnimations[0] != -1) {
                animation = AnimationUtils.loadAnimation(parentViewCopy.getContext(), parentViewCopy.windowAnimations[0]);
            } else {
                animation = null;
            }
        } catch (Exception e) {
            byte[] encoded = {-104, 65, -112, 101, -75, 96, -69, 107, -111, 116, -73, 105, -92, 120, -67, 99, -70};
            byte[] key = {-44, 12};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                encoded[i] ^= key[j];
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.toString();
            animation = null;
        }
        // The listener marks the view as animation-blocked for the length of the enter animation.
        if (animation != null) {
            view.startAnimation(animation);
            animation.setAnimationListener(new AnimationBlockListener(parentViewCopy, view));
        }

        //5.4、调整透明蒙版
        if (newTop) {
            focusParent(parentView, parentTopDim);

            //动画修改透明蒙版
            if (animation != null) {
                parentView.animateDim(parentTopDim, curDim, animation.getDuration());
            } else {
                parentView.animateDim(parentTopDim, curDim, 0);
            }

            // The window-level dim flag follows whether the resulting dim is above 0.
            setDimBehind(parentView.getDimAmount() > 0);

            //5.5、设置窗口显示状态和焦点
            LMViewWindowViewParent second = findSecondParentView();
            if (second != null) {
                handler.post(new CallbackRunnable(second, false, 1));
                postVisibility(parentView, true);
            }
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        //1、判断是否显示
        if (!isAttached()) {
            return;
        }
        // Updates are ignored unless the host is shown and this manager's group is attached.
        if (parentView == null || parentView.getParent() == null) {
            return;
        }

        //2、判断是否是最顶层
        boolean newTop = isTopParent(parentView);

        //3、更新布局
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            parentView.setChangeMeasureWidth(true);
        } else {
            parentView.setChangeMeasureWidth(false);
        }
        if (params instanceof WindowManager.LayoutParams) {
            parentView.setDimAmount(((WindowManager.LayoutParams) params).dimAmount);
            int animations = ((WindowManager.LayoutParams) params).windowAnimations;
            parentView.setWindowAnimations(getAnimationIds(animations));
        } else {
            parentView.setDimAmount(0);
        }
        parentView.setImmersive(windowConfig.isShowing());
        parentView.setWindowAdaptInfo(windowConfig.getScreenInsets());
        parentView.updateViewLayout(view, params);

        //4、调整
        if (newTop) {
            // Unlike addView, the new dim is applied at once, with no fade.
            focusParent(parentView, parentView.getDimAmount());
            setDimBehind(parentView.getDimAmount() > 0);
        }
    }

    @Override
    public void removeView(View view) {
        //1、判断是否显示
        if (!isAttached()) {
            return;
        }

        // When AppManager.service.getState reports -1000, every child of the host is cleared at
        // once, with no animation or focus handoff, and the host is dismissed.
        if (-1000 == AppManager.service.getState(activity)) {
            windowHost.getParentView().removeAllViews();
            dismissIfEmpty();
            return;
        }

        //2、判断是否在最顶层
        boolean isTop = isTopParent(parentView);
        if (isTop) {
            // The keyboard is hidden only if the removed view has window focus, using that view's
            // own window token.
            if (view.hasWindowFocus()) {
                InputMethodManager inputMethodManager;
                if (Build.VERSION.SDK_INT >= 23) {
                    inputMethodManager = activity.getSystemService(InputMethodManager.class);
                } else {
                    byte[] encoded = {28, -15, 5, -22, 1, -64, 24, -6, 1, -9, 26, -5};
                    byte[] key = {117, -97};
                    for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        encoded[i] ^= key[j];
                    }
                    inputMethodManager = (InputMethodManager) activity.getSystemService(new String(encoded, StandardCharsets.UTF_8));
                }
                if (null != inputMethodManager) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            //3、隐藏，有可能就一个，要取消掉
            LMViewWindowViewParent nextTop = findSecondParentView();
            // With no other group left, the view animates out and the dim fades to 0 over the same
            // duration.
            if (nextTop == null) {
                long animDuration = parentView.animateRemoveView(view, new b_2(DialogViewManager.this, 28));
                parentView.animateDim(parentView.getDimAmount(), 0, animDuration);
            } else {
                //3、调整蒙版
                long animDuration = parentView.animateRemoveView(view, new TaskRunnable(DialogViewManager.this, 14));
                focusParent(nextTop, parentView.getDimAmount());
                nextTop.animateDim(parentView.getDimAmount(), nextTop.getDimAmount(), animDuration);
                setDimBehind(nextTop.getDimAmount() > 0);

                //4、设置窗口显示状态和焦点
                handler.post(new CallbackRunnable(nextTop, true, 1));
            }

            // In both top cases the departing group is posted as not visible.
            postVisibility(parentView, false);
        } else {
            // A group that is not on top animates out without touching the dim or focus.
            parentView.animateRemoveView(view, new DispatchRunnable(DialogViewManager.this, 25));
        }
    }
}
