/*
 * On code 1 with GameRequest.ResultData, finds the first item whose code is 2 and passes that
 * item's data, cast to String, to the fragment's showAudioGame on the main handler. Any other
 * response does nothing.
 */
package app.livechat;

import app.letter.service.GameRequest;
import app.media2.ResultCallback;
import app.result.ApiResult;

public class SelectedItemCallback implements ResultCallback {

        public final AbstractLiveChatFragment fragment;

        public SelectedItemCallback(AbstractLiveChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(final int code, final Object result) {
            fragment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (code == 1 && result instanceof GameRequest.ResultData) {
                        GameRequest.ResultData content = (GameRequest.ResultData) result;
                        ApiResult stake = null;
                        // Null or empty items leave stake null. With item codes [1, 2, 2], the
                        // scan stops at index 1, so later matches are ignored.
                        if (content.items != null && content.items.size() > 0) {
                            for (int i = 0; i < content.items.size(); i++) {
                                if (content.items.get(i).code == 2) {
                                    stake = content.items.get(i);
                                    break;
                                }
                            }
                        }
                        if (stake != null) {
                            fragment.showAudioGame(((String) stake.data));
                        }
                    }
                }
            });
        }

    }
