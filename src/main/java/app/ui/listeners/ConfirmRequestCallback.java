/*
 * Confirm handler for a two-button dialog. On confirm it builds a TokenRequest from the activity's
 * joined item names and its selectMode flag, and sends it through HttpManager. A
 * PageResultCallback bound to the activity receives the result.
 */
package app.ui.listeners;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.keyblock.TitleContentTwoButtonDialog;

import app.activity.PagedListActivity;

import app.activity.PageResultCallback;

import app.api.TokenRequest;

public class ConfirmRequestCallback implements TitleContentTwoButtonDialog.OnButtonClickListener {
    public final PagedListActivity host;

    public ConfirmRequestCallback(PagedListActivity host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {

        TokenRequest request = new TokenRequest(new PageResultCallback(host), host.joinItemNames(), host.selectMode);
        HttpManager.getInstance().send(request);
    }

    /**
     * Cancelling sends nothing and leaves the activity as it is.
     */
    @Override
    public void onCancel() {}
}
