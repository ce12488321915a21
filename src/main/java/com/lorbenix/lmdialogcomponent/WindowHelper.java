/*
 * Adapts a PopupDialog to Host by editing its window layout params. Setters skip the window when
 * the dialog or its windowImpl is null. The animation, gravity and size setters call
 * onWindowChanged only when a value actually changes, so repeating the same value does nothing.
 */
package com.lorbenix.lmdialogcomponent;

import android.view.View;

import app.dialog.swipe.SwipeDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class WindowHelper implements Host {

    public PopupDialog dialog;

    public WindowHelper(PopupDialog dialog) {
        this.dialog = dialog;
    }

    public View getDialogView() {
        // Returns null when either the dialog or its windowImpl is missing.
        return ((dialog == null || dialog.windowImpl == null)) ? null : dialog.windowImpl.getContentView();
    }

    public View getContentView() {
        return getDialogView();
    }

    /**
     * 设置弹窗的动画
     *
     * @param animStyles 动画样式
     */
    public void setWindowAnimations(int animStyles) {
        // The comparison avoids a redundant onWindowChanged; both the theme and the stored
        // windowAnimations are updated before it runs.
        if (dialog != null && dialog.windowImpl != null && (dialog.windowImpl.layoutParams.windowAnimations != animStyles)) {
            dialog.setTheme(animStyles);
            dialog.windowImpl.layoutParams.windowAnimations = animStyles;
            dialog.onWindowChanged();
        }
    }

    /**
     * 设置是否可以取消
     *
     * @param cancelable 是否可以取消
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            // The dialog's own flag is set even when windowImpl is null.
            dialog.cancelable = cancelable;
            if (dialog.windowImpl != null) {
                dialog.windowImpl.cancelable = cancelable;
            }
        }
    }

    /**
     * 设置弹窗位置
     *
     * @param gravity 位置
     */
    public void setGravity(int gravity) {
        if (dialog instanceof SwipeDialog) {
            // SwipeDialog 不能更改弹窗 gravity，调试模式下直接抛出异常。
            if (!DialogManager.SingletonHolder.instance.debugEnabled) {
                return;
            }
            byte[] data = {};
            byte[] key = {-20, -65};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String message = new String(data, charset);
            throw new IllegalStateException(message);
        } else if (dialog != null && dialog.windowImpl != null && (dialog.windowImpl.layoutParams.gravity != gravity)) {
            dialog.setGravity(gravity);
            dialog.windowImpl.layoutParams.gravity = gravity;
            dialog.onWindowChanged();
        }
    }

    /**
     * @param layoutMode 布局模式
     */
    public void setLayoutMode(int layoutMode) {
        if (dialog != null && dialog.windowImpl != null) {
            // Forwards the value unchanged, with no comparison and no onWindowChanged call.
            dialog.windowImpl.setWindowAnimations(layoutMode);
        }
    }

    /**
     * 设置弹窗的宽高
     *
     * @param width w
     * @param height h
     */
    public void setLayoutSize(int width, int height) {
        setSize(width, height);
    }

    /**
     * Width and height are compared separately, so setSize(800, 600) on a window already 800 wide
     * updates only the height and still triggers one onWindowChanged.
     */
    public void setSize(int width, int height) {
        if (dialog != null && dialog.windowImpl != null) {
            boolean changed = false;
            if (dialog.windowImpl.layoutParams.width != width) {
                dialog.windowImpl.layoutParams.width = width;
                changed = true;
            }
            if (dialog.windowImpl.layoutParams.height != height) {
                dialog.windowImpl.layoutParams.height = height;
                changed = true;
            }
            if (changed) {
                dialog.onWindowChanged();
            }
        }
    }
}
