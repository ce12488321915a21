/*
 * Holds only the numeric id of an icon under the chat input bar.
 */
package app.chat.listener;

// 聊天输入栏下方的一个功能图标
public class BottomIcon {
    public int id;
}
