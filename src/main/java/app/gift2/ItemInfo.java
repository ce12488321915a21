/*
 * Holds one list entry filled by ItemList.parse: text fields, counters, status flags, and nested
 * VIP, name-tail and theme objects. toString joins the labelled field values into one string.
 */
package app.gift2;

import app.session.ThemeStyle;

import app.chat.util.ChatUtils;

import com.app.immsg.msg.base.BaseContent;
import com.zalvirix.immsgmodel.NameTailLightBean;

public class ItemInfo {
    public String id;
    public String name;
    public String title;
    public String subtitle;
    public String description;
    public String icon;
    public String avatar;
    public int level;
    public int count;
    public int status;
    public NameTailLightBean nameTail;
    public BaseContent.VipLevelInfo vipLevel;
    public boolean selected;
    public boolean hidden;
    public String tag;
    public boolean locked;
    public int sortOrder;
    public ThemeStyle detail;

    /**
     * Only status exactly 1 counts as active; 0, 2 or a missing value (parsed as 0) are all
     * inactive.
     */
    public boolean isActive() {
        return status == 1;
    }

    @Override
    public String toString() {
        // nameTail, selected, hidden, tag, locked, sortOrder and detail are left out. Every value
        // is followed by a quote character whatever its type.
        return ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + name + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + avatar + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + id + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + level + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + count + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + vipLevel + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + title + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + subtitle + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + status + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + icon + '\'' +
            ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + description + '\'' +
            '}';
    }
}
