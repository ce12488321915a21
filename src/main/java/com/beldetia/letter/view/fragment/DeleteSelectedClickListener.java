/*
 * Deletes the checked messages shown by the list fragment's adapter. The ids of checked items are
 * joined into one string and sent with the fragment's page key as a StatusRequest through
 * HttpManager. When a result arrives, the callback has the fragment reload its messages on the
 * fragment's handler.
 */
package com.beldetia.letter.view.fragment;

import android.view.View;

import app.media2.ResultCallback;
import app.request13.StatusRequest;
import app.text.TextBuilder;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;

public class DeleteSelectedClickListener implements View.OnClickListener {
    public final AdminMsgListFragment fragment;

    public DeleteSelectedClickListener(AdminMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The page key is read once per click, at the moment of the click.
        String pageKey = fragment.pageKey;
        String msgIds = "";
        // Walks the adapter items in order, and unchecked items add nothing; with none checked,
        // msgIds stays empty and the request is still sent.
        for (int i = 0; i < fragment.adapter.items.size(); ++i) {
            if (fragment.adapter.items.get(i).checked) {
                StringBuilder builder = TextBuilder.newBuilderWith(msgIds).append(fragment.adapter.items.get(i).key);
                // separator between ids
                byte[] bytes = {-6};
                byte[] key = {-42, -74};
                int index = 0;
                int keyIndex = 0;
                while (index < bytes.length) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    bytes[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                // A separator follows every id, including the last, so checked ids a and b give a,
                // separator, b, separator.
                msgIds = builder.append(new String(bytes, StandardCharsets.UTF_8)).toString();
            }
        }
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                // Reloading is posted to the fragment's handler rather than run inside the
                // callback; resultCode and result are ignored, so the list reloads after any
                // result.
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.loadMessages();
                    }
                });
            }
        };

        StatusRequest request = new StatusRequest(pageKey, msgIds, callback);
        HttpManager.getInstance().enqueue(request);
    }
}
