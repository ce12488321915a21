/*
 * A singleton pool separate from BufferPool.shared; getBytes and releaseBytes just call obtain and
 * release.
 */
package buffer;

// 解码图片时共用的字节缓冲池
public class ConversationStore extends BufferPool {
    public static final ConversationStore INSTANCE = new ConversationStore();

    public byte[] getBytes() {
        return obtain();
    }

    public void releaseBytes(byte[] buffer) {
        release(buffer);
    }
}
