/*
 * Reads ad-view settings from an XML AttributeSet and does small view checks. It gets an ad size
 * and a boolean flag from attributes, picks a format by device type, resolves an attribute as a
 * string resource or a literal, trims a ViewGroup down to one child, and tells whether a view sits
 * in a phone, system or overlay window. The methods are static and share no state. The attribute
 * lookups build their namespace and attribute name at call time by XOR-decoding byte arrays.
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;

import java.nio.charset.StandardCharsets;

public class c_2 {
    /**
     * Returns null when attributes are null or when the value fails StringUtils.isValidString.
     * Otherwise AppLovinAdSize.fromString parses the value.
     */
    public static AppLovinAdSize a(AttributeSet attributes) {
        if (attributes == null) return null;
        // XOR-decode the attribute namespace
        byte[] encodedNamespace = {-69, 108, -89, 104, -23, 55, -4, 107, -80, 112, -74, 117, -78, 107, -3, 121, -93, 104, -65, 119, -91, 113, -67, 54, -80, 119, -66, 55, -78, 118, -73, 106, -68, 113, -73, 55, -30, 54, -29};
        byte[] namespaceKey = {-45, 24};
        // The key index j wraps to 0 when it reaches the key length, so a two-byte key is applied
        // as key[0], key[1], key[0] and so on. The arrays are local literals decoded in place, so
        // every call starts again from the encoded bytes.
        for (int i = 0, j = 0; i < encodedNamespace.length; i++, j++) {
            if (j >= namespaceKey.length) {
                j = 0;
            }
            encodedNamespace[i] = (byte) (encodedNamespace[i] ^ namespaceKey[j]);
        }
        String namespace = new String(encodedNamespace, StandardCharsets.UTF_8);

        // XOR-decode the attribute name
        byte[] encodedName = {-30, -94, -21, -82};
        byte[] nameKey = {-111, -53};
        for (int i = 0, j = 0; i < encodedName.length; i++, j++) {
            if (j >= nameKey.length) {
                j = 0;
            }
            encodedName[i] = (byte) (encodedName[i] ^ nameKey[j]);
        }
        String attributeName = new String(encodedName, StandardCharsets.UTF_8);
        String attributeValue = attributes.getAttributeValue(namespace, attributeName);
        if (StringUtils.isValidString(attributeValue)) {
            return AppLovinAdSize.fromString(attributeValue);
        }

        return null;
    }

    /**
     * A missing AttributeSet gives false. A missing attribute also gives false, the default passed
     * to getAttributeBooleanValue.
     */
    public static boolean b(AttributeSet attributes) {
        if (attributes == null) return false;

        // XOR-decode the attribute namespace
        byte[] encodedNamespace = {48, -31, 44, -27, 98, -70, 119, -26, 59, -3, 61, -8, 57, -26, 118, -12, 40, -27, 52, -6, 46, -4, 54, -69, 59, -6, 53, -70, 57, -5, 60, -25, 55, -4, 60, -70, 105, -69, 104};
        byte[] namespaceKey = {88, -107};
        for (int i = 0, j = 0; i < encodedNamespace.length; i++, j++) {
            if (j >= namespaceKey.length) {
                j = 0;
            }
            encodedNamespace[i] = (byte) (encodedNamespace[i] ^ namespaceKey[j]);
        }

        String namespace = new String(encodedNamespace, StandardCharsets.UTF_8);
        // XOR-decode the attribute name
        byte[] encodedName = {-76, -117, -71, -128, -103, -128, -105, -118, -101, -106, -67, -123, -84, -127};
        byte[] nameKey = {-40, -28};
        for (int i = 0, j = 0; i < encodedName.length; i++, j++) {
            if (j >= nameKey.length) {
                j = 0;
            }
            encodedName[i] = (byte) (encodedName[i] ^ nameKey[j]);
        }
        String attributeName = new String(encodedName, StandardCharsets.UTF_8);
        return attributes.getAttributeBooleanValue(namespace, attributeName, false);
    }

    /**
     * Tablets and TVs get LEADER and all other devices get BANNER.
     */
    public static MaxAdFormat a(final Context context) {
        final boolean shouldUseLeader = AppLovinSdkUtils.isTablet(context) || AppLovinSdkUtils.isTv(context);
        return shouldUseLeader ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
    }

    public static String a(final Context context, AttributeSet attrs, final String namespace, final String name) {
        if (context == null || attrs == null || namespace == null || name == null) return null;

        // 0 is the default returned when the attribute is not a resource reference. A literal
        // value falls back to the raw string, while a reference is resolved through the context's
        // resources.
        int resourceId = attrs.getAttributeResourceValue(namespace, name, 0);
        if (resourceId == 0) {
            return attrs.getAttributeValue(namespace, name);
        } else {
            return context.getResources().getString(resourceId);
        }
    }

    /**
     * Leaves childToKeep as the only child. If it is not a child of viewGroup, or is null, every
     * child is removed.
     */
    public static void a(final ViewGroup viewGroup, final View childToKeep) {
        if (viewGroup == null) return;

        int childIndex = viewGroup.indexOfChild(childToKeep);
        if (childIndex == -1) {
            viewGroup.removeAllViews();
        } else {
            // For example, with children [A, B, K, C] and K at index 2, removeViews(0, 2) leaves
            // [K, C], the count is 2, and removeViews(1, 1) leaves only [K].
            viewGroup.removeViews(0, childIndex);

            int childCount = viewGroup.getChildCount();
            viewGroup.removeViews(1, childCount - 1);
        }
    }

    /**
     * Returns true only when the root view's layout params are WindowManager params of one of the
     * listed types. Any other params, such as those of a view not in such a window, give false.
     */
    public static boolean a(final View view) {
        if (view == null) return false;

        if (view.getRootView() == null) return false;

        final ViewGroup.LayoutParams layoutParams = view.getRootView().getLayoutParams();
        if (layoutParams instanceof WindowManager.LayoutParams) {
            final WindowManager.LayoutParams windowManagerLayoutParams = (WindowManager.LayoutParams) layoutParams;
            final int windowType = windowManagerLayoutParams.type;

            // TYPE_APPLICATION_OVERLAY is matched only on API 26 (O) and above.
            return windowType == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                    || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
                    || windowType == WindowManager.LayoutParams.TYPE_PHONE
                    || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                    || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && windowType == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        return false;
    }
}
