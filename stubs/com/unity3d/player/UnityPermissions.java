/*
 * Stand-in for the Unity engine's permission helper: a modal request keeps the answer it got.
 */
package com.unity3d.player;

public final class UnityPermissions {

    private UnityPermissions() {
    }

    public static class ModalWaitForPermissionResponse implements IPermissionRequestCallbacks {

        public volatile Boolean granted;

        @Override
        public void onPermissionGranted(String permission) {
            granted = Boolean.TRUE;
        }

        @Override
        public void onPermissionDenied(String permission) {
            granted = Boolean.FALSE;
        }

        @Override
        public void onPermissionDeniedAndDontAskAgain(String permission) {
            granted = Boolean.FALSE;
        }
    }
}
