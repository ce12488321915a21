/*
 * Forwards each ResultCallback result to ForwardMsgFragment's handler as a message: what is 1,
 * arg1 is the result type and obj is the result object.
 */
package app.listeners;

import android.os.Message;

import app.media2.ResultCallback;
import app.share.ForwardMsgFragment;

/**
 * 结果转发到界面Handler
 *
 */
public class MessageSender implements ResultCallback
{
    public final ForwardMsgFragment owner;

    /**
     * @param owner 消息展示界面
     */
    public MessageSender(ForwardMsgFragment owner)
    {
        this.owner = owner;
    }

    /**
     * 接口回调
     *
     * @param retType 返回值类型
     * @param retObj 返回值
     */
    @Override
    public void onResult(int retType, Object retObj)
    {
        // Message.obtain takes a message from the pool, and sendMessage queues it, so the result
        // is handled later on the handler's thread rather than inside onResult.
        Message msg = Message.obtain();
        msg.obj = retObj;
        msg.arg1 = retType;
        msg.what = 1;
        owner.handler.sendMessage(msg);
    }
}
