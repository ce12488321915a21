package com.misatec.manager.room;

import androidx.lifecycle.LifecycleObserver;

/**
 * 通话房间内各个管理器共同的生命周期回调，随房间页面的生命周期调用
 */
public interface IRoomManager extends LifecycleObserver, com.misatec.manager.IChatCallBase {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
