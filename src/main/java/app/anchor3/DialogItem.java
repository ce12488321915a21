/*
 * Builds dialog list entries either from plain strings or from a chat message. The static
 * factories return null instead of an item when the title or message is missing, so callers must
 * null-check their result; the public constructors do no such check. Fields other than title,
 * subtitle, tag and url keep their declared defaults and are set directly by callers.
 */
package app.anchor3;

import android.text.TextUtils;

import app.chat.message.ChatMessage;

public class DialogItem {
    /**
     * Back-reference to the DialogConfig this item belongs to; neither constructor sets it.
     */
    public DialogConfig owner;
    public boolean selected = false;
    public String subtitle = "";
    public String tag = "";
    public String title = "";
    public boolean visible = true;
    public String label = "";
    public String url;
    public int position = 1;
    public String text;
    public int index;
    public boolean cancelable = true;
    public boolean dismissed;


    /**
     * 构造方法
     */
    public DialogItem(String title, String subtitle, String tag, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
        this.url = url;
    }

    /**
     * @param pcmData ChatMessage类型的数据。
     * @return 返回DialogItem，pcmData为null时返回null
     * 由ChatMessage创建DialogItem
     */
    public static DialogItem fromCmn(ChatMessage pcmData) {
        if (pcmData == null) {
            return null;
        }
        return new DialogItem(pcmData);
    }

    /**
     * @param title String类型的数据
     * @return 返回DialogItem，标题为空时返回null
     * 由标题创建DialogItem
     */
    public static DialogItem fromTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        // Subtitle, tag and url become empty strings rather than null, unlike the url field's own
        // default of null.
        return new DialogItem(title, "", "", "");
    }

    /**
     * @param title String类型的数据。
     * @return 返回DialogItem实例，标题为空时返回null
     * 生成一个DialogItem对象
     */
    public static DialogItem fromTitleSubtitle(String title, String subtitle, String tag) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        return new DialogItem(title, subtitle, tag, "");
    }

    /**
     * @param title String类型参数。
     * @return 返回DialogItem对象，标题为空时返回null。
     * 根据给定的参数创建一个DialogItem对象。
     */
    public static DialogItem fromAll(String title, String subtitle, String tag, String url) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        // Only the title is checked; subtitle, tag or url may be null and are stored exactly as
        // given.
        return new DialogItem(title, subtitle, tag, url);
    }

    /**
     * @param pcmData ChatMessage类型参数
     *                用聊天数据初始化DialogItem
     */
    public DialogItem(ChatMessage pcmData) {
        // A null argument throws NullPointerException on this first field access, which fromCmn
        // avoids by checking first. The message id becomes the title, the name the subtitle and
        // the content the tag, while url stays null.
        this.title = pcmData.msgId;
        this.subtitle = pcmData.name;
        this.tag = pcmData.content;
    }


}
