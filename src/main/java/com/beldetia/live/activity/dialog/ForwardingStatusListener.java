/*
 * Passes upload status events on to the listener the presenter holds at that moment. The field is
 * read again on each event, so once release() sets it to null, events are silently dropped.
 */
package com.beldetia.live.activity.dialog;

public class ForwardingStatusListener implements UploadCoverPresenter.StatusListener {

    public final UploadCoverPresenter controller;

    public ForwardingStatusListener(UploadCoverPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onUrlReceived(String coverUrl) {
        if (controller.listener != null) {
            controller.listener.onUrlReceived(coverUrl);
        }
    }

    @Override
    public void onUploadFinished(boolean isUploadSuccess) {
        if (controller.listener != null) {
            controller.listener.onUploadFinished(isUploadSuccess);
        }
    }
}
