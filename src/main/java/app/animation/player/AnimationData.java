/*
 * Holds the description of one animation to be played: size, duration, tag, two optional
 * AnimationInfo records, a timeline, a ResultData state and free-form payloads. An instance is
 * filled either field by field or by copying every builder field in the builder constructor.
 * getInfo and getState create an empty object on first use and keep it, so later callers get the
 * same instance. The name, title and path getters for info and extra create nothing and return an
 * empty string when the record is absent.
 */
package app.animation.player;

import app.animation.base.AnimationTimeline;
import app.model13.ResultData;

public class AnimationData
{
public int height;
public int flags;
public AnimationInfo extra;
public AnimationInfo info;
public AnimationTimeline animation;
public ResultData state;
public Object data;
public String name;
public int width;
public long duration;
public String tag;
public int type;
public int gold;
public String messageType;
public int star;
public String key;
public Object content;
public AnimationData() {
    super();
}
/**
 * Copies every builder field as it stands. This includes gold, messageType, star, key and content,
 * which the builder has no setters for, so they keep their defaults unless the builder fields are
 * assigned directly.
 */
public AnimationData(final AnimationDataBuilder AnimationDataBuilder) {
    super();
    this.name = AnimationDataBuilder.name;
    this.width = AnimationDataBuilder.width;
    this.duration = AnimationDataBuilder.duration;
    this.tag = AnimationDataBuilder.tag;
    this.extra = AnimationDataBuilder.extra;
    this.info = AnimationDataBuilder.info;
    this.animation = AnimationDataBuilder.animation;
    this.state = AnimationDataBuilder.state;
    this.data = AnimationDataBuilder.data;
    this.type = AnimationDataBuilder.type;
    this.flags = AnimationDataBuilder.flags;
    this.height = AnimationDataBuilder.height;
    this.gold = AnimationDataBuilder.gold;
    this.messageType = AnimationDataBuilder.messageType;
    this.star = AnimationDataBuilder.star;
    this.key = AnimationDataBuilder.key;
    this.content = AnimationDataBuilder.content;
}
public AnimationTimeline getAnimation() {
    return this.animation;
}
/**
 * Creates and stores an empty ResultData when none is set, so it never returns null and repeated
 * calls return the same object.
 */
public ResultData getState() {
    if (this.state == null) {
        this.state = new ResultData();
    }
    return this.state;
}
/**
 * Reads info without creating it, unlike getInfo. It can still return null when info exists but
 * its name was never set.
 */
public String getInfoName() {
    String name = "";
    if (this.info != null) {
        name = this.info.name;
    }
    return name;
}
public String getInfoTitle() {
    String title = "";
    if (this.info != null) {
        title = this.info.title;
    }
    return title;
}
/**
 * Creates info lazily, so a later getInfoName sees this record instead of falling back to an empty
 * string.
 */
public AnimationInfo getInfo() {
    if (this.info == null) {
        this.info = new AnimationInfo();
    }
    return this.info;
}
public String getInfoPath() {
    String url = "";
    if (this.info != null) {
        url = this.info.url;
    }
    return url;
}
/**
 * Uses the same null handling as the info getters, applied to the extra record.
 */
public String getExtraName() {
    String name = "";
    if (this.extra != null) {
        name = this.extra.name;
    }
    return name;
}
public String getExtraTitle() {
    String title = "";
    if (this.extra != null) {
        title = this.extra.title;
    }
    return title;
}
public String getExtraPath() {
    String url = "";
    if (this.extra != null) {
        url = this.extra.url;
    }
    return url;
}

/**
 * Self-typed builder: each setter stores its value and returns this cast to T, so a subclass
 * declared as T keeps its own type through a chain of calls. The cast is unchecked, and a raw
 * builder yields the raw type.
 */
public static class AnimationDataBuilder<T extends AnimationDataBuilder>
{
    public AnimationTimeline animation;
    public Object data;
    public long duration;
    public AnimationInfo extra;
    public AnimationInfo info;
    public String name;
    public ResultData state;
    public String tag;
    public int type;
    public int width;
    public int flags;
    public int height;
    public int gold;
    public String messageType;
    public int star;
    public String key;
    public Object content;

    public AnimationDataBuilder() {
        super();
    }

    public T setAnimation(final AnimationTimeline animation) {
        this.animation = animation;
        return (T)this;
    }

    public T setData(final Object data) {
        this.data = data;
        return (T)this;
    }

    public T setDuration(final long duration) {
        this.duration = duration;
        return (T)this;
    }

    public T setExtra(final AnimationInfo extra) {
        this.extra = extra;
        return (T)this;
    }

    public T setFlags(final int flags) {
        this.flags = flags;
        return (T)this;
    }

    public T setHeight(final int height) {
        this.height = height;
        return (T)this;
    }

    public T setInfo(final AnimationInfo info) {
        this.info = info;
        return (T)this;
    }

    public T setName(final String name) {
        this.name = name;
        return (T)this;
    }

    public T setState(final ResultData state) {
        this.state = state;
        return (T)this;
    }

    public T setTag(final String tag) {
        this.tag = tag;
        return (T)this;
    }

    public T setWidth(final int width) {
        this.width = width;
        return (T)this;
    }
}
}
