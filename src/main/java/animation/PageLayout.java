/*
 * Holds one page's layout data for title and content: box bounds, text bounds, extended layouts,
 * text paints and strings, text infos and the source bitmap sizes. getTitleBounds and
 * getContentBounds return the text bounds at an index. When that entry's height, width, rotation
 * and y are all nonzero, they also write the measured text size into the caller's RectF.
 */
package animation;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageLayout {
    /**
     * Returns null when no title text bounds were given. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public ConfigParser.Bounds getTitleBounds(int i, RectF rectF) {
        if (this.titleTextBounds == null) {
            return null;
        }
        ConfigParser.Bounds bounds = this.titleTextBounds[i];
        // Only when all four checked fields are nonzero is the RectF written. right becomes the
        // text width, and bottom becomes the font height from top to bottom, for example bottom 8
        // minus top -30 gives 38. left and top of the RectF are left as they were.
        if (bounds.height != 0.0f && bounds.width != 0.0f && bounds.rotation != 0.0f && bounds.y != 0.0f) {
            float measureText = this.titlePaint.measureText(this.titleStr);
            rectF.right = measureText;
            Paint.FontMetrics fontMetrics = this.titlePaint.getFontMetrics();
            rectF.bottom = fontMetrics.bottom - fontMetrics.top;
        }
        return bounds;
    }
    /**
     * Same rule as getTitleBounds, using the content paint and string.
     */
    public ConfigParser.Bounds getContentBounds(int i, RectF rectF) {
        if (this.contentTextBounds == null) {
            return null;
        }
        ConfigParser.Bounds bounds = this.contentTextBounds[i];
        if (bounds.height != 0.0f && bounds.width != 0.0f && bounds.rotation != 0.0f && bounds.y != 0.0f) {
            float measureText = this.contentPaint.measureText(this.contentStr);
            rectF.right = measureText;
            Paint.FontMetrics fontMetrics = this.contentPaint.getFontMetrics();
            rectF.bottom = fontMetrics.bottom - fontMetrics.top;
        }
        return bounds;
    }

    public List<String> strList = new ArrayList();
    public TextPaint titlePaint;
    public TextPaint contentPaint;
    public Map<String, Integer> texts = new HashMap();
    public Map<String, Integer> percentages = new HashMap();
    public String titleStr;
    public String contentStr;
    public ConfigParser.Bounds[] titleBounds;
    public ConfigParser.Bounds[] contentBounds;
    /**
     * The bitmaps themselves are not kept, only their sizes. Each size stays 0 when its bitmap was
     * null.
     */
    public int bitmap_width;
    public int bitmap_height;
    public int bitmap_width2;
    public int bitmap_height2;
    public ConfigParser.TextInfo titleTextInfo;
    public ConfigParser.TextInfo contentTextInfo;
    public ConfigParser.ExtendedInfo titleExtendedInfo;
    public ConfigParser.ExtendedInfo contentExtendedInfo;
    public Map<String, ConfigParser.ItemSpec> subEntities = new HashMap();
    public ConfigParser.Bounds[] titleTextBounds;
    public ConfigParser.Bounds[] contentTextBounds;

    public PageLayout(ConfigParser.Bounds[] titleBounds, ConfigParser.Bounds[] contentBounds,
            ConfigParser.ExtendedInfo titleExtendedInfo, ConfigParser.ExtendedInfo contentExtendedInfo,
            ConfigParser.Bounds[] titleTextBounds, ConfigParser.Bounds[] contentTextBounds,
            Bitmap titleBitmap, Bitmap contentBitmap,
            TextPaint titlePaint, TextPaint contentPaint, String titleStr, String contentStr,
            ConfigParser.TextInfo titleTextInfo, ConfigParser.TextInfo contentTextInfo) {
        this.titleBounds = titleBounds;
        this.contentBounds = contentBounds;
        this.titleExtendedInfo = titleExtendedInfo;
        this.contentExtendedInfo = contentExtendedInfo;
        this.titleTextBounds = titleTextBounds;
        this.contentTextBounds = contentTextBounds;
        // A null bitmap is allowed and simply leaves its width and height at 0.
        if (titleBitmap != null) {
            this.bitmap_width = titleBitmap.getWidth();
            this.bitmap_height = titleBitmap.getHeight();
        }
        if (contentBitmap != null) {
            this.bitmap_width2 = contentBitmap.getWidth();
            this.bitmap_height2 = contentBitmap.getHeight();
        }
        this.titlePaint = titlePaint;
        this.contentPaint = contentPaint;
        this.titleStr = titleStr;
        this.contentStr = contentStr;
        this.titleTextInfo = titleTextInfo;
        this.contentTextInfo = contentTextInfo;
    }
}
