/*
 * Stand-in for Unity Ads' web view bridge callback invoker.
 */
package com.unity3d.services.core.webview.bridge;

public interface IInvocationCallbackInvoker {

    void invokeCallback(Invocation invocation);
}
