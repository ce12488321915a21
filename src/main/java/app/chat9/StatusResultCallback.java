/*
 * Applies a server reply to the card views in AnchorViewHolder, on the holder's main-thread
 * handler. The reply must be a MapResponse.Table with a non-null items map, otherwise nothing
 * changes, and the result code is not checked. A status entry, read only when a guard entry
 * exists, picks the images by its type. A listed set of codes loads preset images into both slots
 * and resets the views, while 1501 to 1503 load URLs from the entry's tags. A second entry then
 * sets the level badge. Every key and preset address comes from ChatUtils.decoderE.
 */
package app.chat9;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.live.model.LiveMessage;
import app.media2.ResultCallback;
import app.net.MapResponse;

import java.util.ArrayList;
import java.util.Map;

public class StatusResultCallback implements ResultCallback {

    public final AnchorViewHolder holder;

    public StatusResultCallback(AnchorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.holder.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!(data instanceof MapResponse.Table)) {
                    return;
                }
                MapResponse.Table table = (MapResponse.Table) data;
                Map<String, LiveMessage> items = table.items;
                if (items == null) {
                    return;
                }
                // Key of the guard entry; its presence decides whether the status entry is looked
                // up at all.
                byte[] encoded = {-83, 97};
                XorCodec codec = ChatUtils.decoderE;
                Object firstEntry = items.get(codec.decode(encoded, new byte[]{}));
                LiveMessage levelMessage = null;
                LiveMessage statusMessage;
                if (firstEntry != null) {
                    statusMessage = table.items.get(codec.decode(new byte[]{}, new byte[]{}));
                } else {
                    statusMessage = null;
                }
                // A missing status entry counts as type 0, which hits the default case and leaves
                // both images as they were.
                switch (statusMessage == null ? 0 : statusMessage.type) {
                    // Each preset case passes 3 to loadWithRetry for the top and the bottom image,
                    // then calls resetViews to square the top corners and whiten the content.
                    case 1000:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 1010:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 1020:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 1030:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 1040:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 1050:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 1060:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 1070:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 1201:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    // Loads the first tag into the bottom slot only; with null or empty tags
                    // nothing loads. The tag cases never call resetViews.
                    case 1501: {
                        ArrayList<String> tags = statusMessage.tags;
                        if (tags != null && !tags.isEmpty()) {
                            StatusResultCallback.this.holder.bottomView.loadUrlWithFallback(statusMessage.tags.get(0), 0);
                        }
                        break;
                    }
                    // Mirrors 1501, but the first tag goes to the top slot.
                    case 1502: {
                        ArrayList<String> tags = statusMessage.tags;
                        if (tags != null && !tags.isEmpty()) {
                            StatusResultCallback.this.holder.topView.loadUrlWithFallback(statusMessage.tags.get(0), 0);
                        }
                        break;
                    }
                    // Needs at least two tags: tag 0 goes to the bottom and tag 1 to the top. For
                    // example, ["a","b"] puts a at the bottom and b on top, while a single tag
                    // loads nothing.
                    case 1503: {
                        ArrayList<String> tags = statusMessage.tags;
                        if (tags != null && tags.size() > 1) {
                            StatusResultCallback.this.holder.bottomView.loadUrlWithFallback(statusMessage.tags.get(0), 0);
                            StatusResultCallback.this.holder.topView.loadUrlWithFallback(statusMessage.tags.get(1), 0);
                        }
                        break;
                    }
                    // 11001 and 90002 take the same preset path as the 1000 to 1201 codes.
                    case 11001:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    case 90002:
                        StatusResultCallback.this.holder.topView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        StatusResultCallback.this.holder.bottomView.loadWithRetry(codec.decode(new byte[]{}, new byte[]{}), 3);
                        AnchorViewHolder.resetViews(StatusResultCallback.this.holder);
                        break;
                    // Unlisted types leave the images untouched.
                    default:
                        break;
                }

                // The level lookup does not depend on the status entry and runs whatever branch
                // was taken above.
                if (table.items.get(codec.decode(new byte[]{}, new byte[]{})) != null) {
                    levelMessage = table.items.get(codec.decode(new byte[]{}, new byte[]{}));
                }
                int levelType;
                // A missing level entry counts as type 0, which leaves the badge unchanged.
                if (levelMessage == null) {
                    levelType = 0;
                } else {
                    levelType = levelMessage.type;
                }
                if (levelType != 0) {
                    // Type 4502 uses tag 1 when it is non-empty, otherwise tag 0, as every other
                    // non-zero type does. For example, 4502 with an empty tag 1 shows tag 0.
                    if (levelType == 4502 && !TextUtils.isEmpty(levelMessage.getTagAt(1))) {
                        StatusResultCallback.this.holder.colorView.showLevelIcon(levelType, levelMessage.getTagAt(1));
                    } else {
                        StatusResultCallback.this.holder.colorView.showLevelIcon(levelType, levelMessage.getTagAt(0));
                    }
                }
            }
        });
    }
}
