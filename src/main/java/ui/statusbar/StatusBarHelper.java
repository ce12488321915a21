/*
 * Reads and styles an activity's status bar with the AndroidX window-inset helpers. Height lookup
 * tries, in order, the cache, the live root insets, a named dimension resource and a constant. The
 * first uncached call also installs a decor-view insets listener that keeps the cache current and
 * reports later changes. setTranslucentStatusBar lays content out under the bars, and both it and
 * setStatusBarColor end in applyStatusBarStyle, which sets the icon appearance and bar color. The
 * cache here is separate from the one in StatusBarHeightProvider.
 */
package ui.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.chat.util.ChatUtils;

public class StatusBarHelper {
        /**
         * Reports a top inset that differs from the height first returned, and is declared to run
         * on the main thread.
         */
        public interface StatusBarHeightListener {
            @MainThread
            void onTopInsetChanged(int newHeightPx);
        }

        /**
         * Zero until a positive top inset is seen. Once set, height requests return it without
         * touching the activity.
         */
        public static int cachedStatusBarHeight = 0;

        public static int getStatusBarHeight(Activity activity) {
            return getStatusBarHeightWithListener(activity, null);
        }

        public static int getStatusBarHeightWithListener(Activity activity, final StatusBarHeightListener listener) {
            if (cachedStatusBarHeight > 0) {
                return cachedStatusBarHeight;
            }

            int result = 0;

            if (activity != null) {
                // Root insets are null until the decor view is attached, which leaves result at 0
                // and moves on to the resource fallback.
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
                if (rootInsets != null) {
                    result = rootInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                }
                if (result > 0) {
                    if (result > 0) {
                        cachedStatusBarHeight = result;
                    }
                }
            }

            if (result <= 0) {
                // Classic resource approach fallback
                int resourceId = activity.getResources().getIdentifier(
                        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}),
                        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})
                );
                // The pixel size of a dimension resource whose name, type and package come from
                // decoderB becomes the height when the insets gave nothing.
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }



            // The last resort is the bare number 24, returned without any density scaling.
            final int defaultValue = 24;
            if (result <= 0) result = defaultValue;

            // The listener is installed only while nothing is cached, so a successful insets read
            // above skips it. Setting it replaces any insets listener already on the decor view.
            if (cachedStatusBarHeight == 0) {
                final int initial = result;
                ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                        // This reads systemBars() rather than the statusBars() type used for the
                        // first read.
                        int topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                        if (topInset > 0) {
                            cachedStatusBarHeight = topInset;
                        }
                        // The inset is compared with the first returned value, not the last one
                        // seen. With initial 24, each dispatch of 63 calls onTopInsetChanged(63),
                        // while a dispatch of 24 never does.
                        if (topInset > 0 && topInset != initial && listener != null) {
                            listener.onTopInsetChanged(topInset);
                        }
                        // Passes the insets to the view's default handling so normal dispatch
                        // continues.
                        return ViewCompat.onApplyWindowInsets(view, insets);
                    }
                });
            }
            return result;
        }


        public static void setTranslucentStatusBar(Activity activity, boolean lightIcons, @ColorInt int statusBarColor) {
            if (activity == null) return;
            Window window = activity.getWindow();
            View contentView = window.getDecorView().findViewById(android.R.id.content);
            if (contentView == null) return;
            // Lets the window draw behind the system bars, which is why insets are applied by hand
            // below.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            ViewCompat.setOnApplyWindowInsetsListener(contentView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Only the bottom inset becomes padding; the top padding stays 0, so content
                    // sits under the status bar.
                    v.setPadding(0, 0, 0, systemBars.bottom);
                    int topInset = systemBars.top;
                    if (topInset > 0) {
                        cachedStatusBarHeight = topInset;
                    }
                    // Returning CONSUMED stops these insets from reaching the content view's
                    // children.
                    return WindowInsetsCompat.CONSUMED;
                }
            });
            applyStatusBarStyle(activity, lightIcons, statusBarColor);
        }

        public static void setStatusBarColor(Activity activity, int color) {
            double luminance = ColorUtils.calculateLuminance(color);
            // A luminance of 0.5 or more requests the light-status-bar appearance. White, with
            // luminance 1.0, gives true; black, with 0.0, gives false.
            boolean lightIcons = luminance >= 0.5;
            applyStatusBarStyle(activity, lightIcons, color);
        }

        public static void applyStatusBarStyle(Activity activity, final boolean lightIcons, final int statusBarColor) {
            if (activity == null) return;
            Window window = activity.getWindow();

            // On API 30 and above, the mask limits the change to the light-status-bar bit, so
            // other appearance bits stay as they were.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = window.getDecorView().getWindowInsetsController();
                if (controller != null) {
                    controller.setSystemBarsAppearance(
                            lightIcons ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } else {
                int flags = window.getDecorView().getSystemUiVisibility();
                // Below API 23 the flag is not touched, so the visibility flags are written back
                // unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (lightIcons) {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                }
                window.getDecorView().setSystemUiVisibility(flags);
            }

            // The bar color only shows when the window draws system bar backgrounds and the
            // translucent-status flag is cleared, so both calls come before setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
        }
    }
