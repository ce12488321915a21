package app.gift.handler;

// What a message handler is built with: the registry that holds the handlers and answers their
// questions about the room.
public interface MsgHandlerContext {
}
