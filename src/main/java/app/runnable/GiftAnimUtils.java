/*
 * Static helpers that turn a GiftInfo and its GiftData into animation decisions and styling. They
 * cover tiers from send counts, timing between combo steps, whether an animation may play, badge
 * and text colours per level, and the flying-gift animator between two screen rects. None of them
 * keeps state: each call reads only its arguments and a few global checks.
 */
package app.runnable;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import app.error.ErrorCodes;
import com.beldetia.live.utils.CommonsSDK;
import app.gift.data.GiftData;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget5.StrokeTextView;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GiftAnimUtils {

    /**
     * Tier values returned by getTier and matched by applyLevelStyle; they run from 1 (normal)
     * upward.
     */
    private static final int LEVEL_NORMAL = 1;

    private static final int LEVEL_COLORED_NORMAL = 2;

    private static final int LEVEL_LUXURY = 3;

    private static final int LEVEL_HOLIDAY = 4;

    private static final int LEVEL_HOLIDAY_TOP = 5;

    /**
     * Picks the highest frames[] threshold reached by the send total. Broadcast gifts and gifts
     * without thresholds are always LEVEL_NORMAL. For a combo (state count above 0), count is
     * multiplied by getSteps(). Example: frames {1, 10, 66}, count 3 and steps 4 give total 12,
     * which passes index 1 but not 2, so the result is LEVEL_COLORED_NORMAL. A total below every
     * threshold leaves index 0.
     */
    public static int getTier(@NonNull GiftInfo info) {
        if (info == null) {
            return LEVEL_NORMAL;
        }

        if (info.isBroadcast()) {
            return LEVEL_NORMAL;
        }

        final int[] frames = info.getState().frames;
        if (frames == null || frames.length <= 0) {
            return LEVEL_NORMAL;
        }

        final boolean isCombo = info.state != null && info.getState().count > 0;
        final int total = isCombo ? info.count * info.getSteps() : info.count;

        // highest threshold reached by the total
        int index = 0;
        // Scanning from the top down means the first match is the highest threshold reached,
        // assuming frames is ascending.
        for (int i = frames.length - 1; i >= 0; i--) {
            if (total >= frames[i]) {
                index = i;
                break;
            }
        }

        switch (index) {
            case 0:
                return LEVEL_NORMAL;
            case 1:
                return LEVEL_COLORED_NORMAL;
            case 2:
                return LEVEL_LUXURY;
            case 3:
                return LEVEL_HOLIDAY;
            // Index 4 or any higher index maps to LEVEL_HOLIDAY_TOP.
            default:
                return LEVEL_HOLIDAY_TOP;
        }
    }

    /**
     * The delay drops by 2 for each unit that total exceeds count, clamped to the range 300 to
     * 500. Example: total 50 and count 10 give 500 - 80 = 420. A gap of 100 or more gives 300. A
     * total below count would exceed 500, so it is clamped to 500.
     */
    public static long getDelay(GiftInfo info) {
        if (info == null) {
            return 500L;
        } else {
            long delay = 500L - (info.total - info.count) * 2L;

            if (delay < 300L) {
                return 300L;
            } else if (delay > 500L) {
                return 500L;
            } else {
                return delay;
            }
        }
    }

    /**
     * 礼物动画开着且不是低端机模式时才播放全屏动画
     */
    public static boolean isPlayable(boolean enabled) {
        return enabled && !CommonsSDK.isLowEndMode();
    }

    /**
     * 全屏礼物动画：由下载的资源播放的动画类型
     */
    public static boolean isFullScreen(int code) {
        return ErrorCodes.isSpecialCode(code);
    }

    /**
     * Returns true only when animations are not disabled, the code is none of the seven excluded
     * values, the item does not overlap another and count exceeds 1, so a single send never
     * qualifies.
     */
    public static boolean shouldAnimate(int code, int count, boolean overlapping, boolean disabled) {
        if (!disabled) {
            int defaultCode = ErrorCodes.defaultCode;
            if (code != 500000
                    && code != 6700
                    && code != 67000
                    && code != 6500
                    && code != 6600
                    && code != 1000
                    && code != 1001
                    && !overlapping
                    && count > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a non-empty info path, a non-empty state prefix equal to the extra name ignoring
     * case, and loop set on the state. Because getExtraName returns "" when extra is null, a
     * missing extra never matches a non-empty prefix.
     */
    public static boolean isMatchingSender(@NonNull GiftInfo info) {
        final GiftData giftInfo = info.getState();
        return !TextUtils.isEmpty(info.getInfoPath()) &&
                !TextUtils.isEmpty(giftInfo.prefix) &&
                info.getExtraName().equalsIgnoreCase(giftInfo.prefix) &&
                giftInfo.loop;
    }

    /**
     * Styles the badge and text from info.level, not from getTier, and skips either view when it
     * is null. Levels 1 to 3 use local drawables, with a separate drawable when highlighted. Level
     * 4 and anything above 4 load a badge image from a URL and use fixed text and border colour
     * pairs.
     */
    public static void applyLevelStyle(
            RemoteImageView levelView,
            StrokeTextView textView,
            GiftInfo info) {
        if (info == null) {
            return;
        }

        int level = info.level;
        // Zero or negative levels get the normal style instead of falling into the default top
        // branch.
        if (level < LEVEL_NORMAL) {
            level = LEVEL_NORMAL;
        }
        switch (level) {
            case LEVEL_NORMAL:
                if (levelView != null) {
                    if (info.highlighted) {
                        levelView.setImageResId(R.drawable.csu);
                    } else {
                        levelView.setImageResId(R.drawable.cud);
                    }
                }
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                    textView.setBorderColor(Color.WHITE);
                }
                break;
            case LEVEL_COLORED_NORMAL:
                if (levelView != null) {
                    if (info.highlighted) {
                        levelView.setImageResId(R.drawable.csv);
                    } else {
                        levelView.setImageResId(R.drawable.cue);
                    }
                }
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                    textView.setBorderColor(Color.WHITE);
                }
                break;
            case LEVEL_LUXURY:
                if (levelView != null) {
                    if (info.highlighted) {
                        levelView.setImageResId(R.drawable.csw);
                    } else {
                        levelView.setImageResId(R.drawable.cuf);
                    }
                }
                if (textView != null) {
                    textView.setTextColor(Color.parseColor("#FFFBA9"));
                    textView.setBorderColor(Color.parseColor("#FF7000"));
                }
                break;
            case LEVEL_HOLIDAY:
                if (levelView != null) {
                    // The data bytes are XORed in place with the key, wrapping the key index, and
                    // the result is read as UTF-8 for the badge URL.
                    byte[] data = {};
                    byte[] key = {-100, 3};
                    int length = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    levelView.setImageUrl(new String(data, charset), 0);
                }
                if (textView != null) {
                    textView.setTextColor(Color.parseColor("#FFD5D5"));
                    textView.setBorderColor(Color.parseColor("#FF224B"));
                }
                break;
            default:
                if (levelView != null) {
                    // Same wrapping-key XOR as the holiday branch, with this branch's own key.
                    byte[] data = {};
                    byte[] key = {85, -60};
                    int length = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    levelView.setImageUrl(new String(data, charset), 0);
                }
                if (textView != null) {
                    textView.setTextColor(Color.parseColor("#FAD1FF"));
                    textView.setBorderColor(Color.parseColor("#9000FF"));
                }
        }
    }

    /**
     * Builds a linear AnimatorSet but does not start it; callers start it. The set moves the
     * view's translation from the source centre to the target. X uses both centres minus margin. Y
     * starts at the source centre minus margin and ends at the target's vertical centre minus 12
     * dp. Example: a target with top 100 and height 80 ends at 140 minus 12 dp.
     * AnimationEndListener later resets each property animated here.
     */
    public static AnimatorSet createFlyAnimator(
            @NonNull Rect sourceRect,
            @NonNull Rect targetRect,
            ViewGroup imageView,
            int margin,
            int duration,
            boolean grow) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(
                imageView,
                View.TRANSLATION_X,
                sourceRect.centerX() - margin,
                targetRect.centerX() - margin
        );

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(
                imageView,
                View.TRANSLATION_Y,
                sourceRect.centerY() - margin,
                targetRect.height() / 2F - ScreenUtils.dpToPixelsRounded(12F) + targetRect.top
        );

        set.setDuration(duration);
        set.setInterpolator(new LinearInterpolator());

        // The five keyframes sit at 0, 25, 50, 75 and 100 percent of the duration. Alpha reaches 1
        // at the first quarter and holds there. Scale overshoots to 1.7 at three quarters, then
        // settles at 1.
        if (grow) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                    imageView,
                    View.ALPHA,
                    .2F, 1F, 1F, 1F, 1F
            );

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(
                    imageView,
                    View.SCALE_X,
                    .2F, .7F, 1.2F, 1.7F, 1F
            );

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(
                    imageView,
                    View.SCALE_Y,
                    .2F, .7F, 1.2F, 1.7F, 1F
            );

            set.playTogether(xAnimator, yAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        } else {
            set.playTogether(xAnimator, yAnimator);
        }
        return set;
    }

    /**
     * Returns -1 for status 15, for a non-positive priority or sortIndex, or when the two are
     * equal. Otherwise it returns 100 minus priority as a percentage of sortIndex, truncated
     * toward zero. Example: priority 80 and sortIndex 100 give 20, while priority 150 and
     * sortIndex 100 give -50.
     */
    public static int getDiscountPercent(@NonNull GiftInfo info) {
        if ((info.state == null ? -1 : info.state.status) == 15) {
            return -1;
        }

        final GiftData data = info.getState();
        final int priority = data.priority;
        final int count = data.sortIndex;
        if (priority <= 0 || count <= 0 || priority == count) {
            return -1;
        }

        return (int) (100.0F - priority * 100.0F / (count * 1.0F));
    }
}
