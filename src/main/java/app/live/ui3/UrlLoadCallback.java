package app.live.ui3;

import android.os.Handler;

import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.effect.StickerItem;
import app.main.LiveRoomActivity;
import app.obvidex.EllatiaTask;

import java.nio.charset.StandardCharsets;

public class UrlLoadCallback implements EventListener {
    public final LiveRoomActivity activity;
    public final StickerItem request;


    public UrlLoadCallback(LiveRoomActivity liveRoom, StickerItem sticker) {
        this.activity = liveRoom;
        this.request = sticker;
    }

    @Override
    public void onEvent(DownloadEntry entry) {
        boolean completed = false;
        if (!this.activity.destroyed && !this.activity.isFinishing() && !this.activity.isPlayerPlaying()) {
            if (entry.status == 4) {
                completed = true;
            }
            if (completed) {
                String tag = CacheManager.TAG;
                CacheManager instance = CacheManager.Holder.INSTANCE;
                byte[] name = {};
                byte[] nameKey = {-33, 88};
                for (int i = 0, k = 0; i < name.length; i++, k++) {
                    if (k >= nameKey.length) {
                        k = 0;
                    }
                    name[i] ^= nameKey[k];
                }
                if (instance.isCached(request.url, new String(name, StandardCharsets.UTF_8), request.id, false)) {
                    Handler handler = activity.mainHandler;

                    StickerItem sticker = request;
                    handler.post(new EllatiaTask(this, sticker, 13));
                }
            }
        } else {
            String tag = CacheManager.TAG;
            CacheManager instance = CacheManager.Holder.INSTANCE;
            instance.detachListener(request.url);
            instance.deleteResource(request.url);
        }
    }

}
