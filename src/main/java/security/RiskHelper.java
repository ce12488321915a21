package security;

import codec.StringDecoder;

import com.app.immsg.msg.SysmsgControlMsgContent;

import java.util.HashMap;
import java.util.Map;

/** The letter service's risk warnings: the last warning the server sent for each session. */
public class RiskHelper {
    public static final StringDecoder DECODER = new StringDecoder();

    public static final Map<String, SysmsgControlMsgContent> warnings = new HashMap<>();

    public static synchronized void recordWarning(SysmsgControlMsgContent content) {
        warnings.put(content.getSid(), content);
    }
}
