/*
 * Stand-in for the VK SDK's upload request base (obfuscated as c_2 in the code that extends it):
 * the files of an upload are held by the subclass.
 */
package com.vk.sdk.api;

public abstract class c_2 {
}
