package presenter;

import android.os.Handler;

import app.audience.ListPresenter;
import app.audience2.AudienceListener;
import app.chat.util.ChatUtils;
import app.listener2.HandlerCallback;

import com.beldetia.common.http.HttpManager;

import request.AudienceListRequest;

/**
 * Loads pages of a room's audience list and hands the results to its view on the handler the view
 * gave; a view that clears the handler receives nothing more.
 */
public class AudienceListPresenter implements ListPresenter {

    public final AudienceListener view;
    public Handler handler;
    public final ChatUtils chatUtils = new ChatUtils();

    public AudienceListPresenter(AudienceListener view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    /**
     * Requests the given page; loadType 0 replaces the list and 1 appends to it.
     */
    public void load(String targetId, String type, int loadType, int page) {
        HandlerCallback callback = new HandlerCallback(chatUtils, this, loadType);
        HttpManager.getInstance().enqueue(new AudienceListRequest(targetId, type, page, callback));
    }
}
