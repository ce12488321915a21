// Stand-in for the app's android-invoker library (com.app.androidinvoker), which no registry
// serves: marks an observer of the main looper's messages, such as the app's LooperMonitor.
package com.app.androidinvoker;

public interface APPLooperObserver {
    Object messageDispatchStarting();

    void messageDispatched(Object token, android.os.Message msg);

    void dispatchingThrewException(Object token, android.os.Message msg, Exception exception);
}
