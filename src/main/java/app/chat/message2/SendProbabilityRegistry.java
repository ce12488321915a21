/*
 * Maps message content classes to send/show probability strategies, with a fallback that always
 * returns 1.0. A static block registers a level-based send rate for text messages. Lookup prefers
 * a content that implements the strategy itself, then an exact-class map entry, then the fallback.
 */
package app.chat.message2;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import app.probability.ShowSendProbability;

import java.util.HashMap;

/**
 * Layer: 聊天消息
 * Role: 注册消息发送/显示概率策略。
 */
public class SendProbabilityRegistry {
    /**
     * Keys match exact runtime classes only; a subclass of a registered class falls through to the
     * fallback.
     */
    public static HashMap<Class<? extends MessageContent>, ShowSendProbability> providersByType = new HashMap<Class<? extends MessageContent>, ShowSendProbability>();
    public static ShowSendProbability defaultProvider = new ShowSendProbability() {
        @Override
        public double probabilityOfSend(int level) {
            return 1.0;
        }

        @Override
        public double probabilityOfShow(int level) {
            return 1.0;
        }
    };

    static {
        providersByType.put(TextMessage.class, new ShowSendProbability() {
            @Override
            public double probabilityOfSend(int level) {
                // Send chance grows linearly with level: level 50 gives 0.005, level 10000 gives
                // 1.0, and higher levels exceed 1.0. Levels of zero or below always send.
                if (level > 0) {
                    return level * 0.0001;
                } else {
                    return 1.0;
                }
            }

            @Override
            public double probabilityOfShow(int level) {
                return 1.0;
            }
        });
    }


    /**
     * Null data fails at getClass with a NullPointerException, so callers must pass a content
     * object.
     */
    public static ShowSendProbability providerFor(MessageContent data) {
        ShowSendProbability provider = null;
        if (data instanceof ShowSendProbability) {
            provider = (ShowSendProbability) data;
        } else {
            provider = providersByType.get(data.getClass());
        }
        return provider != null ? provider : defaultProvider;
    }

}
