package app.im.bridge;

import com.live.imutil.MessageCodec;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

// The message types the IM layer knows: the IM message classes by their tag, and the live-room
// layer messages by their type, each built from its content string.
public class MessageTypeRegistry {

    public static final Object instanceLock = new Object();

    public static final Map<String, Constructor> constructorMap = new HashMap<>();

    private static MessageTypeRegistry instance;

    // Hands the registry the message classes to load: the IM message classes and the layer
    // message classes, each under its tag.
    public interface MessageTypeSource {

        Map<String, Class> getMessageTypes();

        Map<String, Class> getLayerMessageTypes();
    }

    public static MessageTypeRegistry getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new MessageTypeRegistry();
            }
            return instance;
        }
    }

    public void loadMessageTypes(MessageTypeSource source) {
        synchronized (instanceLock) {
            for (Map.Entry<String, Class> entry : source.getMessageTypes().entrySet()) {
                MessageCodec.registerContentType(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Class> entry : source.getLayerMessageTypes().entrySet()) {
                try {
                    constructorMap.put(entry.getKey(), entry.getValue().getConstructor(String.class));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
