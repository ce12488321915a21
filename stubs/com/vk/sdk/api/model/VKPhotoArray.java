/*
 * Stand-in for the VK SDK's VKPhotoArray: the photos of a post (the list is c in the calling code).
 */
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKPhotoArray extends VKApiModel {

    public final ArrayList<VKApiPhoto> c = new ArrayList<>();
}
