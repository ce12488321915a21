/*
 * Stores four beauty levels in one array and copies them into several sets of public fields. Every
 * setter, under any of its names, goes through set(), which writes one slot and then copies all
 * four slots into every alias field, so the fields always match the array. serialize and its
 * aliases write the array out as a JSON array of four ints, and parse and fromJson read such an
 * array back through the same set().
 */
package beauty;

import org.json.JSONArray;
import org.json.JSONException;

// 美颜参数：磨皮、美白、红润、瘦脸四档。各处调用按位置使用不同的字段名，它们随数值一同更新。
public class BeautyConfig {
    /**
     * Holds the levels themselves: slot 0 is smoothing, 1 whitening, 2 ruddy and 3 slimming,
     * matching the named setters.
     */
    private final int[] values = new int[4];

    public int smoothing;
    public int whitening;
    public int ruddy;
    public int slimming;

    public int x;
    public int y;
    public int width;
    public int height;

    public int left;
    public int top;
    public int right;
    public int bottom;

    public int firstLevel;
    public int secondLevel;
    public int thirdLevel;
    public int fourthLevel;

    public int beautyCount;
    public int skinCount;
    public int result;
    public int faceCount;

    // 推流参数的编号：1 红润，2 瘦脸，3 美白，4 磨皮
    public int smoothLevel;
    public int brightLevel;
    public int lipLevel;
    public int secondSmoothLevel;

    /**
     * index must be 0..3, or the array write throws ArrayIndexOutOfBoundsException before any
     * field is touched.
     */
    private void set(int index, int value) {
        values[index] = value;
        smoothing = x = left = firstLevel = beautyCount = secondSmoothLevel = values[0];
        whitening = y = top = secondLevel = skinCount = lipLevel = values[1];
        // The stream fields cross over: smoothLevel takes slot 2 and brightLevel slot 3, following
        // the numbering in the comment above.
        ruddy = width = right = thirdLevel = result = smoothLevel = values[2];
        slimming = height = bottom = fourthLevel = faceCount = brightLevel = values[3];
    }

    public void setSmoothing(int value) {
        set(0, value);
    }

    public void setWhitening(int value) {
        set(1, value);
    }

    public void setRuddy(int value) {
        set(2, value);
    }

    public void setSlimming(int value) {
        set(3, value);
    }

    public void setCodeI(int value) {
        set(0, value);
    }

    public void setCodeH(int value) {
        set(1, value);
    }

    public void setCodeG(int value) {
        set(2, value);
    }

    public void setCodeF(int value) {
        set(3, value);
    }

    /**
     * The edge setters map by position: left 0, top 1, right 2, bottom 3.
     */
    public void setLeft(int value) {
        set(0, value);
    }

    public void setTop(int value) {
        set(1, value);
    }

    public void setRight(int value) {
        set(2, value);
    }

    public void setBottom(int value) {
        set(3, value);
    }

    /**
     * Smoothing 5 with the other levels 0 gives [5,0,0,0].
     */
    public String serialize() {
        JSONArray array = new JSONArray();
        for (int value : values) {
            array.put(value);
        }
        return array.toString();
    }

    public String toJson() {
        return serialize();
    }

    public String getValues() {
        return serialize();
    }

    public void parse(String json) {
        try {
            JSONArray array = new JSONArray(json);
            // Reads at most four entries: [7,3] sets only slots 0 and 1, and an entry that is not
            // a number becomes 0 through optInt.
            for (int i = 0; i < values.length && i < array.length(); i++) {
                set(i, array.optInt(i));
            }
        } catch (JSONException e) {
            // Text that is not a JSON array changes nothing, because the exception comes from the
            // constructor before any slot is set.
            e.printStackTrace();
        }
    }

    public void fromJson(String json) {
        parse(json);
    }
}
