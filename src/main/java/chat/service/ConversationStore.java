package chat.service;

/**
 * 客服会话视图的回调，由 ChatCallProvider 交给会话视图
 */
public interface ConversationStore {
}
