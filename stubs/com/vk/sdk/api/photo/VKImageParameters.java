/*
 * Stand-in for the VK SDK's VKImageParameters: the format (e) and JPEG quality (f) an image is
 * uploaded in; d() is the file extension of that format.
 */
package com.vk.sdk.api.photo;

public class VKImageParameters {

    /** The image formats: c is JPEG, d is PNG. */
    public enum b_2 {
        c,
        d
    }

    public b_2 e = b_2.c;
    public float f = 1f;

    public String d() {
        return e == b_2.d ? "png" : "jpg";
    }
}
