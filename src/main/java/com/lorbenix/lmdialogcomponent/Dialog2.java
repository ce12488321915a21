/*
 * Defines a dialog's public contract (context, style host, show, cancel and dismiss, view lookup,
 * priority, id and group, and ordering against other dialogs) together with the callback
 * interfaces its users implement. Settings are gathered in BaseBuilder's public fields, where
 * -1000 marks a value as unset. build first runs resolveAliases to fold the alternative field
 * names into the canonical ones. It then constructs a PopupDialog and lets apply push every set
 * value and every listener into it. DialogBuilder takes an existing builder, resolves and copies
 * its canonical settings, and builds a SwipeDialog whose swipe helper it configures after apply.
 */
package com.lorbenix.lmdialogcomponent;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;

import context.DialogContext;
import app.dialog.swipe.SwipeDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 弹窗接口层，提供弹窗行为。
 */
public interface Dialog2 extends Comparable<Dialog2> {

    /**
     * 弹窗上下文
     */
    DialogContext getContext();

    /**
     * 弹窗显示监听器
     */
    interface OnShowListener {
        /**
         * 展示监听
         *
         * @param dialog 弹窗
         */
        void onShow(Dialog2 dialog);
    }

    /**
     * 弹窗取消监听
     */
    interface OnCancelListener {
        /**
         * 取消监听
         *
         * @param dialog 弹窗
         */
        void onCancel(Dialog2 dialog);
    }

    /**
     * 弹窗关闭监听
     */
    interface OnDismissListener {
        /**
         * 弹窗关闭监听
         *
         * @param dialog 弹窗
         */
        void onDismiss(Dialog2 dialog);
    }

    /**
     * 弹窗按键监听
     */
    interface OnKeyListener {
        /**
         * 按键监听
         *
         * @param dialog 弹窗
         * @param keyCode 按键码
         * @param event 事件
         * @return boolean
         */
        boolean onKey(Dialog2 dialog, int keyCode, final KeyEvent event);
    }

    /**
     * 弹窗动画
     */
    interface Animation2 {
        boolean onTouch(Dialog2 dialog, MotionEvent event);
    }

    /**
     * 弹窗标记
     */
    interface Tag {
    }

    /**
     * 弹窗内容监听
     */
    interface ViewBinder {
        /**
         * apply stores the resolved binder as the dialog's createListener; resolveAliases also
         * adapts OnViewCreatedListener and ContentListener into this shape.
         */
        void bindView(Dialog2 dialog, View dialogView);
    }

    /**
     * 弹窗内容创建监听
     */
    interface OnViewCreatedListener {
        /**
         * Has the same parameters as ViewBinder, so resolveAliases adapts it with a plain method
         * reference.
         */
        void onViewCreated(Dialog2 dialog, View view);
    }

    /**
     * 弹窗内容视图监听
     */
    interface ContentListener {
        /**
         * Receives only the view; the adapter built in resolveAliases drops the dialog argument.
         */
        void onContentView(View view);
    }

    /**
     * 弹窗销毁监听
     */
    interface OnDestroyListener {
        /**
         * apply hands the resolved listener to the dialog through setBackCallback.
         */
        void onDestroy(Dialog2 dialog);
    }

    /**
     * 弹窗外部按下监听
     */
    interface OnTouchDownListener {
        void onTouchDown(Dialog2 dialog, MotionEvent event);
    }

    /**
     * 弹窗可见状态监听：窗口得到或失去焦点时告知
     */
    interface SwitchCallback {
        void setVisibleState(boolean visible);
    }

    /**
     * 弹窗拦截
     */
    interface DismissInterceptor {
        /**
         * @param dialog 弹窗
         * @return boolean
         */
        boolean shouldIntercept(Dialog2 dialog);
    }

    /**
     * 弹窗状态管理
     */
    interface StateListener {
        void onShow(Dialog2 dialog);
        /**
         * DialogManager calls onShow from onShown and onDismiss from onDismissed, both on the main
         * thread; type is the value given to onDismissed, and dismissWithReason treats 1 as
         * cancel, 2 as an internal dismiss and any other value as a plain dismiss.
         */
        void onDismiss(Dialog2 dialog, @IntRange(from = 0L, to = 2L) int type);
    }

    /**
     * 属性宿主，用以设置或修改样式属性。
     */
    Host getHost();

    /**
     * 展示弹窗。
     */
    void show();

    /**
     * 取消弹窗。
     */
    void cancel();

    /**
     * 关闭弹窗。
     */
    void dismiss();

    /**
     * 判断弹窗是否在显示。
     */
    boolean isShow();

    /**
     * 根据 id 查找控件
     */
    <T extends View> T findViewById3(int id);

    /**
     * 弹窗的优先级。
     */
    int getPriority();

    /**
     * 弹窗的唯一标识。
     */
    String getId();

    /**
     * 弹窗的分组标识。
     */
    String getGroupId();

    /**
     * The self-referencing type parameter lets each setter return the concrete subclass through an
     * unchecked cast of this, so chained calls on a DialogBuilder keep its type.
     */
    class BaseBuilder<T extends BaseBuilder> {

        // -1000 表示未设置
        public View view;
        /**
         * layoutResId and view are exclusive: setLayoutRes clears view and size, setLayout(id, w,
         * h) clears layoutResId, and apply uses layoutResId first when both are somehow set.
         */
        public int layoutResId = -1000;

        /**
         * Used only together with view, and only when both are set; a width of 600 with height
         * left at -1000 makes apply call setContentView without layout params.
         */
        public int width = -1000;
        public int height = -1000;
        /**
         * Used to inflate layouts in setLayout and passed to the dialog constructor in build.
         */
        public final Context context;
        public String id;
        public String groupId;
        public int priority = 0;
        /**
         * Passed to the dialog constructor as is, so an unset value arrives there as -1000.
         */
        public int themeResId = -1000;

        // 1 为开启，2 为关闭
        public int cancelable = -1000;
        /**
         * Uses the same 1/2 encoding as cancelable, but apply sends this one to
         * dialog.setCancelable while cancelable goes to windowImpl.setCancelable.
         */
        public int canceledOnTouchOutside = -1000;

        public int gravity = -1000;
        /**
         * When set, apply applies this through dialog.setTheme.
         */
        public int windowAnimations = -1000;
        /**
         * The float sentinel is compared exactly; any other value, including 0, is written
         * straight to the dialog's dimAmount field.
         */
        public float dimAmount = -1000.0F;

        public OnShowListener onShowListener;
        public OnCancelListener onCancelListener;
        public OnDismissListener onDismissListener;
        public OnKeyListener onKeyListener;
        public Animation2 animation;
        public ViewBinder viewBinder;
        public OnDestroyListener onDestroyListener;
        /**
         * Besides being copied to dialog.tag, tag is the first candidate resolveAliases considers
         * for id, so a non-null tag replaces an explicitly set id.
         */
        public String tag;

        // Other names that callers set; build() folds each into the field above it names.
        public String identify;
        public String dialogIdentify;
        public String name;
        public String label;
        public String ui;
        public int animationStyle = -1000;
        public int style = -1000;
        public int styleRes = -1000;
        public int type = -1000;
        public float amount = -1000.0F;
        public float backgroundDimAmount = -1000.0F;
        /**
         * DialogBuilder copies this and ends up writing it to swipeHelper.swipeEnabled;
         * BaseBuilder's own build ignores it.
         */
        public boolean blurBackground = true;
        public OnCancelListener cancelListener;
        public OnKeyListener listener;
        public OnShowListener showListener;
        public OnDismissListener dismissListener;
        public OnDestroyListener destroyListener;
        /**
         * Checked after destroyListener in resolveAliases, so it wins when both are set.
         */
        public OnDestroyListener onCloseListener;
        public ViewBinder viewHolder;
        public OnViewCreatedListener viewListener;
        /** Hears the content view once the dialog has created it. */
        public ContentListener lifecycleListener;

        public BaseBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each group is scanned in order, and every non-null or non-sentinel alias overwrites the
         * target, so the last one set wins. With tag "a" and ui "b", id ends as "b"; with style 5
         * and styleRes 7, windowAnimations ends as 7. Calling it again with unchanged aliases
         * gives the same result, so both DialogBuilder's constructor and build can call it.
         */
        public void resolveAliases() {
            String[] names = {tag, identify, dialogIdentify, name, label, ui};
            for (String alias : names) {
                if (alias != null) {
                    id = alias;
                }
            }
            int[] styles = {animationStyle, style, styleRes};
            for (int alias : styles) {
                if (alias != -1000) {
                    windowAnimations = alias;
                }
            }
            if (type != -1000) {
                gravity = type;
            }
            if (amount != -1000.0F) {
                dimAmount = amount;
            }
            // Checked after amount, so with amount 0.3 and backgroundDimAmount 0.6, dimAmount
            // becomes 0.6.
            if (backgroundDimAmount != -1000.0F) {
                dimAmount = backgroundDimAmount;
            }
            if (cancelListener != null) {
                onCancelListener = cancelListener;
            }
            if (listener != null) {
                onKeyListener = listener;
            }
            if (showListener != null) {
                onShowListener = showListener;
            }
            if (dismissListener != null) {
                onDismissListener = dismissListener;
            }
            if (destroyListener != null) {
                onDestroyListener = destroyListener;
            }
            if (onCloseListener != null) {
                onDestroyListener = onCloseListener;
            }
            if (viewHolder != null) {
                viewBinder = viewHolder;
            }
            // Binder sources rank viewBinder, then viewHolder, then viewListener, then
            // lifecycleListener, each later one replacing the earlier.
            if (viewListener != null) {
                OnViewCreatedListener created = viewListener;
                viewBinder = created::onViewCreated;
            }
            if (lifecycleListener != null) {
                // Copied to a local so the lambda keeps this listener even if the field is
                // reassigned after build.
                ContentListener content = lifecycleListener;
                viewBinder = (dialog, dialogView) -> content.onContentView(dialogView);
            }
        }

        /**
         * Aliases must be resolved before the constructor runs because id may come from tag or
         * another alias.
         */
        public Dialog2 build() {
            resolveAliases();
            PopupDialog dialog = new PopupDialog(context, themeResId, id, groupId, priority);
            apply(dialog);
            return dialog;
        }

        /**
         * Generic so DialogBuilder can reuse it on a SwipeDialog. Every windowImpl call is
         * guarded, so with a null windowImpl the cancelable flag and the content are skipped while
         * the other settings still apply.
         */
        public <D extends PopupDialog> void apply(D dialog) {
            if (this.cancelable == 1) {
                if (dialog.windowImpl != null) {
                    dialog.windowImpl.setCancelable(true);
                }
            } else if (this.cancelable == 2) {
                if (dialog.windowImpl != null) {
                    dialog.windowImpl.setCancelable(false);
                }
            }

            if (this.layoutResId != -1000) {
                if (dialog.windowImpl != null) {
                    dialog.windowImpl.setContentLayout(this.layoutResId);
                }
            } else if (this.view != null) {
                // Both dimensions must be set for params to be built; otherwise setContentView is
                // used without params.
                if (this.width != -1000 && this.height != -1000) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.width, this.height);
                    if (dialog.windowImpl != null) {
                        dialog.windowImpl.setContentViewWithParams(this.view, params);
                    }
                } else {
                    if (dialog.windowImpl != null) {
                        dialog.windowImpl.setContentView(this.view);
                    }
                }
            } else {
                // With neither a layout id nor a view, debug mode turns this into an exception;
                // outside debug mode the dialog is built without content.
                if (DialogManager.SingletonHolder.instance.debugEnabled) {
                    byte[] data = {};
                    byte[] key = {-98, -69};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 58) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String message = new String(data, charset);
                    throw new IllegalStateException(message);
                }
            }

            if (this.canceledOnTouchOutside == 1) {
                dialog.setCancelable(true);
            } else if (this.canceledOnTouchOutside == 2) {
                dialog.setCancelable(false);
            }

            if (this.gravity != -1000) {
                dialog.setGravity(gravity);
            }

            if (this.windowAnimations != -1000) {
                dialog.setTheme(windowAnimations);
            }

            if (this.dimAmount != -1000.0F) {
                dialog.dimAmount = this.dimAmount;
            }

            // Listeners are assigned unconditionally, so an unset listener writes null into the
            // dialog.
            dialog.setShowCallback(onShowListener);
            dialog.setDismissCallback(onDismissListener);
            dialog.setCancelCallback(onCancelListener);
            dialog.keyListener = onKeyListener;
            dialog.animation = animation;
            dialog.createListener = viewBinder;
            dialog.setBackCallback(onDestroyListener);
            dialog.tag = tag;
        }

        /**
         * Stored as 1 for true and 2 for false so that -1000 can still mean untouched.
         */
        public T canceledOnTouchOutside(boolean cancelable) {
            if (cancelable) {
                this.canceledOnTouchOutside = 1;
            } else {
                this.canceledOnTouchOutside = 2;
            }
            return (T) this;
        }

        public T setCanceledOnTouchOutside(boolean cancelable) {
            return canceledOnTouchOutside(cancelable);
        }

        /**
         * Single-argument layout setters only record the id, leaving inflation to the dialog.
         */
        public T layout(@LayoutRes int layoutResId) {
            return setLayoutRes(layoutResId);
        }

        public T setLayout(@LayoutRes int layoutResId) {
            return setLayoutRes(layoutResId);
        }

        public T setContentLayout(@LayoutRes int layoutResId) {
            return setLayoutRes(layoutResId);
        }

        /**
         * Despite the name, this and the next two overloads take a layout id and inflate it
         * immediately through setLayout.
         */
        public T setContentLayout(@LayoutRes int layoutResId, int w, int h) {
            return setLayout(layoutResId, w, h);
        }

        public T setContentView(@LayoutRes int layoutResId, int w, int h) {
            return setLayout(layoutResId, w, h);
        }

        public T setLayoutWithSize(@LayoutRes int layoutResId, int w, int h) {
            return setLayout(layoutResId, w, h);
        }

        public T setContentLayoutWithSize(@LayoutRes int layoutResId, int w, int h) {
            return setLayout(layoutResId, w, h);
        }

        /**
         * Clearing view and size stops an earlier setLayout(id, w, h) from leaking its inflated
         * view or dimensions into apply.
         */
        public T setLayoutRes(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            this.view = null;
            this.height = -1000;
            this.width = -1000;
            return (T) this;
        }

        public T setLayout(@LayoutRes int layoutResId, int w, int h) {
            // Inflating with a null root means the layout's own root layout params are not
            // applied, so the width and height passed here are what apply uses; inflation happens
            // now, on the calling thread.
            View inflate = LayoutInflater.from(this.context).inflate(layoutResId, null);
            this.layoutResId = -1000;
            this.view = inflate;
            this.width = w;
            this.height = h;
            return (T) this;
        }

        public T setCancelable(boolean cancelable) {
            if (cancelable) {
                this.cancelable = 1;
            } else {
                this.cancelable = 2;
            }
            return (T) this;
        }
    }

    /**
     * Builds a SwipeDialog from another builder's settings plus swipe options.
     */
    class DialogBuilder extends BaseBuilder<DialogBuilder> {
        /**
         * This field hides BaseBuilder's style alias. resolveAliases still reads the inherited
         * field, which stays -1000 unless set through a BaseBuilder reference, so this value only
         * reaches the SwipeDialog constructor.
         */
        public final int style;

        public boolean background = true;
        public boolean backgroundBlurred = true;
        public boolean shadowEnabled = true;
        /**
         * Becomes the swipe helper's dismissRatio after build clamps it.
         */
        public float defaultDimAmount = 0.45f;

        /**
         * Resolves aliases on the source builder, mutating it, then copies only canonical fields
         * and blurBackground. Alias fields on this builder start at their defaults, so the second
         * resolveAliases in build affects only aliases set on this builder afterwards.
         */
        public DialogBuilder(BaseBuilder builder, int style) {
            super(builder.context);
            builder.resolveAliases();
            this.blurBackground = builder.blurBackground;
            this.view = builder.view;
            this.layoutResId = builder.layoutResId;

            this.width = builder.width;
            this.height = builder.height;

            this.id = builder.id;
            this.groupId = builder.groupId;

            this.priority = builder.priority;
            this.themeResId = builder.themeResId;
            this.cancelable = builder.cancelable;
            this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
            this.gravity = builder.gravity;
            this.windowAnimations = builder.windowAnimations;
            this.dimAmount = builder.dimAmount;

            this.onShowListener = builder.onShowListener;
            this.onCancelListener = builder.onCancelListener;
            this.onDismissListener = builder.onDismissListener;
            this.onKeyListener = builder.onKeyListener;
            this.animation = builder.animation;
            this.viewBinder = builder.viewBinder;
            this.onDestroyListener = builder.onDestroyListener;
            this.tag = builder.tag;

            this.style = style;
        }

        @Override
        public Dialog2 build() {
            resolveAliases();
            // Either flag turned off forces blurBackground to false; neither can turn it back on
            // once the copied value is false.
            if (!background || !backgroundBlurred) {
                blurBackground = false;
            }
            SwipeDialog dialog = new SwipeDialog(context, themeResId, id, groupId, priority, style);
            apply(dialog);

            // 超出 0.2 ~ 0.8 时恢复默认值
            if (defaultDimAmount > 0.8f || defaultDimAmount < 0.2f) {
                defaultDimAmount = 0.45f;
            }

            // blurBackground feeds swipeEnabled, shadowEnabled feeds interceptEnabled, and
            // defaultDimAmount feeds dismissRatio.
            dialog.swipeHelper.swipeEnabled = blurBackground;
            dialog.swipeHelper.interceptEnabled = shadowEnabled;
            dialog.swipeHelper.dismissRatio = defaultDimAmount;
            return dialog;
        }
    }
}
