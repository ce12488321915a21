package logoutput;

import codec.ByteDecoder;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

// 日志收尾：接上解码出的结尾，交给直播日志
public class LogFinisher {

    public static void finish(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        LMLiveLog.info(builder.append(codec.decode(data, key)).toString());
    }

    public static void finishFailure(ByteDecoder codec, byte[] data, byte[] key, StringBuilder builder) {
        LMLiveLog.c(builder.append(codec.decode(data, key)).toString());
    }

    public static void finishWith(StringBuilder builder, String suffix) {
        LMLiveLog.info(builder.append(suffix).toString());
    }
}
