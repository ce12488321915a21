/*
 * Answers visibility questions about Android views. getVisibilityReason returns the first reason a
 * view is not visible, or null when none applies, and isViewVisible is just that null test.
 * isRenderedOnScreen instead walks up the parent chain through getParentView, testing each
 * ancestor's alpha. getElevation exposes the view's Z value.
 */
package com.iab.omid.library.applovin.utils;

import android.view.View;
import android.view.ViewParent;

import java.nio.charset.StandardCharsets;

public final class ViewUtils {
    public static String getVisibilityReason(View view) {
        // Checks run in a fixed order and the first hit wins: detached, then GONE (8), then
        // INVISIBLE (4), then any other non-VISIBLE value, then zero alpha; e.g. a detached GONE
        // view returns the detached reason.
        if (!view.isAttachedToWindow()) {
            byte[] protectedBytes = {-113, -115, -107, -93, -107, -106, -128, -127, -119, -121, -123},
                    protectedKey = {-31, -30};
            for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
            return new String(protectedBytes, StandardCharsets.UTF_8);
        }
        int visibility = view.getVisibility();
        if (visibility == 8) {
            byte[] protectedBytes = {-116, 112, -97, 110, -67, 118, -108, 124},
                    protectedKey = {-6, 25};
            for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
            return new String(protectedBytes, StandardCharsets.UTF_8);
        }
        if (visibility == 4) {
            byte[] protectedBytes = {-41, -100, -60, -126, -24, -101, -41, -100, -46, -100, -61, -103, -60},
                    protectedKey = {-95, -11};
            for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
            return new String(protectedBytes, StandardCharsets.UTF_8);
        } else if (visibility != 0) {
            byte[] protectedBytes = {70, -88, 85, -74, 126, -82, 68, -105, 89, -78, 89, -93, 92, -92},
                    protectedKey = {48, -63};
            for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
            return new String(protectedBytes, StandardCharsets.UTF_8);
        } else if (view.getAlpha() == 0.0f) {
            byte[] protectedBytes = {55, -11, 36, -21, 0, -16, 49, -12, 32, -58, 36, -18, 46},
                    protectedKey = {65, -100};
            for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
            return new String(protectedBytes, StandardCharsets.UTF_8);
        } else return null;
    }

    public static View getParentView(View view) {
        ViewParent viewParent = view.getParent();
        // The top of a hierarchy has a parent that is not a View, so null comes back there as well
        // as for a view with no parent.
        if (viewParent instanceof View) return (View) viewParent;
        return null;
    }

    public static float getElevation(View view) {
        // getZ is elevation plus translationZ, so any translation along Z is included.
        return view.getZ();
    }

    public static boolean isViewVisible(View view) {
        return getVisibilityReason(view) == null;
    }

    public static boolean isRenderedOnScreen(View view) {
        if (!view.isAttachedToWindow()) return false;
        // isShown already requires this view and every ancestor to be VISIBLE; the loop below adds
        // the alpha test that isShown skips.
        if (!view.isShown()) return false;
        while (view != null) {
            // Any fully transparent ancestor hides the view, e.g. alpha 0 on the grandparent
            // returns false even though the view itself has alpha 1.
            if (view.getAlpha() == 0.0f) return false;
            view = getParentView(view);
        }
        return true;
    }
}
