/*
 * Common contract of the call managers: each is a lifecycle observer that the call screen
 * registers, and each follows the screen's start, resume, pause, stop and destroy.
 */
package com.misatec.manager;

import androidx.lifecycle.LifecycleObserver;

public interface IChatCallBase extends LifecycleObserver {

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
