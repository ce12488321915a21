/*
 * Plain record of one parsed status result. Equality and hash use only level, flag and type, so
 * results that differ only in message, duration or timestamp compare equal.
 */
package app.response;

import java.util.Objects;

public class ResponseInfo {
    public int level;
    public long duration;
    public int flag;
    public int type;
    public String message;
    public long timestamp;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ResponseInfo.class != o.getClass()) return false;
        ResponseInfo that = (ResponseInfo) o;
        return level == that.level && flag == that.flag && type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(level, flag, type);
    }
}
