/*
 * Handles the result of a request made for one chat message. On code 0 or 1004, with both texts
 * non-empty, it writes a string into the message's extra field. Code 0 uses the returned message
 * and 1004 keeps the message's own text. It then updates the stored data, the adapter's copy and
 * the visible row on the main thread.
 */
package app.ui13;

import android.text.TextUtils;
import android.view.View;

import api.LoginRequest;

import app.media2.ResultCallback;

import com.beldetia.letter.data.DataController;
import com.beldetia.letter.message.rong.MessageJsonCodec;

public class MessageUpdateCallback implements ResultCallback {

    public final ChatMessageHandler host;

    public final ChatMessage message;

    public MessageUpdateCallback(ChatMessageHandler host, ChatMessage message) {
        this.host = host;
        this.message = message;
    }


    @Override
    public void onResult(int code, Object obj) {
        // Only result code 1 with a LoginInfo payload is handled. Every other result is dropped
        // without notice.
        if (code == 1 && obj instanceof LoginRequest.LoginInfo) {
            LoginRequest.LoginInfo loginInfo = (LoginRequest.LoginInfo) obj; // 强制类型转换结果对象
            if ((loginInfo.code == 0 || loginInfo.code == 1004) && !TextUtils.isEmpty(loginInfo.message) && !TextUtils.isEmpty(message.text)) { // 检查状态码及消息字段
                message.extra = MessageJsonCodec.putStringField(message.extra, loginInfo.code == 0 ? loginInfo.message : message.text); // 更新消息附加字段
                // Data and views are updated on the main handler, because views may only be
                // changed on the UI thread.
                host.mainHandler.post( () -> {
                    if (host.chatView != null) { // 检查聊天视图是否存在
                        DataController.getInstance().updateMessage(message, 69); // 通知数据控制器更新消息内容
                        ChatAdapter adapter = (ChatAdapter) host.chatView; // 获取聊天适配器
                        // indexOf matches by equals, so the adapter's entry may be a different
                        // instance, and its extra is overwritten explicitly.
                        int index = adapter.messages.indexOf(message); // 查找消息在列表中的位置
                        int size = adapter.messages.size(); // 获取消息列表总大小
                        if (index < size && size > 0 && index > -1) { // 验证索引有效性
                            adapter.messages.get(index).extra = message.extra; // 更新适配器中消息数据
                            int count = adapter.getItemCount(); // 获取适配器项目总数
                            // Rows are laid out in reverse. With 10 items, message index 2 sits at
                            // layout position 10 - 1 - 2 = 7.
                            FeedItemHolder holder = (FeedItemHolder) adapter.recyclerView.findViewHolderForLayoutPosition(count - 1 - index); // 查找对应位置的ViewHolder
                            if (holder != null) { // 检查ViewHolder是否存在
                                View rootView = holder.rootView; // 获取根视图
                                if (rootView != null) { // 检查根视图是否存在
                                    Object tag = rootView.getTag(); // 获取根视图绑定的标签
                                    // The row is rebound only when its tag equals this message, so
                                    // a recycled holder that now shows another message is left
                                    // alone.
                                    if (tag != null && tag instanceof ChatMessage && ((ChatMessage) tag).equals(message)) { // 验证标签类型和消息相等性
                                        adapter.bindMessage(holder, message); // 更新ViewHolder显示
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
