package com.galvatix.video.chat.manager.dialog;

import app.dialog9.SafeDialog;

import java.util.List;

/**
 * 直播间弹窗的统一管理：按优先级占位，记录正在展示的弹窗
 */
public interface IDialogManager {
    List<SafeDialog> getDialogs();

    /**
     * obj 是否可以以该优先级展示弹窗
     */
    boolean tryShow(Priority priority, Object obj);

    /**
     * 展示并记录弹窗
     */
    void add(SafeDialog safeDialog);

    void refreshCurrent();

    /**
     * 关闭并移除弹窗
     */
    void remove(SafeDialog safeDialog);

    boolean checkPriority(Priority priority, Object obj);

    void release(Priority priority);

    enum Priority {
        NO_LIMIT
    }

    interface Listener {
        /**
         * 由管理器关闭的弹窗已关闭
         */
        void onDismissed();
    }
}
