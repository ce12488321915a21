/*
 * Base class for per-message-type handlers: each subclass names the content class it accepts and
 * turns one content object into animation data, with null meaning there is nothing to show.
 */
package app.gift.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.animation.player.AnimationData;

import java.util.List;

public abstract class MessageHandler<T> {

    /**
     * Shared context set at construction and read by subclasses, which may cast it to a more
     * specific type.
     */
    public MsgHandlerContext host;

    public MessageHandler(MsgHandlerContext host) {
        this.host = host;
    }

    public abstract Class<T> contentClass();

    @Nullable
    public abstract List<AnimationData> buildMessages(@NonNull T t);

}
