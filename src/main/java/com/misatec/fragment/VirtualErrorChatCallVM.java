/*
 * ViewModel that holds the error view's visibility, starting as false, and one pending Runnable.
 * When the ViewModel is cleared, that Runnable is removed from the main handler.
 */
package com.misatec.fragment;

import androidx.lifecycle.MutableLiveData;

import app.async.MainHandler;

public class VirtualErrorChatCallVM extends BaseChatCallVM {
    // 用于管理错误视图显示状态的 LiveData
    public MutableLiveData<Boolean> errorVisible = new MutableLiveData<>( false );
    /**
     * Code that posts a task to MainHandler should store it here, so that onCleared can remove it.
     * Only the task held at clear time is removed.
     */
    public Runnable pendingTask = null;  // 用于保存待执行的任务

    @Override
    public void onCleared() {
        super.onCleared();
        // 清除待执行的任务
        MainHandler.getHandler().removeCallbacks( pendingTask );
    }
}
