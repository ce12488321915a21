/*
 * Computes screen rectangles for two side-by-side 16:9 video slots and maps crop regions onto
 * bitmaps. Slot geometry comes from the screen width and headerTop, from Logger2's width and top,
 * or from a seat layout when ConfigManager returns one.
 */
package app.layout2;

import android.content.Context;
import android.graphics.Rect;

import app.util3.ConfigManager;

import app.ads.query.Logger2;

import app.util3.ScreenUtils;

/**
 * Static geometry helpers.
 */
public class LayoutRects {

    private static final float FOOTER_HEIGHT_DP = 35;

    public static int headerTop = ScreenUtils.dpToPixelsRounded(140);
    public static int footerHeight = ScreenUtils.dpToPixelsRounded(FOOTER_HEIGHT_DP);

    public static Rect halfScreenRect(int index, Context ctx) {
        int screenW = ScreenUtils.displayMetrics.widthPixels;
        int thirdW = screenW / 2;
        int cardH = thirdW * 16 / 9;
        // Index 0 is the left half and any other index the right half; on a 1080-px screen each is
        // 540 wide and 960 tall.
        int left = (index == 0) ? 0 : thirdW;
        int top = headerTop;
        int right = (index == 0) ? thirdW : screenW;
        int bottom = top + cardH;
        return new Rect(left, top, right, bottom);
    }


    /**
     * The rect of one video seat under a seat layout mode: the mode's configured seat when the
     * server sent one, else the plain half-screen slot.
     */
    public static Rect getSeatRect(int seat, int mode) {
        ConfigManager.SeatLayoutConfig config = ConfigManager.getInstance().getSeatLayout(mode, false, false);
        if (config == null || config.width <= 0) {
            return slotRect(seat);
        }
        // Seat 0 uses the primary fields and any other seat the pair fields; height always follows
        // width at 16:9.
        int left = seat == 0 ? config.left : config.pairLeft;
        int top = seat == 0 ? config.top : config.pairTop;
        int width = seat == 0 ? config.width : config.pairWidth;
        return new Rect(left, top, left + width, top + width * 16 / 9);
    }

    public static Rect slotRect(int pos) {
        int totalW = Logger2.width;
        int cellW = totalW / 2;
        int cellH = cellW * 16 / 9;
        int left, right, top;
        if (pos == 0) {
            left = 0;
            right = cellW;
            top = Logger2.top;
        } else {
            left = cellW;
            right = totalW;
            top = Logger2.top;
        }
        // The slot is lifted 2 px above Logger2.top; pos 0 is the left half, anything else the
        // right half.
        top -= 2;
        Rect r = new Rect(left, top, right, top + cellH);
        return new Rect(left, top, right, top + cellH);
    }


    /**
     * Maps a region of a cropW x cropH source onto a bmpW x bmpH frame,
     * shifting it by half the overflow when the source is scaled up.
     */
    public static Rect scaleRect(int top, int left, int width, int height, int cropW, int cropH, int bmpW, int bmpH) {
        Rect result = new Rect();
        float aspectRatio = (float) cropH / cropW;
        int bmpEquivW = Math.round(bmpW * aspectRatio);
        int bmpEquivH = Math.round(bmpH / aspectRatio);

        float scale;
        boolean fitWidth;
        // Fits by width when the crop aspect applied to the bitmap width overshoots the bitmap
        // height by more than 1%, or the reverse stays within 1% of the bitmap width; otherwise
        // fits by height.
        if (bmpEquivW > (int) (bmpH * 1.01) || bmpEquivH <= (int) (bmpW * 1.01)) {
            scale = (float) bmpW / cropW;
            fitWidth = true;
        } else {
            scale = (float) bmpH / cropH;
            fitWidth = false;
        }

        result.top = Math.round(top * scale);
        result.left = Math.round(left * scale);
        result.bottom = Math.round((top + height) * scale);
        result.right = Math.round((left + width) * scale);
        // The centering shift applies only above a 1% upscale. Example: crop 720x1280 on a
        // 1080x1440 bitmap gives a height equivalent of 1920, width fit, scale 1.5 and offset 240,
        // so top 100 maps to 150 - 240 = -90.
        if (scale > 1.01) {
            if (fitWidth) {
                int offset = (bmpEquivW - bmpH) / 2;
                result.top -= offset;
                result.bottom -= offset;
            } else {
                int offset = (bmpEquivH - bmpW) / 2;
                result.left -= offset;
                result.right -= offset;
            }
        }
        return result;
    }
}
