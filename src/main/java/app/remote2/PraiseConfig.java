/*
 * Holds praise options that are filled in on the nested Builder and then passed to the
 * constructor. The constructor copies each builder field one to one. Configs made through build()
 * have their channel and extra set to "" when these were left null.
 */
package app.remote2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;

public class PraiseConfig {
    public int userId;
    public String nickname;
    public String avatarUrl;
    public String openId;
    public String title;
    public String subtitle;
    public String url;
    public String shareText;
    public String channel;
    public String extra;
    public boolean autoPraise = false;
    public boolean silent = false;
    /**
     * These initialisers are always overwritten by the constructor, so the effective defaults are
     * the Builder's.
     */
    public int maxCount = -1;
    public int repeatCount = 1;
    public String tag = null;
    public String scene;
    public int priority = -1;
    @Nullable
    public List<String> tags;
    public String message;
    public String text;

    public PraiseConfig(Builder b) {
        userId = b.userId;
        nickname = b.nickname;
        avatarUrl = b.avatarUrl;
        openId = b.openId;
        title = b.title;
        subtitle = b.subtitle;
        url = b.url;
        shareText = b.shareText;
        channel = b.channel;
        extra = b.extra;
        autoPraise = b.autoPraise;
        silent = b.silent;
        maxCount = b.maxCount;
        repeatCount = b.repeatCount;
        tag = b.tag;
        scene = b.scene;
        priority = b.priority;
        tags = b.tags;
        message = b.message;
        text = b.text;
    }

    /**
     * True only for a non-null, non-empty message, since TextUtils.isEmpty treats null and ""
     * alike.
     */
    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    public static class Builder {
        public int userId;
        public String nickname;
        public String avatarUrl;
        public String openId;
        public String title;
        public String subtitle;
        public String url;
        public String shareText;
        public String channel;
        public String extra;
        public boolean autoPraise = false;
        public boolean silent = false;
        public int maxCount = -1;
        public int repeatCount = 1;
        public String tag = null;
        public String scene;
        public int priority = -1;
        @Nullable
        public List<String> tags;
        public String message;
        public String text;

        /**
         * Repeats the field initialisers, so a fresh builder has maxCount and priority at -1,
         * repeatCount at 1, both flags false and tag null.
         */
        public Builder() {
            maxCount = -1;
            autoPraise = false;
            silent = false;
            repeatCount = 1;
            tag = null;
            priority = -1;
        }

        /**
         * The empty-string defaults are written into the builder itself, so later build calls on
         * the same builder also see "" instead of null.
         */
        public PraiseConfig build() {
            if (channel == null) {
                channel = "";
            }
            if (extra == null) {
                extra = "";
            }
            return new PraiseConfig(this);
        }
    }
}
