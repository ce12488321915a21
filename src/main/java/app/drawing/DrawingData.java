/*
 * Holds a freehand drawing as strokes of points, with a cap of maxPoints points across all
 * strokes, plus canvas size, brush size and background colour. Callers open a stroke with
 * startStroke before appending with addPoint, which always writes into the last stroke and
 * increments pointCount. resize can rescale every point to a new canvas. toJson and load flatten
 * all strokes into two parallel coordinate arrays, so stroke boundaries are lost on a round trip
 * and a loaded drawing comes back as one stroke. clone deep-copies the points under a new tag.
 */
package app.drawing;

import android.graphics.PointF;
import android.text.TextUtils;

import app.chat.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawingData {
    /**
     * Each inner list is one stroke, and the last one is where addPoint appends; it may be empty
     * while a stroke is open and has no points yet.
     */
    public final List<List<StrokePoint>> strokes = new ArrayList<>();
    public int width, height;

    public int brushSize = 30;


    /** 当前总点数（所有笔画总计） */
    public int pointCount = 0;
    public int version = 0;                  // 版本号

    public int backgroundColor = 0;
    public boolean dirty = false;
    /**
     * Cap checked against pointCount by startStroke and addPoint; 150 unless the int constructor
     * replaces it.
     */
    public int maxPoints = 150;
    public String key = null;
    public String tag;
    public String label;

    public DrawingData(int maxPoints) {
        this.maxPoints = maxPoints;
        // Every instance gets its own tag at construction, and each point it later adds is stamped
        // with that tag.
        assignId();
    }

    public DrawingData() {
        assignId();
    }

    /** 检查是否可以开始新的一笔 */
    public boolean startStroke() {
        // Refuses once the cap is reached: with maxPoints 150 and pointCount 150 this returns
        // false and no stroke is opened.
        if (pointCount >= maxPoints) {
            return false;
        }

        // 移除末尾的空笔画
        while (!strokes.isEmpty()) {
            // Trailing strokes that are null or have no points are dropped first, so repeated
            // calls without points do not pile up empty strokes.
            int last = strokes.size() - 1;
            List<StrokePoint> lastStroke = strokes.get(last);
            if (lastStroke == null || lastStroke.isEmpty()) {
                strokes.remove(last);
                continue;
            }
            break;
        }

        // 检查最后一笔是否为空（忽略它）
        List<StrokePoint> lastStroke = null;
        if (!strokes.isEmpty()) {
            lastStroke = strokes.get(strokes.size() - 1);
        }

        // After the cleanup the last stroke is either absent or non-empty, so this branch always
        // runs and appends one fresh empty stroke.
        if (lastStroke == null || !lastStroke.isEmpty()) {
            lastStroke = new ArrayList<>();
            strokes.add(lastStroke);
        }
        return true;
    }

    /** 重新生成标签 */
    public final void assignId() {
        // The tag is the identity hash written as decimal text, so it differs between an instance
        // and its clone.
        tag = "" + System.identityHashCode(this);
    }

    /**
     * 添加一个点到当前笔画。
     *
     * @param x X 坐标
     * @param y Y 坐标
     * @return true 表示添加成功；false 表示失败
     */
    public boolean addPoint(float x, float y) {
        // Fails until startStroke has opened a stroke.
        if (strokes.isEmpty()) {
            return false;
        }
        if (pointCount >= maxPoints) {
            return false;
        }

        List<StrokePoint> lastStroke = strokes.get(strokes.size() - 1);
        if (lastStroke == null) {
            return false;
        }
        StrokePoint p = new StrokePoint(x, y);
        p.strokeId = tag;
        lastStroke.add(p);
        // pointCount grows only here; removing strokes does not lower it, and load resets it to 0.
        pointCount++;
        return true;
    }

    /**
     * 修改画布尺寸，并根据需要缩放图案
     *
     * @param newW        新宽度
     * @param newH        新高度
     * @param keepAspect  是否保持宽高比进行缩放
     * @return true 表示调整成功，false 表示失败
     */
    public boolean resize(int newW, int newH, boolean keepAspect) {
        // Same size returns success without touching any points.
        if (newW == width && newH == height) {
            return true; // 无需修改
        }

        // Points are rescaled only when keepAspect is set, both new sides are positive and points
        // exist; otherwise only width and height change and the points keep their old coordinates.
        if (keepAspect && newW > 0 && newH > 0 && pointCount > 0) {
            float oldW = width;
            float oldH = height;
            float targetW = newW;
            float targetH = newH;

            // An unknown old size (zero or negative) fails and leaves width and height unchanged.
            if (oldW <= 0 || oldH <= 0 || targetW <= 0 || targetH <= 0) {
                return false;
            }

            if (oldW != targetW || oldH != targetH) {
                if (pointCount > 0) {
                    // 计算缩放比例（使整个图案适应新画布）
                    float scale = Math.min(targetW / oldW, targetH / oldH);

                    // Fits the whole old canvas inside the new one and centres it. For example,
                    // 100x200 to 300x300 gives scale = min(3, 1.5) = 1.5, a 150x300 result,
                    // offsetX = (300-150)/2 = 75 and offsetY = 0.
                    float offsetX = (targetW - oldW * scale) / 2f;
                    float offsetY = (targetH - oldH * scale) / 2f;


                    for (int i = 0; i < strokes.size(); ++i) {
                        List<StrokePoint> grp = strokes.get(i);
                        for (int j = 0; j < grp.size(); ++j) {
                            StrokePoint p = grp.get(j);
                            float normalizedX = p.point.x / oldW;
                            float normalizedY = p.point.y / oldH;
                            // Dividing by oldW and then multiplying by oldW*scale equals x*scale,
                            // so in the example above x = 50 becomes 50*1.5 + 75 = 150.
                            p.point.x = normalizedX * (oldW * scale) + offsetX;
                            p.point.y = normalizedY * (oldH * scale) + offsetY;
                        }
                    }
                }
            }
        }

        width = newW;
        height = newH;
        return true;
    }

    /**
     * 将 DrawingData 实例转换为 JSON
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null or empty key is written as "". Width, height and brush size are written as
        // strings, and load reads them back with getInt, which also accepts numeric strings.
        json.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(key) ? "" : key);
        json.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "" + width);
        json.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "" + height);
        json.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "" + brushSize);

        JSONObject strokes2 = new JSONObject();
        JSONArray xArr = new JSONArray();
        JSONArray yArr = new JSONArray();

        for (int si = 0; si < strokes.size(); ++si) {
            List<StrokePoint> grp = strokes.get(si);
            for (int pi = 0; pi < grp.size(); ++pi) {
                StrokePoint p = grp.get(pi);
                // Points of all strokes are concatenated in order, and each coordinate is
                // truncated toward zero: 12.9 becomes 12 and -0.5 becomes 0.
                xArr.put((int) p.point.x);
                yArr.put((int) p.point.y);
            }
        }
        strokes2.put(ChatUtils.decoderE.decode(new byte[]{75}, new byte[]{}), xArr);
        strokes2.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), yArr);

        json.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), strokes2);
        return json;
    }

    /**
     * 从 JSON 数据中填充 DrawingData 实例
     */
    public boolean load(JSONObject json) throws JSONException {
        // These fields are overwritten even if a later check rejects the input.
        key = json.getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        width = json.getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        height = json.getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        brushSize = json.getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

        if (width <= 0 || height <= 0) {
            return false;
        }

        // Existing strokes are cleared only after the size check passes; a bad size leaves the old
        // points but the new width and height.
        pointCount = 0;
        strokes.clear();
        JSONObject group = json.getJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        // The group must hold exactly two entries, the x array and the y array.
        if (2 != group.length()) {
            return false;
        }

        JSONArray xArr = group.getJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        JSONArray yArr = group.getJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

        if (xArr.length() != yArr.length()) {
            return false;
        }

        // Arrays longer than 1024 are rejected. Shorter ones still pass through addPoint, which
        // silently drops points beyond maxPoints while load still returns true.
        if (xArr.length() > 1024) {
            return false;
        }

        // All loaded points go into this single stroke.
        startStroke();
        for (int pi = 0; pi < xArr.length(); ++pi) {
            addPoint((float) xArr.getDouble(pi), (float) yArr.getDouble(pi));
        }

        // Removes the stroke again when no point was added, for example when both arrays are
        // empty.
        trimStroke();
        return true;
    }

    @Override
    public DrawingData clone() {
        // The no-arg constructor gives the copy its own tag; the tag field itself is not copied.
        DrawingData clone = new DrawingData();
        clone.backgroundColor = backgroundColor;
        clone.key = key;
        clone.width = width;
        clone.height = height;
        clone.brushSize = brushSize;


        for (int si = 0; si < this.strokes.size(); ++si) {
            List<StrokePoint> grp = new ArrayList<>();
            List<StrokePoint> grp2 = this.strokes.get(si);
            for (int pi = 0; pi < grp2.size(); ++pi) {
                StrokePoint p = grp2.get(pi);
                // Each point gets a new PointF restamped with the clone's tag, so moving points in
                // the clone leaves the original untouched.
                StrokePoint p2 = new StrokePoint(new PointF(p.point.x, p.point.y));
                p2.strokeId = clone.tag;
                grp.add(p2);
            }
            clone.strokes.add(grp);
        }

        clone.pointCount = this.pointCount;
        clone.version = this.version;
        // The no-arg constructor's default cap applies until this line copies the real one.
        clone.maxPoints = this.maxPoints;
        clone.dirty = this.dirty;
        clone.label = this.label;
        return clone;
    }

    /**
     * 删除最后一笔（如果为空）。
     */
    public void trimStroke() {
        // Only the last stroke is examined; empty strokes earlier in the list are kept.
        if (strokes.isEmpty()) {
            return;
        }

        int last = strokes.size() - 1;
        List<StrokePoint> l = strokes.get(last);
        if (l == null || l.isEmpty()) {
            strokes.remove(last);
        }
    }

    /**
     * 获取剩余可绘制的点数量。
     */
    public int remainingPoints() {
        // Negative if maxPoints is lowered below pointCount, since neither field is clamped.
        return maxPoints - pointCount;
    }
}
