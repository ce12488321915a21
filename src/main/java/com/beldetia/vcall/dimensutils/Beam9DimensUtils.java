package com.beldetia.vcall.dimensutils;

import android.graphics.Rect;
import android.graphics.RectF;

import ad.template.Template;
import ad.template.TemplateElement;

import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;

// 九宫格连麦的布局尺寸：画布 368 x 640，最多 3 x 3 个位置
public class Beam9DimensUtils {
    public static final int CANVAS_WIDTH = 368;
    public static final int CANVAS_HEIGHT = 640;
    public static final int GRID_TOP = 80;

    public static int a = 0;
    public static int columnCount = 3;
    public static int beamCount = 9;
    public static int hostIndex = 0;
    public static int hostPosition = 0;
    public static int mainPosition = 0;
    public static int defaultPosition = 0;
    public static int screenHeight = CANVAS_HEIGHT;

    public enum NineBeamMode {
        TWO_MODE("two", 2, 2),
        FOUR_MODE("four", 4, 2),
        SIX_MODE("six", 6, 3),
        NINE_MODE("nine", 9, 3);

        public final String id;
        private final int maxNum;
        private final int columns;

        NineBeamMode(String modeKey, int maxNum, int columns) {
            this.id = modeKey;
            this.maxNum = maxNum;
            this.columns = columns;
        }

        public String getModeKey() {
            return id;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getColumns() {
            return columns;
        }
    }

    public static NineBeamMode toNineBeamMode(String modeKey) {
        for (NineBeamMode mode : NineBeamMode.values()) {
            if (mode.id.equalsIgnoreCase(modeKey) || mode.name().equalsIgnoreCase(modeKey)
                    || String.valueOf(mode.maxNum).equals(modeKey)) {
                return mode;
            }
        }
        return NineBeamMode.NINE_MODE;
    }

    public static NineBeamMode getNineBeamMode(String beamConfig) {
        return toNineBeamMode(beamConfig);
    }

    public static boolean isActive(int index, NineBeamMode mode) {
        return mode != null && index >= 0 && index < mode.getMaxNum();
    }

    public static boolean d(int index, NineBeamMode mode) {
        return isActive(index, mode);
    }

    // 位置 index 在某模式下的格子
    public static Rect getItemRect(NineBeamMode mode, int index) {
        if (mode == null) {
            mode = NineBeamMode.NINE_MODE;
        }
        int columns = mode.getColumns();
        int cellWidth = CANVAS_WIDTH / columns;
        int cellHeight = cellWidth * 4 / 3;
        int left = (index % columns) * cellWidth;
        int top = GRID_TOP + (index / columns) * cellHeight;
        return new Rect(left, top, left + cellWidth, top + cellHeight);
    }

    public static Rect getRect(int index) {
        return getItemRect(NineBeamMode.NINE_MODE, index);
    }

    public static Rect h(int index) {
        return getRect(index);
    }

    public static Rect getBeamRect(int index) {
        return getRect(index);
    }

    public static Rect getSeatRect(int index) {
        return getRect(index);
    }

    // 整个连麦区域；fullFrame 为 true 时为整个画布
    public static Rect getStickerRect(NineBeamMode mode, boolean fullFrame) {
        if (fullFrame) {
            return new Rect(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        if (mode == null) {
            mode = NineBeamMode.NINE_MODE;
        }
        Rect first = getItemRect(mode, 0);
        Rect last = getItemRect(mode, mode.getMaxNum() - 1);
        return new Rect(0, first.top, CANVAS_WIDTH, last.bottom);
    }

    public static Rect getPlaceholderRect(NineBeamMode mode, boolean fullFrame) {
        return getStickerRect(mode, fullFrame);
    }

    public static Rect getTemplateSeatRect(Template template, int index) {
        if (template == null || index < 0 || index >= template.elements.size()) {
            return getRect(Math.max(index, 0));
        }
        TemplateElement element = template.elements.get(index);
        int left = Math.round(element.x * CANVAS_WIDTH);
        int top = Math.round(element.y * CANVAS_HEIGHT);
        return new Rect(left, top, left + Math.round(element.width * CANVAS_WIDTH),
                top + Math.round(element.height * CANVAS_HEIGHT));
    }

    // 水平镜像一个模板元素
    public static TemplateElement a(TemplateElement element, float frameHeight, float ratio, int width, int height) {
        return new TemplateElement(element.type, 1 - element.x - element.width, element.y, element.width, element.height);
    }

    // 将 contentWidth x contentHeight 居中裁剪到 width x height 的纹理坐标
    public static RectF g(float contentWidth, float contentHeight, int width, int height, int rotation) {
        RectF rect = new RectF(0, 1, 1, 0);
        if (contentWidth <= 0 || contentHeight <= 0 || width <= 0 || height <= 0) {
            return rect;
        }
        boolean swap = rotation == 90 || rotation == 270;
        float viewRatio = contentWidth / contentHeight;
        float frameRatio = swap ? (float) height / width : (float) width / height;
        if (frameRatio > viewRatio) {
            float crop = (1 - viewRatio / frameRatio) / 2;
            rect.left = crop;
            rect.right = 1 - crop;
        } else {
            float crop = (1 - frameRatio / viewRatio) / 2;
            rect.top = 1 - crop;
            rect.bottom = crop;
        }
        return rect;
    }

    // 模板中第 position 个元素的绘制区域
    public static Drawable2d c(int src, int dst, int width, int height, Template template, int position, boolean flipHorizontal, boolean mirror) {
        if (template == null || position < 0 || position >= template.elements.size()) {
            return null;
        }
        TemplateElement element = template.elements.get(position);
        if (mirror) {
            element = a(element, 0, 0, width, height);
        }
        float scale = dst > 0 ? (float) src / dst : 1;
        RectF srcRect = new RectF();
        srcRect.left = -1 + 2 * element.x;
        srcRect.right = srcRect.left + 2 * element.width;
        srcRect.top = 1 - 2 * element.y * scale;
        srcRect.bottom = srcRect.top - 2 * element.height * scale;
        RectF dstRect = g(element.width * src, element.height * dst, width, height, 0);
        return Drawable2d.a(srcRect, dstRect, flipHorizontal, false, null, width, height);
    }
}
