/*
 * Stand-in for Unity Ads' web view bridge invocation: a batch of native calls from the ad page.
 */
package com.unity3d.services.core.webview.bridge;

public class Invocation {
}
