/*
 * Pairs an integer code with a message string; the constructor sets both public fields, and
 * getMessage reads the message back.
 */
package app.model23;

/**
 * 消息状态类
 * 
 * 该类用于表示消息的状态，包括状态码和消息内容。
 */
public class StatusMessage {
    public int code;
    public String message;

    /**
     * 构造函数
     */
    public StatusMessage(int code, String message) {
        this.code = code;
        this.message = message;

    }

    /**
     * 获取消息
     */
    public String getMessage() {
        return this.message;
    }
}
