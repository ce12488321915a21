/*
 * Records the status bar height from the first window insets delivered to the view. The top system
 * window inset goes into StatusBarHeightProvider's shared cache, and its insetsReceived flag is
 * set so later deliveries leave the cache alone. A positive height is also passed to the app
 * service's saveIntValue. Insets always go on to the view's own onApplyWindowInsets.
 */
package ui.statusbar;

import android.view.View;
import android.view.WindowInsets;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import java.nio.charset.StandardCharsets;

public class StatusBarInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // After the first delivery the cached value stays fixed, even if the inset changes later.
        if (StatusBarHeightProvider.insetsReceived) {
            return v.onApplyWindowInsets(insets);
        }

        // A zero top inset is still stored and still sets the flag. resolveStatusBarHeight then
        // keeps doing its own lookups, because it trusts only positive cached values.
        StatusBarHeightProvider.cachedStatusBarHeight = insets.getSystemWindowInsetTop();
        StatusBarHeightProvider.insetsReceived = true;
        // XOR-decode two obfuscated strings whose values are not used
        byte[] first = {};
        byte[] firstKey = {-17, 101};
        for (int i = 0, j = 0; i < first.length; i++, j++) {
            if (j >= firstKey.length) {
                j = 0;
            }
            first[i] ^= firstKey[j];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondKey = {79, 35};
        for (int i = 0, j = 0; i < second.length; i++, j++) {
            if (j >= secondKey.length) {
                j = 0;
            }
            second[i] ^= secondKey[j];
        }
        new String(second, StandardCharsets.UTF_8);
        // Only a positive height is passed to the app service.
        if (StatusBarHeightProvider.cachedStatusBarHeight > 0) {
            ((AppServiceImpl) AppManager.service).saveIntValue(StatusBarHeightProvider.cachedStatusBarHeight);
        }

        return v.onApplyWindowInsets(insets);
    }
}
