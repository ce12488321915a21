/*
 * Plays the high-five animation for a given user on the room's animation adapter, or does nothing
 * when the room has none. The animation task carries the current session user's token, avatar and
 * nickname as its sender, a default play config and options, and the user id as both its resource
 * and request key. The task is handed to the adapter's player together with a result callback.
 * Through that callback, the room's high-five manager is later shown from the letter entry point,
 * if it still exists.
 */
package app.livechat;

import androidx.core.util.Consumer;

import app.anim.callback.PlayResultCallback;
import app.anim.config.PlayConfig;
import app.anim.config.PlayOptions;
import app.anim.task.AnimationTask;
import app.anim.user.SenderProfile;
import app.session.UserManager;

import com.beldetia.live.activity.sayhi.highfive.HighFiveManager;
import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Implements HighFiveManager.Callback to play the high-five animation
 * on the room's animation adapter.
 */
public class HighFiveCallback implements HighFiveManager.Callback {

    public final AbstractLiveChatFragment room;

    public HighFiveCallback(AbstractLiveChatFragment fragment) {
        this.room = fragment;
    }

    @Override
    public void playHighFiveAnimation(@NotNull final String userId) {
        final LMAnimationVersionAdapter adapter = room.animationAdapter;
        // The adapter is read once into a local, so a later reassignment of the room field does
        // not affect this call or its callback.
        if (adapter != null) {
            // The Boolean result is never read. The manager is looked up again when the callback
            // runs, so a manager created or cleared after playback started is what counts.
            Consumer<Boolean> callback = new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    HighFiveManager highFiveManager = room.highFiveManager;
                    if (highFiveManager != null) {
                        highFiveManager.show(HighFiveManager.From.FROM_LETTER, 0L);
                    }
                }
            };

            Objects.requireNonNull(adapter);
            SenderProfile.Builder profileBuilder = new SenderProfile.Builder();
            // getCurrentUser is called for both avatar and nickname, so a current user must exist
            // whenever an adapter is present.
            profileBuilder.token = UserManager.instance.getToken();
            profileBuilder.avatar = UserManager.instance.getCurrentUser().avatar;
            profileBuilder.nickName = UserManager.instance.getCurrentUser().nickname;
            SenderProfile profile = new SenderProfile(profileBuilder);
            PlayConfig.Builder configBuilder = new PlayConfig.Builder();
            PlayConfig config = new PlayConfig(configBuilder);
            PlayOptions options = new PlayOptions();
            AnimationTask.Builder taskBuilder = new AnimationTask.Builder<>();
            taskBuilder.animType = 6700;
            taskBuilder.sender = profile;
            taskBuilder.options = options;
            taskBuilder.config = config;
            // The same user id serves as the resource key and the request key of the task.
            taskBuilder.resourceKey = userId;
            taskBuilder.requestKey = userId;
            taskBuilder.scene = 3;
            AnimationTask task = taskBuilder.build();
            // PlayResultCallback receives both the adapter and the consumer defined above.
            adapter.player.play(task, new PlayResultCallback(adapter, callback));
        }
    }
}
