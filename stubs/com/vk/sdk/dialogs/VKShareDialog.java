/*
 * Stand-in for the VK SDK's share dialog. There is no VK session here (sign-in answers not signed
 * in), so show() shares nothing and opens no dialog.
 */
package com.vk.sdk.dialogs;

import androidx.fragment.app.FragmentManager;

public class VKShareDialog {

    public final g_2 builder;

    public VKShareDialog(g_2 builder) {
        this.builder = builder;
    }

    public void show(FragmentManager manager, String tag) {
    }
}
