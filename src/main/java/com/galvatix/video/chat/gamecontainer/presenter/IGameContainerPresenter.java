/*
 * Contract for the game container presenter: config access, loading and reloading, event delivery,
 * bottom margin, game image and listener. The IViewPresenter lifecycle methods are re-declared
 * with OnLifecycleEvent annotations so a lifecycle owner can call them.
 */
package com.galvatix.video.chat.gamecontainer.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.GameContainerEventMessage;
import com.galvatix.video.chat.gamecontainer.bean.GameContainerConfigBean;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IGameContainerPresenter extends IViewPresenter {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    GameContainerConfigBean getConfig();

    /**
     * True once loadGame has attached the container, until reset clears it.
     */
    boolean isLoaded();

    void onGameEvent(GameContainerEventMessage gameContainerEventMessage);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    /**
     * GameContainerPresenter implements reloadGame as a plain call to loadGame.
     */
    void reloadGame();
    void loadGame();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    void setBottomMargin(int i);

    void setConfig(GameContainerConfigBean gameContainerConfigBean);

    void setGameImage(String str);

    void setListener(GameContainerPresenter.Listener listener);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
