/*
 * Presenter for the user list: requestPage marks the fragment as refreshing and sends a paged
 * request whose callback holds the client, the mode, this presenter and the value. The view must
 * be a UserListFragment for every cast here.
 */
package app.list2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import app.follow2.UserListFragment;

import com.beldetia.common.http.HttpManager;

import java.util.Objects;

import app.callback6.Converter;

import callback3.HandlerCallbackA;

import app.request18.ArrayResultRequest;

import app.json5.ItemList;
import app.json5.ListItem;

import app.session.ApiClient;

public class ListPresenter implements DataView<ItemList, ListItem> {

    public ApiClient repository;
    public Converter<ItemList, ListItem> view;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    
    public ListPresenter(Converter<ItemList, ListItem> converter) {
        this.view = converter;
        this.repository = new ApiClient();
    }

    public void requestPage(int mode, String value) {
        ((UserListFragment) view).startRefreshing();
        ApiClient apiClient = repository;
        Objects.requireNonNull(apiClient);
        ArrayResultRequest req = new ArrayResultRequest(mode, value,
                new HandlerCallbackA(apiClient, mode, this, value));
        HttpManager.getInstance().sendRequest(req);
    }

    public void setProgressVisible(boolean visible) {
        ((UserListFragment) view).stopRefreshing();
        LinearLayout ll = ((UserListFragment) view).loadingLayout;
        if (ll != null) {
            ll.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
