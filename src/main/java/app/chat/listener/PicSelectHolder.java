/*
 * Result listener for the limited picture presenter that only keeps the LimitPicActivity and chat
 * message it was built with. It declares nothing beyond its constructor.
 */
package app.chat.listener;

import com.beldetia.letter.view.presenter.LimitPicPresenter;

import app.ui13.ChatMessage;
import app.ui13.LimitPicActivity;

public class PicSelectHolder implements LimitPicPresenter.ResultListener {

    public final LimitPicActivity source;
    public final ChatMessage message;

    public PicSelectHolder(LimitPicActivity source, ChatMessage message) {
        this.source = source;
        this.message = message;
    }
}
