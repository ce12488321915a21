/*
 * Describes one stream by a name, an optional StringPool and an enabled flag. isValid rejects a
 * named config whose pool mask lies in 1 to 30, and clone makes a shallow copy.
 */
package app.live.engine;

import android.text.TextUtils;

import app.util4.StringPool;

public class StreamConfig implements Cloneable {

    public StringPool info;

    public String name;

    public boolean enabled = true;
    public boolean isValid() {
        // 当前字符串为 null 或 "" ，返回 true。
        if (TextUtils.isEmpty(name)) return true;
        if (info != null) {
            // 判断 mask 是否为 1 到 30 的范围
            final boolean valid = info.mask < 1 || info.mask > 30;
            if (!valid) return false;
        }
        return true;
    }

    @Override
    public StreamConfig clone() {
        StreamConfig clone = null;
        try {
            // super.clone already copies all three fields. info stays shared with the original, so
            // the StringPool itself is not duplicated.
            clone = (StreamConfig) super.clone();
            clone.name = this.name;
            clone.info = this.info;
            clone.enabled = this.enabled;
        } catch (CloneNotSupportedException e) {
            // On this exception the method returns null.
            e.printStackTrace();
        }
        return clone;
    }
}
