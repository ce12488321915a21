package w5;

// Working arrays for bitmap decoding, pooled by Glide's own byte array pool
public class ByteArrayPool {

    public static final ByteArrayPool INSTANCE = new ByteArrayPool();

    public byte[] acquire() {
        return com.bumptech.glide.util.ByteArrayPool.get().getBytes();
    }

    public boolean release(byte[] bytes) {
        return com.bumptech.glide.util.ByteArrayPool.get().releaseBytes(bytes);
    }
}
