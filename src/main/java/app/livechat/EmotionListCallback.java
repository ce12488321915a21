/*
 * Merges a fetched item list into the fragment's audienceList on the main handler and refreshes
 * the audio emotion dialog if one exists. On any failure, the dialog is refilled from what was
 * already collected.
 */
package app.livechat;

import com.beldetia.live.activity.dialog.AudioEmotionDialog;

import app.live.ui3.IndexLabelHolder;
import app.media2.ResultCallback;
import app.request19.ItemListRequest;

import java.util.List;

public class EmotionListCallback implements ResultCallback {

        public final AbstractLiveChatFragment fragment;

        public EmotionListCallback(AbstractLiveChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(final int code, final Object result) {
            fragment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!fragment.isActivityAlive()) {
                        return;
                    }
                    // Code 1 with an ItemListResult counts as success. On success the dialog
                    // receives only the new batch, while audienceList keeps the accumulated total.
                    if (code == 1 && result != null && result instanceof ItemListRequest.ItemListResult) {
                        List<IndexLabelHolder> datas = ((ItemListRequest.ItemListResult) result).items;
                        fragment.audienceList.addAll(datas);
                        if (fragment.audioEmotionDialog != null) {
                            fragment.audioEmotionDialog.showEmotions(datas);
                        }
                    } else {
                        // The failure path falls back to the accumulated list, so the dialog still
                        // shows earlier results.
                        AudioEmotionDialog dialog = fragment.audioEmotionDialog;
                        if (dialog != null) {
                            dialog.showEmotions(fragment.audienceList);
                        }
                    }
                }
            });
        }

    }
