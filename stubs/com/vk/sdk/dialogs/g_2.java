/*
 * Stand-in for the VK SDK's share dialog builder (obfuscated as g_2 in the calling code): the
 * title (a), link (b), images (c), uploaded photos (d), text (e) and listener (f) of a share.
 */
package com.vk.sdk.dialogs;

import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.MeldeRixImage;

public class g_2 {

    public String a;
    public String b;
    public MeldeRixImage[] c;
    public VKPhotoArray d;
    public String e;
    public a_2 f;

    /** The share listener: a() gets the error that ended the share. */
    public interface a_2 {
        void a(errors.ErrorInfo error);
    }
}
