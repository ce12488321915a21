package app.download2;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class EventRecord {
    public long timestamp;
    public String level;
    public String key;
    public String value;
    public String tag;
    public String host;
    public boolean source;
    public String path;
    public int type;
    public int priority;
    public long duration;
    public int active;
    public boolean secure;
    public boolean compressed;
    public boolean cached;
    public boolean silent;
    public boolean retry;
    public String message;

    public EventRecord(Builder builder) {
        this.key = builder.key;
        this.value = builder.value;
        this.type = builder.type;
        this.timestamp = builder.timestamp == 0L ? System.currentTimeMillis() : builder.timestamp;
        this.tag = builder.tag;
        this.silent = builder.silent;
        this.level = builder.level;
        this.message = builder.message;
        this.source = builder.source;
        this.active = builder.active;
        this.cached = builder.cached;
        this.retry = builder.retry;
        this.host = builder.host;
        this.path = builder.path;
        this.secure = builder.secure;
        this.compressed = builder.compressed;
        this.priority = builder.priority;
        this.duration = builder.duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        return key;
    }

    public boolean getSource() {
        return source;
    }

    public String getHost() {
        return host;
    }

    public String getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCached() {
        return cached;
    }

    public int getActive() {
        return active;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isSilent() {
        return silent;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] firstLabel = {};
        XorCodec codec = CryptoTables.recordCodec;
        return TextBuilder.build(builder.append(codec.decode(firstLabel, new byte[]{})).append(this.key).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(this.value).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.type)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.timestamp).append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.tag).append('\'').append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.silent).append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.active).append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.level).append(codec.decode(new byte[]{}, new byte[]{})).append(this.message)
                .append('\'').append(codec.decode(new byte[]{}, new byte[]{})).append(this.source)
                .append('\'').append(codec.decode(new byte[]{}, new byte[]{})).append(this.cached)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.retry)
                .append(codec.decode(new byte[]{}, new byte[]{})),
                this.host, '\'', '}');
    }

    public static class Builder {
        public String key;
        public String value;
        public int type = 3;
        public long timestamp;
        public String tag;
        public boolean silent;
        public String level;
        public String message;
        public int active = 1;
        public boolean source;
        public boolean cached;
        public boolean retry;
        public String host;
        public String path;
        public boolean secure;
        public boolean compressed;
        public int priority;
        public long duration;

        public Builder(String key) {
            this.key = key;
        }
    }
}
