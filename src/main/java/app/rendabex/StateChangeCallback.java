package app.rendabex;

import app.dialog20.ValueCallback2;
import app.livechat.ChatPresenter;
import app.payload.RendaBex;
import events.EventHub;

/**
 * The answer to following a player of the team PK from its seat: a follow that went through is
 * told to the room.
 */
public class StateChangeCallback implements ValueCallback2 {
    public final TeamPkControl.PkBattleListenerImpl listener;
    public final RendaBex.PkPlayer player;

    public StateChangeCallback(TeamPkControl.PkBattleListenerImpl listener, RendaBex.PkPlayer player) {
        this.listener = listener;
        this.player = player;
    }

    @Override
    public void onSuccess(Object obj, boolean followed) {
        TeamPkControl.log(player.name);
        EventHub.instance().post(new ChatPresenter.ResultEvent(true, player.name, player.uid));
    }

    @Override
    public void onError(Object obj, boolean isAsync) {
        TeamPkControl.log(String.valueOf(obj));
    }
}
