/*
 * Stand-in for the Unity engine's permission request callbacks.
 */
package com.unity3d.player;

public interface IPermissionRequestCallbacks {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onPermissionDeniedAndDontAskAgain(String permission);
}
