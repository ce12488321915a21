/*
 * Receives the GroupDetailListRequest result for DynamicPublishShareFragment and stores it in
 * loadState. The write is posted to the fragment's main-thread handler so it happens on the UI
 * thread. Status 1 with a non-empty List sets 3; an empty list, data that is not a List, or any
 * other status sets 2.
 */
package com.beldetia.dynamic.view.fragment;

import app.media2.ResultCallback;

import java.util.List;

public class PublishResultCallback implements ResultCallback {


    public final DynamicPublishShareFragment fragment;

    public PublishResultCallback(DynamicPublishShareFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResult(int status, Object data) {
        fragment.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (status == 1 && data instanceof List) {
                    List list = (List) data;
                    fragment.loadState = !list.isEmpty() ? 3 : 2;
                } else {
                    fragment.loadState = 2;
                }
            }
        });
    }
}
